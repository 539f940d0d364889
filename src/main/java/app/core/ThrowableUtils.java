package app.core;

public abstract class ThrowableUtils {
    // Restores the thread's interrupt flag when the error was an interruption.
    public static void restoreInterrupt(Throwable throwable) {
        // Any other throwable, including null, leaves the flag as it was.
        if(throwable instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
    }
}
