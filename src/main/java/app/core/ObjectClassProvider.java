/*
 * Singleton ClassProvider whose getTargetClass always reports ProvidedObject.class, with the rest
 * inherited from BaseObjectClass.
 */
package app.core;

public class ObjectClassProvider extends BaseObjectClass implements ClassProvider {
    public static final ObjectClassProvider instance = new ObjectClassProvider();

    @Override
    public Class getTargetClass() {
        return ProvidedObject.class;
    }
}
