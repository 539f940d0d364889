/*
 * An empty abstract base with no members.
 */
package app.core;

public abstract class BaseMarker2 {
    public BaseMarker2() {
        super();
    }
}
