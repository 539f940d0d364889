package app.core;

/**
 * Supplies a ProviderResult or a ResultValue each time it is called.
 */
public interface ResultProvider {
  ProviderResult provide();

  ResultValue getResult();
}
