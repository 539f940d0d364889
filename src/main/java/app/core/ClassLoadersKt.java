/*
 * Finds a class by fully qualified name through the given loader without running its static
 * initializers, and returns null instead of throwing when no such class exists.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class ClassLoadersKt {
    public static final Class loadClassOrNull(ClassLoader loader, String fqName) {
        Intrinsics.checkNotNullParameter(loader, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        try {
            return Class.forName(fqName, false, loader);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }
}
