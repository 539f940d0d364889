/*
 * Keeps a volatile current instance, initially DEFAULT, so a reassignment by any thread is seen by
 * later getInstance calls.
 */
package app.core;

public final class GlobalHolder {

    public static final GlobalHolder DEFAULT = new GlobalHolder();
    public static volatile GlobalHolder instance = DEFAULT;

    public static GlobalHolder getInstance() {
        return instance;
    }
}
