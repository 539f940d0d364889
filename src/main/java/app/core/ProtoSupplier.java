package app.core;

/**
 * create() returns the registry's shared instance; get() always builds a new ProtoInstance.
 */
public final class ProtoSupplier implements Factory {
    public static ProtoSupplier create() {
        return DefaultRegistry.getInstance();
    }

    @Override
    public final Object get() {
        return new ProtoInstance();
    }
}
