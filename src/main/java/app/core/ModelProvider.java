/*
 * Factory whose get() builds a new Reporter on each call from the Model supplied by the wrapped
 * provider and Config.DEFAULT.
 */
package app.core;

public final class ModelProvider implements Factory {
    public final Provider delegate;

    public ModelProvider(DependencyModule dependencyModule, Provider provider) {
        this.delegate = provider;
    }

    @Override
    public final Object get() {
        Model model = (Model) this.delegate.get();
        return new Reporter(model, Config.DEFAULT);
    }
}
