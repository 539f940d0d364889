package app.core;

/**
 * Constant holding a String. Its type is always the module's built-in String type, whatever the
 * value.
 */
public final class StringValue extends ConstantValue {
    public StringValue(String str) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "value");
    }

    @Override
    public SimpleType resolveType(ModuleDescriptor moduleDescriptor) {
        Intrinsics.checkNotNullParameter(moduleDescriptor, "module");
        SimpleType stringType = moduleDescriptor.getBuiltIns().getStringType();
        Intrinsics.checkNotNullExpressionValue(stringType, "getStringType(...)");
        return stringType;
    }

    @Override
    public String toString() {
        // Wraps the value in double quotes without escaping, so the value a"b prints as "a"b".
        return '\"' + ((String) getValue()) + '\"';
    }
}
