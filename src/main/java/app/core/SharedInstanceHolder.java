/*
 * Holds one eagerly created SharedInstance, which getInstance returns on every call.
 */
package app.core;

public abstract class SharedInstanceHolder {
   public static final SharedInstance instance = new SharedInstance();

   public static SharedInstance getInstance() {
      return instance;
   }
}
