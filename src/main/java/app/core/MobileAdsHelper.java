/*
 * Static entry point over one shared InitializationManager; initialize hands it the application
 * context rather than the caller's context.
 */
package app.core;

import android.content.Context;

public abstract class MobileAdsHelper {
    public static final InitializationManager manager = new InitializationManager();

    public static void initialize(Context context) {
        manager.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return manager.isInitialized();
    }
}
