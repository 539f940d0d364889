/*
 * Presents a set whose size, emptiness and clearing come straight from backingMap, while
 * subclasses decide membership. Bulk removal and retention first try the shared SetOperations or
 * superclass paths. When those throw UnsupportedOperationException, they fall back to walking the
 * argument and changing the backing map directly, so changes made through this view always land in
 * the map.
 */
package app.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public abstract class MapKeySetView extends SetBase {
  public abstract Map backingMap();

  @Override
  public abstract boolean contains(Object obj);

  @Override
  public final void clear() {
    backingMap().clear();
  }

  @Override
  public final boolean isEmpty() {
    return backingMap().isEmpty();
  }

  @Override
  public final boolean removeAll(Collection collection) {
    try {
      // Throws NullPointerException on a null collection before any element is touched.
      collection.getClass();
      return SetOperations.removeAllFromSet(this, (Collection<?>) collection);
    } catch (UnsupportedOperationException unused) {
      Iterator iterator = collection.iterator();
      // Fallback path: removes by walking the argument's own iterator instead.
      return SetOperations.removeAllByIterator(this, iterator);
    }
  }

  @Override
  public final boolean retainAll(Collection collection) {
    try {
      collection.getClass();
      return super.retainAll(collection);
    } catch (UnsupportedOperationException unused) {
      // initial capacity large enough to hold every expected key without rehashing
      int size = collection.size();
      // Capacity: below 3 it is size plus 1 after rejecting a negative count; below 2^30 it is
      // ceil(size / 0.75), so 10 gives 14; otherwise Integer.MAX_VALUE.
      if (size < 3) {
        ArgumentChecks.checkNonnegative(size, "expectedSize");
        size++;
      } else if (size < 1073741824) {
        size = (int) Math.ceil(size / 0.75);
      } else {
        size = Integer.MAX_VALUE;
      }
      HashSet hashSet = new HashSet(size);
      for (Object next : collection) {
        // Only Map.Entry elements that contains accepts add a key; the key set then keeps just
        // those keys, so every other key is removed from the backing map.
        if (this.contains(next) && (next instanceof Map.Entry)) {
          hashSet.add(((Map.Entry) next).getKey());
        }
      }
      return backingMap().keySet().retainAll(hashSet);
    }
  }

  @Override
  public final int size() {
    return backingMap().size();
  }
}
