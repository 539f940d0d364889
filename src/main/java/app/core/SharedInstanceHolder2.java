/*
 * Holds one SharedComponent created at class load and returns it from getInstance.
 */
package app.core;

public abstract class SharedInstanceHolder2 {
    public static final SharedComponent instance = new SharedComponent();

    public static SharedComponent getInstance() {
        return instance;
    }
}
