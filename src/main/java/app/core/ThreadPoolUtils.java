/*
 * Small threading helpers: a one-thread pool whose thread runs at a given Android priority, a way
 * to run a Callable on an executor and post its result to a Handler, and a blocking call with a
 * millisecond timeout. Exceptions leave callWithTimeout unchecked, while executeWithCallback turns
 * them into a null result.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import androidx.core.util.Consumer;

public abstract class ThreadPoolUtils {
    public static ThreadPoolExecutor newThreadPool(String str, int i, int i2) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(str, i);
        // Core size 0, maximum 1 and an unbounded deque give at most one worker, so tasks run one
        // at a time in submission order. The thread exits after i2 idle milliseconds, and i2 must
        // be positive because core timeout is enabled.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, i2, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public String threadName;
        public int threadPriority;

        public NamedThreadFactory(String str, int i) {
            this.threadName = str;
            this.threadPriority = i;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable, this.threadName, this.threadPriority);
        }

        public static class PriorityThread extends Thread {
            public final int priority;

            public PriorityThread(Runnable runnable, String str, int i) {
                super(runnable, str);
                this.priority = i;
            }

            @Override
            public void run() {
                // The priority is set inside run because Process.setThreadPriority applies to the
                // calling thread, which here is the new thread.
                android.os.Process.setThreadPriority(this.priority);
                super.run();
            }
        }
    }

    public static void executeWithCallback(Executor executor, Callable callable, Consumer callback) {
        // The Handler is obtained before the task is queued, and the callback is posted to it
        // instead of running on the executor.
        Handler handlerA = CallerHandler.obtain();
        executor.execute(new CallbackRunnable(handlerA, callable, callback));
    }

    public static Object callWithTimeout(ExecutorService executorService, Callable callable, int i) {
        try {
            Future futureSubmit = executorService.submit(callable);
            try {
                // i is in milliseconds. A timeout becomes InterruptedException("timeout"), and a
                // failure inside the callable becomes a RuntimeException wrapping the
                // ExecutionException.
                return futureSubmit.get(i, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw e;
            } catch (ExecutionException e2) {
                throw new RuntimeException(e2);
            } catch (TimeoutException unused) {
                throw new InterruptedException("timeout");
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown here without further wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause, so the
        // declared return value is never produced.
        throw (T) thrown;
    }

    public static class CallbackRunnable implements Runnable {
        public Consumer callback;
        public Callable callable;
        public Handler handler;

        public CallbackRunnable(Handler handler, Callable callable, Consumer callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            Object objCall;
            try {
                objCall = this.callable.call();
            } catch (Exception unused) {
                // A failure is delivered to the callback as null, so it looks the same as a null
                // result.
                objCall = null;
            }
            final Consumer listener = this.callback;
            final Object obj = objCall;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.accept(obj);
                }
            });
        }
    }
}
