/*
 * wrap returns a new Segment.Slice over delegate, passing top and bottom through without checking
 * them.
 */
package app.core;

public abstract class Segments {
    public static Segment wrap(Segment delegate, int top, int bottom) {
        return new Segment.Slice(delegate, top, bottom);
    }
}
