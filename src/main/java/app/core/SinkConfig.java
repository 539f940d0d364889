package app.core;

/**
 * Settings that StreamSink.withConfig applies.
 */
public interface SinkConfig {}
