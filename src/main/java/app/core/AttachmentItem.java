package app.core;

/**
 * An attachment shown by ChatView.
 */
public class AttachmentItem {
}
