// Stand-in for Firebase Performance Monitoring's Trace (not served by a registry here): measures, reports nothing.
package com.google.firebase.perf.metrics;

public final class Trace {
    private final String name;
    private long startNanos;
    private long durationNanos = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void stop() {
        durationNanos = System.nanoTime() - startNanos;
    }
}
