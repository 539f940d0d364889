/*
 * Supplies a fallback for when the coroutine Main dispatcher cannot be created. invokeOrFail calls
 * the factory and, on any Throwable, returns an object that holds back the error until the
 * dispatcher is used; each scheduling method of that object then throws. isFailedResult recognises
 * the fallback because its getImmediate returns itself, a BaseContentHolder.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.List;

public abstract class MainDispatcherSupport {

    /**
     * Returns a fallback that fails only when it is used: with the missing main dispatcher error
     * when there is no cause, else with the given cause and hint.
     */
    public static final BaseContentHolder failWithDispatcherError(Throwable th, String str) {
        return new BaseContentHolder() {
            private RuntimeException fail() {
                if (th == null) {
                    // missingMainDispatcherError never returns, so reaching the next line means th
                    // is not null.
                    missingMainDispatcherError();
                }
                // A null hint adds nothing to the message, while a hint "x" appends ". x".
                return new IllegalStateException("Module with the Main dispatcher had failed to initialize" + (str == null ? "" : ". " + str), th);
            }

            @Override
            public MainCoroutineDispatcher getImmediate() {
                // Returning itself keeps the fallback as its own immediate dispatcher, which is
                // exactly what isFailedResult tests.
                return this;
            }

            @Override
            public boolean isDispatchNeeded(CoroutineContext context) {
                throw fail();
            }

            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                throw fail();
            }

            @Override
            public Object delay(long time, Continuation<? super Unit> continuation) {
                throw fail();
            }

            @Override
            public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
                throw fail();
            }

            @Override
            public DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
                throw fail();
            }
        };
    }

    /**
     * This is the default-argument bridge. Bit 1 of i clears th and bit 2 clears str, so i = 3
     * gives the no-cause error; obj is ignored.
     */
    public static BaseContentHolder failWithDispatcherError$default(Throwable th, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            th = null;
        }
        if ((i & 2) != 0) {
            str = null;
        }
        return failWithDispatcherError(th, str);
    }

    public static final boolean isFailedResult(MainCoroutineDispatcher we) {
        return we.getImmediate() instanceof BaseContentHolder;
    }

    public static final Void missingMainDispatcherError() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /**
     * A Throwable from the factory gives the fallback, which fails with it only when used.
     */
    public static final MainCoroutineDispatcher invokeOrFail(MainDispatcherFactory factory, List list) {
        MainCoroutineDispatcher objF;
        try {
            // Catching Throwable, not only Exception, turns even Errors from createDispatcher into
            // the deferred fallback instead of letting them escape here.
            objF = factory.createDispatcher(list);
        } catch (Throwable e) {
            objF = failWithDispatcherError(e, factory.hintOnError());
        }
        return objF;
    }
}
