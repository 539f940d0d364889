/*
 * Chooses the main coroutine dispatcher once, when the class loads, from the MainDispatcherFactory
 * providers that ServiceLoader finds. The static block reads a system property, then asks the
 * singleton instance to resolve the dispatcher and keeps the result in mainDispatcher. Creating
 * the dispatcher and building the failure result are both left to MainDispatcherSupport, which
 * also receives the full provider list.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.internal.SystemPropsKt;

public final class MainDispatcherResolver {
   /**
    * Declared above the static block so it is already set when loadMainDispatcher runs; placed
    * below, instance would still be null there and the call would throw NullPointerException.
    */
   public static final MainDispatcherResolver instance = new MainDispatcherResolver();
   public static final MainCoroutineDispatcher mainDispatcher;

   static {
      SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
      mainDispatcher = instance.loadMainDispatcher();
   }

   /**
    * Loads every MainDispatcherFactory through ServiceLoader and uses the one with the highest
    * loadPriority. It falls back when there is no provider, when creation returns null, or when
    * anything throws.
    */
   public final MainCoroutineDispatcher loadMainDispatcher() {
      MainCoroutineDispatcher dispatcher;
      try {
         // The providers are collected into a list so they can be scanned here and also handed
         // whole to invokeOrFail; an error while loading any provider goes to the catch below.
         List factories = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
         Iterator iterator = ((Iterable) factories).iterator();
         Object best;
         if (!iterator.hasNext()) {
            best = null;
         } else {
            best = iterator.next();
            if (iterator.hasNext()) {
               // pick the factory with the highest load priority
               int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();

               do {
                  Object candidate = iterator.next();
                  int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                  // Only a strictly higher priority replaces the best, so ties keep the earlier
                  // provider: priorities 1, 3, 3 select the second.
                  if (bestPriority < priority) {
                     best = candidate;
                     bestPriority = priority;
                  }
               } while (iterator.hasNext());
            }
         }

         MainDispatcherFactory factory = (MainDispatcherFactory) best;
         if (factory != null) {
            dispatcher = MainDispatcherSupport.invokeOrFail(factory, factories);
            if (dispatcher != null) {
               return dispatcher;
            }
         }

         // Reached when there is no provider or invokeOrFail returned null; no cause is passed.
         dispatcher = MainDispatcherSupport.failWithDispatcherError$default((Throwable) null, (String) null, 3, (Object) null);
      } catch (Throwable e) {
         // Any Throwable from loading, ranking or creation is handed on as the cause instead of
         // being rethrown here.
         dispatcher = MainDispatcherSupport.failWithDispatcherError$default(e, (String) null, 2, (Object) null);
      }

      return dispatcher;
   }
}
