package app.core;

public final class DefaultInstance {

    /**
     * Single shared instance; getInstance always returns this same object.
     */
    public static final DefaultInstance INSTANCE = new DefaultInstance();

    public static DefaultInstance getInstance() {
        return INSTANCE;
    }
}
