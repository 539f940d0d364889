/*
 * Holds a StreamRecorder and returns that same instance from every zza call.
 */
package app.core;

public final class ValueHolder2 implements ValueSupplier {

    public final StreamRecorder value;

    public ValueHolder2(StreamRecorder streamRecorder) {
        this.value = streamRecorder;
    }

    @Override
    public final Object zza() {
        return this.value;
    }
}
