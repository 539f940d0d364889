/*
 * Shared singleton provider whose getJavaClass always reports TargetType.class.
 */
package app.core;

public class TypeTarget extends BaseTypeAdapter implements TypeProvider {
    public static final TypeTarget INSTANCE = new TypeTarget();

    @Override
    public Class getJavaClass() {
        return TargetType.class;
    }

}
