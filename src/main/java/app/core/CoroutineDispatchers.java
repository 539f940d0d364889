package app.core;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Static fields are fixed at class load. mainDispatcher holds PoolScheduler, while
 * getDispatcherFactory returns MainDispatcherResolver, which is a separate object.
 */
public final class CoroutineDispatchers {
   public static final CoroutineDispatchers instance = new CoroutineDispatchers();
   public static final CoroutineDispatcher mainDispatcher = PoolScheduler.INSTANCE;
   public static final CoroutineDispatcher ioDispatcher = kotlinx.coroutines.n.c;
   public static final CoroutineDispatcher defaultDispatcher = OffloadScheduler.INSTANCE;

   public static final CoroutineDispatcher getMainDispatcher() {
      return mainDispatcher;
   }

   public static final CoroutineDispatcher getDefaultDispatcher() {
      return defaultDispatcher;
   }

   public static final MainDispatcher getDispatcherFactory() {
      return MainDispatcherResolver.INSTANCE;
   }
}
