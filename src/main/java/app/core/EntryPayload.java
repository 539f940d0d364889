package app.core;

/**
 * Payload of a PrioritizedEntry.
 */
public interface EntryPayload {
}
