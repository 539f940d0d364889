package app.core;

/**
 * Single method that turns a ValueRequest into a result object.
 */
public interface Transformer {
  Object transform(ValueRequest req);
}
