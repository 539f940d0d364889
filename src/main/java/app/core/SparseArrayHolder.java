/*
 * Wraps an Android SparseArray keyed by int; get and put delegate directly, and get returns null
 * for an absent key.
 */
package app.core;

import android.util.SparseArray;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SparseArrayHolder {
   public final SparseArray values;

   public SparseArrayHolder(SparseArray values) {
      this.values = values;
   }

   public final Object get(int key) {
      return this.values.get(key);
   }

   public final void put(int key, Object value) {
      this.values.put(key, value);
   }

   public SparseArrayHolder(int initialCapacity) {
      this(new SparseArray(initialCapacity));
   }

   /**
    * If bit 0 of defaultsMask is set, capacity 10 replaces initialCapacity; for example, mask 1
    * with capacity 3 gives 10.
    */
   public SparseArrayHolder(int initialCapacity, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 10 : initialCapacity);
   }
}
