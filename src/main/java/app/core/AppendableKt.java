/*
 * Appends any value to an Appendable, picking the conversion from an optional callback or from the
 * value's runtime type.
 */
package app.core;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppendableKt {
    public static void appendTo(Appendable appendable, Object obj, Function1 insetsCallback) throws IOException {
        Intrinsics.checkNotNullParameter(appendable, "<this>");
        // The callback takes priority over every type check, and its result must be a CharSequence
        // or the cast throws.
        if (insetsCallback != null) {
            appendable.append((CharSequence) insetsCallback.invoke(obj));
        } else if (obj == null ? true : obj instanceof CharSequence) {
            appendable.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            appendable.append(((Character) obj).charValue());
        } else {
            appendable.append(String.valueOf(obj));
        }
    }
}
