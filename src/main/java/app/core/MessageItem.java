package app.core;

/**
 * A chat message shown by ChatView.
 */
public class MessageItem {
}
