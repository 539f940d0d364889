/*
 * Abstract source that subclasses complete by supplying both a Primary and a Secondary.
 */
package app.core;

abstract public class DualSource {
    public abstract Primary getPrimary();
    public abstract Secondary getSecondary();
}
