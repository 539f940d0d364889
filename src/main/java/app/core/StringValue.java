/*
 * Represents a String constant in Kotlin reflection's constant model. Its type resolves to the
 * module's built-in String type, and toString wraps the value in double quotes, so abc prints as
 * "abc".
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.jvm.internal.Intrinsics;

public final class StringValue extends ConstantValue {
    public StringValue(String str) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "value");
    }

    @Override
    public SimpleType getType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        SimpleType stringType = moduleDescriptor.getBuiltIns().getStringType();
        Intrinsics.checkNotNullExpressionValue(stringType, "getStringType(...)");
        return stringType;
    }

    @Override
    public String toString() {
        return '\"' + ((String) getValue()) + '\"';
    }
}
