package app.core;

/**
 * A feedback request shown in the chat.
 */
public class FeedbackEvent {
}
