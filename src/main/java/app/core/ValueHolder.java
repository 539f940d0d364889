package app.core;

public abstract class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Passes getValue(), so a subclass override decides what the consumer receives.
     */
    public void consume(ValueConsumer onProcess) {
        KotlinChecks.checkNotNullParameter(onProcess, "onProcess");
        onProcess.invoke(getValue());
    }
}
