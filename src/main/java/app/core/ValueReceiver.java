package app.core;

/**
 * Receives the value passed on by KeyConsumer.
 */
public interface ValueReceiver {
    void receive(ConsumedValue value);
}
