/*
 * Walks an object array from index zero to its end, handing back one element per next call, as a
 * read-only iterator.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ArrayIterator implements Iterator, KMappedMarker {
   /**
    * Index of the next element to return; it equals items.length once every element has been
    * consumed.
    */
   public int position;
   public final Object[] items;

   public ArrayIterator(Object[] array) {
      Intrinsics.checkNotNullParameter(array, "array");
      this.items = array;
   }

   @Override
   public boolean hasNext() {
      boolean var1;
      if (this.position < this.items.length) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   @Override
   public Object next() {
      try {
         return this.items[this.position++];
      } catch (ArrayIndexOutOfBoundsException e) {
         // Undoes the increment from the failed read, so position stays at items.length and every
         // later call fails the same way.
         --this.position;
         throw new NoSuchElementException(e.getMessage());
      }
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
