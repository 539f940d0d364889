/*
 * Callback interface receiving each ScopeEvent through a single method.
 */
package app.core;

public interface EventListener {
  void onEvent(ScopeEvent event);
}
