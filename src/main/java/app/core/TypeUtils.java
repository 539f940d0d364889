/*
 * Static helpers that attach annotations to a j value, or build a j from annotations through
 * TypeFactory.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.b;
import kotlin.reflect.jvm.internal.impl.types.c;
import kotlin.reflect.jvm.internal.impl.types.j;

public abstract class TypeUtils {

    public static final j withAnnotations(j type, TypeAnnotations newAnnotations) {
        Intrinsics.g(type, "<this>");
        Intrinsics.g(newAnnotations, "newAnnotations");
        // The check is by reference identity: the same annotations object means there is nothing
        // to change, so the input is returned as is.
        if (b.a(type) == newAnnotations) {
            return type;
        }
        AnnotationsAttribute abbreviation = b.b(type);
        if (abbreviation != null) {
            // The replacement from v is kept even when newAnnotations turns out to be empty below,
            // so the result can differ from the input.
            j expanded = type.v(abbreviation);
            if (expanded != null) {
                type = expanded;
            }
        }
        // An empty annotation set returns here without wrapping; a non-empty one is wrapped in a
        // new AnnotationsAttribute.
        if (!newAnnotations.iterator().hasNext() && newAnnotations.isEmpty()) {
            return type;
        }
        return type.u(new AnnotationsAttribute(newAnnotations));
    }

    public static final j createSimpleType(TypeAnnotations annotations) {
        Intrinsics.g(annotations, "<this>");
        return TypeFactory.DefaultImpls.a(c.a, annotations, null, null, 6, null);
    }
}
