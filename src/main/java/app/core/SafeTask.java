package app.core;

// Runs execute() and swallows anything it throws.
public abstract class SafeTask implements Runnable {

    /**
     * Errors are caught too, so a failing task never reaches the running thread's uncaught
     * handler.
     */
    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable ignore) {
        }
    }

    public abstract void execute() throws Exception;
}
