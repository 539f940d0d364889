/*
 * Holds one immutable boolean flag set at construction.
 */
package app.core;

public final class FlagHolder {

    public final boolean flag;

    public FlagHolder(boolean flag, int i, int j, int k) {
        this.flag = flag;
    }
}
