/*
 * Holds one wait in milliseconds, set at construction, and returns it unchanged from
 * getNextRequestWaitMillis.
 */
package app.core;

/**
 * The WaitTimeResponse that WaitTimeResponse.create builds.
 */
final class WaitTimeResponseImpl extends WaitTimeResponse {
    private final long nextRequestWaitMillis;

    WaitTimeResponseImpl(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }
}
