/*
 * Creates one ExecutorService at class initialization, shared by every getExecutor caller, with
 * threads from a factory given the GAC_Executor prefix.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import com.google.android.gms.common.util.concurrent.NumberedThreadFactory;
import com.google.android.gms.internal.base.zat;

public abstract class GacExecutors {
    public static final ExecutorService executor = zat.zaa().zac(2, new NumberedThreadFactory("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
