package app.core;

import java.util.concurrent.ExecutorService;

import app.core.cb9;
import app.core.x55;

public abstract class GacExecutors {
    /**
     * Created once when the class loads. Every caller shares this same executor.
     */
    public static final ExecutorService executor = cb9.a().a(2, new x55("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
