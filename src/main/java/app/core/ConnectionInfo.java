package app.core;

/**
 * Chat connection state shown by ChatView.
 */
public class ConnectionInfo {
}
