package app.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Static fields are fixed at class load. mainDispatcher is the shared pool for CPU work,
 * ioDispatcher and defaultDispatcher the pool for blocking work, getDispatcherFactory the main thread.
 */
public final class CoroutineDispatchers {
   public static final CoroutineDispatchers instance = new CoroutineDispatchers();
   public static final CoroutineDispatcher mainDispatcher = Dispatchers.getDefault();
   public static final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
   public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getIO();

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
