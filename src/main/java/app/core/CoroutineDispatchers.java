/*
 * Exposes the kotlinx.coroutines Default, IO and Unconfined dispatchers through static fields and
 * getters on one shared holder.
 */
package app.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Static fields are fixed at class load. getMainDispatcher returns the Main dispatcher, a separate
 * object from the two pools.
 */
public final class CoroutineDispatchers {
   public static final CoroutineDispatchers instance = new CoroutineDispatchers();
   public static final CoroutineDispatcher defaultDispatcher = DefaultScheduler.INSTANCE;
   /**
    * Unconfined has no getter here, so callers read this public field directly.
    */
   public static final CoroutineDispatcher unconfinedDispatcher = Dispatchers.getUnconfined();
   public static final CoroutineDispatcher ioDispatcher = DefaultIoScheduler.INSTANCE;

   public static final CoroutineDispatcher getDefaultDispatcher() {
      return defaultDispatcher;
   }

   public static final CoroutineDispatcher getIoDispatcher() {
      return ioDispatcher;
   }

   /**
    * Resolved through Dispatchers.getMain on each call rather than cached in a field.
    */
   public static final MainCoroutineDispatcher getMainDispatcher() {
      return Dispatchers.getMain();
   }
}
