/*
 * Wraps another Material EdgeTreatment and forwards every call unchanged, except that getEdgePath
 * passes the edge center reduced by offsetY. For example, with offsetY 4 a center of 10 reaches
 * the delegate as 6, shifting its path toward the edge start.
 */
package app.core;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class OffsetPathDecorator extends EdgeTreatment {
    public final EdgeTreatment delegate;
    public final float offsetY;

    @Override
    public boolean forceIntersection() {
        return this.delegate.forceIntersection();
    }

    @Override
    public void getEdgePath(float f, float f2, float f3, ShapePath shapePath) {
        this.delegate.getEdgePath(f, f2 - this.offsetY, f3, shapePath);
    }

    public OffsetPathDecorator(EdgeTreatment shapeBase, float f) {
        this.delegate = shapeBase;
        this.offsetY = f;
    }
}
