/*
 * Consumer that passes its stored value to each accepted object; that object must be a
 * ValueReceiver, or the cast throws.
 */
package app.core;

import java.util.function.Consumer;

public final class KeyConsumer implements Consumer {
    public final ConsumedValue value;

    public KeyConsumer(ConsumedValue value) {
        this.value = value;
    }

    @Override
    public final void accept(Object object) {
        ((ValueReceiver)object).receive(this.value);
    }
}
