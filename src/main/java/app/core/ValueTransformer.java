/*
 * Single method that turns an object into another Object, given a Callback.
 */
package app.core;

public interface ValueTransformer {
  Object transform(Object obj, Callback block);
}
