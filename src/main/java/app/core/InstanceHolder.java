/*
 * Exposes a shared instance in INSTANCE; the class declares no state or behaviour.
 */
package app.core;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
