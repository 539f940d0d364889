package app.core;

public final class KeyConsumer implements ObjectConsumer {
    public final ConsumedValue value;

    public KeyConsumer(ConsumedValue value) {
        this.value = value;
    }

    /**
     * The argument must be a ValueReceiver, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object object) {
        ((ValueReceiver)object).receive(this.value);
    }
}
