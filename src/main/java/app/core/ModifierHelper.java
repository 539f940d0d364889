package app.core;

public abstract class ModifierHelper {
   // A single element answers the predicate itself.
   public static boolean matchesAny(androidx.compose.ui.c.b element, UnaryFunction predicate) {
      return (Boolean) predicate.invoke(element);
   }

   /**
    * This is the same single predicate call as matchesAny, because with one element "all" and
    * "any" coincide.
    */
   public static boolean matchesAll(androidx.compose.ui.c.b element, UnaryFunction predicate) {
      return (Boolean) predicate.invoke(element);
   }

   // Folds the single element into the accumulated value.
   public static Object foldElement(androidx.compose.ui.c.b element, Object initial, BinaryFunction operation) {
      return operation.invoke(initial, element);
   }
}
