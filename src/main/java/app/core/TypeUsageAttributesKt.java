/*
 * Builds JavaTypeAttributes for a TypeUsage with INFLEXIBLE flexibility. A non-null type parameter
 * is wrapped in a single-element set, while a null one is passed as null rather than an empty set.
 * createAttributesDefaults resolves omitted arguments from a bitmask and then delegates to
 * createAttributes.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.TypeUsage;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility;


public abstract class TypeUsageAttributesKt {
    public static final JavaTypeAttributes createAttributes(TypeUsage $this$createAttributes, boolean isFlexible, boolean isForAnnotationParameter, TypeParameterDescriptor upperBoundOfTypeParameter) {
        Intrinsics.checkNotNullParameter($this$createAttributes, "<this>");
        // isForAnnotationParameter fills the third constructor slot and isFlexible the fourth. The
        // last argument is always null.
        return new JavaTypeAttributes($this$createAttributes, JavaTypeFlexibility.INFLEXIBLE, isForAnnotationParameter, isFlexible, (upperBoundOfTypeParameter != null)  ? SetsKt.setOf(upperBoundOfTypeParameter) : null, null);
    }

    public static JavaTypeAttributes createAttributesDefaults(TypeUsage $this$createAttributesDefaults, boolean isFlexible, boolean isForAnnotationParameter, TypeParameterDescriptor upperBoundOfTypeParameter, int res, Object unbound) {
        // Bit 1 resets isFlexible, bit 2 resets isForAnnotationParameter and bit 4 drops the upper
        // bound. For example, res = 5 clears isFlexible and the bound but keeps
        // isForAnnotationParameter. The unbound argument is ignored.
        if ((res & 1) != 0) {
            isFlexible = false;
        }
        if ((res & 2) != 0) {
            isForAnnotationParameter = false;
        }
        if ((res & 4) != 0) {
            upperBoundOfTypeParameter = null;
        }
        return createAttributes($this$createAttributesDefaults, isFlexible, isForAnnotationParameter, upperBoundOfTypeParameter);
    }
}
