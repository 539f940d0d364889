package app.core;

import kotlin.reflect.jvm.internal.impl.types.TypeUsage;

import app.core.em3;
import app.core.kq3;

public abstract class TypeUsageAttributesKt {
    public static final kq3 createAttributes(TypeUsage $this$createAttributes, boolean isFlexible, boolean isForAnnotationParameter, TypeUsageSet upperBoundOfTypeParameter) {
        em3.g($this$createAttributes, "<this>");
        // A non-null upper bound is wrapped in a one-element set; null stays null.
        return new kq3($this$createAttributes, null, isForAnnotationParameter, isFlexible, (upperBoundOfTypeParameter != null)  ? SetsJVM.setOf(upperBoundOfTypeParameter) : null, null, 34, null);
    }

    public static kq3 createAttributesDefaults(TypeUsage $this$createAttributesDefaults, boolean isFlexible, boolean isForAnnotationParameter, TypeUsageSet upperBoundOfTypeParameter, int res, Object unbound) {
        // Bit 1 of res resets isFlexible, bit 2 isForAnnotationParameter, bit 4 the upper bound.
        // E.g. res 5 resets isFlexible and the bound.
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
