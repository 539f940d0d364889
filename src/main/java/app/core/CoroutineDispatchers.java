package app.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/**
 * Static fields are fixed at class load. mainDispatcher holds the default pool
 * (DefaultScheduler), while getDispatcherFactory returns the Main dispatcher, a separate object.
 */
public final class CoroutineDispatchers {
   public static final CoroutineDispatchers instance = new CoroutineDispatchers();
   public static final CoroutineDispatcher mainDispatcher = DefaultScheduler.INSTANCE;
   public static final CoroutineDispatcher ioDispatcher = Dispatchers.getUnconfined();
   public static final CoroutineDispatcher defaultDispatcher = DefaultIoScheduler.INSTANCE;

   public static final CoroutineDispatcher getMainDispatcher() {
      return mainDispatcher;
   }

   public static final CoroutineDispatcher getDefaultDispatcher() {
      return defaultDispatcher;
   }

   public static final MainCoroutineDispatcher getDispatcherFactory() {
      return Dispatchers.getMain();
   }
}
