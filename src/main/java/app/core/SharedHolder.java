/*
 * Creates one SharedObject when the class loads, and getInstance returns that same object every
 * time.
 */
package app.core;

public abstract class SharedHolder {
    public static final SharedObject instance = new SharedObject();

    public static SharedObject getInstance() {
        return SharedHolder.instance;
    }
}
