package app.core;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ModifierHelper {
   // A single element answers the predicate itself.
   public static boolean matchesAny(Modifier.Element element, Function1 predicate) {
      return (Boolean) predicate.invoke(element);
   }

   /**
    * This is the same single predicate call as matchesAny, because with one element "all" and
    * "any" coincide.
    */
   public static boolean matchesAll(Modifier.Element element, Function1 predicate) {
      return (Boolean) predicate.invoke(element);
   }

   // Folds the single element into the accumulated value.
   public static Object foldElement(Modifier.Element element, Object initial, Function2 operation) {
      return operation.invoke(initial, element);
   }
}
