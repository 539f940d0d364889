/*
 * Abstract holder of a value fixed at construction. consume hands the callback the result of
 * getValue rather than the field itself, so a subclass that overrides getValue changes what
 * consume delivers.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public void consume(Function1 onProcess) {
        Intrinsics.checkNotNullParameter(onProcess, "onProcess");
        onProcess.invoke(getValue());
    }
}
