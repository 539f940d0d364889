/*
 * Factory whose get pulls a WheelInputHandler from the provider and wraps it in a new
 * InputHandlerWrapper on each call.
 */
package app.core;

public final class DelegatingSupplier implements Factory {
    public final Provider provider;

    public DelegatingSupplier(SupplierModule module, Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A provider that yields any other type fails here with ClassCastException.
        WheelInputHandler wheelInputHandler = (WheelInputHandler) this.provider.get();
        return new InputHandlerWrapper(wheelInputHandler);
    }
}
