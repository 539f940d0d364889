package app.core;

/**
 * Value that KeyConsumer hands to a ValueReceiver.
 */
public interface ConsumedValue {
}
