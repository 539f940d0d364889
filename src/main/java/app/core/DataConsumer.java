/*
 * Callback interface through which each Event is handed to a consumer.
 */
package app.core;

public interface DataConsumer {
    void onEvent(Event event);
}
