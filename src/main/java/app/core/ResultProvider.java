package app.core;

/**
 * Supplies a ProviderResult each time it is called.
 */
public interface ResultProvider {
  ProviderResult provide();
}
