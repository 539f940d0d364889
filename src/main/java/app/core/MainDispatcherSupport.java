package app.core;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.List;

import kotlin.KotlinNothingValueException;

public abstract class MainDispatcherSupport {

    /**
     * Rethrows the given cause, or reports the missing main dispatcher when there is none.
     */
    public static final BaseContentHolder failWithDispatcherError(Throwable th, String str) {
        try {
            if (th != null) {
                throw th;
            }
            missingMainDispatcherError();
            throw new KotlinNothingValueException();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Bit 0 of i clears th and bit 1 clears str; for example, i = 3 clears both, which reports the
     * missing dispatcher.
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
     * failWithDispatcherError always throws, so a Throwable from factory.b propagates unchanged,
     * and the assignment in the catch only satisfies the return type.
     */
    public static final MainCoroutineDispatcher invokeOrFail(MainDispatcherFactory factory, List list) {
        MainCoroutineDispatcher objF;
        try {
            objF = factory.createDispatcher(list);
        } catch (Throwable e) {
            objF = failWithDispatcherError(e, factory.hintOnError());
        }
        return objF;
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
