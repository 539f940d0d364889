/*
 * Callback that receives one string value through onValue.
 */
package app.core;

public interface StringListener {
  void onValue(String value);
}
