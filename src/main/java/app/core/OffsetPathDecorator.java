package app.core;

/**
 * Wraps another shape and shifts the second coordinate of every appended curve by offsetY.
 */
public final class OffsetPathDecorator extends ShapeBase {
    public final ShapeBase delegate;
    public final float offsetY;

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public void appendCurve(float f, float f2, float f3, ShapePath shapePath) {
        // Example: with offsetY = 5, a call with f2 = 20 reaches the delegate as 15.
        this.delegate.appendCurve(f, f2 - this.offsetY, f3, shapePath);
    }

    public OffsetPathDecorator(ShapeBase shapeBase, float f) {
        this.delegate = shapeBase;
        this.offsetY = f;
    }
}
