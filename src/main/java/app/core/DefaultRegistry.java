/*
 * Holds one shared ProtoSupplier, created at class load and returned by getInstance.
 */
package app.core;

public abstract class DefaultRegistry {
   public static final ProtoSupplier instance = new ProtoSupplier();

   public static ProtoSupplier getInstance() {
      return instance;
   }
}
