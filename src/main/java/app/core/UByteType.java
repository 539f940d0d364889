/*
 * A compile-time constant holding a byte that Kotlin treats as UByte, for use with the Kotlin
 * reflection descriptor API. getType resolves the UByte class through the given module, and
 * toString prints the value as source-like text.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UByteType extends UnsignedValueConstant {
    public UByteType(byte b) {
        super(b);
    }

    @Override
    public KotlinType getType(ModuleDescriptor moduleDescriptor) {
        SimpleType simpleType;
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        // Searches the module and its dependencies. When UByte cannot be found, an error type of
        // kind NOT_FOUND_UNSIGNED_TYPE is returned instead of null, so callers always receive a
        // KotlinType.
        ClassDescriptor uByte = FindClassInModuleKt.findClassAcrossModuleDependencies(moduleDescriptor, StandardNames.FqNames.uByte);
        if (uByte != null) {
            simpleType = uByte.getDefaultType();
        } else {
            simpleType = null;
        }
        return simpleType == null ? ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UByte") : simpleType;
    }

    @Override
    public String toString() {
        // intValue keeps the byte's sign, so a stored (byte) 200, which is -56, prints as
        // -56.toUByte().
        return String.valueOf((int) ((Number) getValue()).intValue()) + ".toUByte()";
    }
}
