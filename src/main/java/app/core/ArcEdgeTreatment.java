/*
 * Draws a corner as one straight line from (0, radius × pathInterpolation) to the point on that
 * radius at interpolation degrees.
 */
package app.core;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class ArcEdgeTreatment extends CornerTreatment {
    public float angle = -1.0f;

    @Override
    public void getCornerPath(ShapePath bounds, float interpolation, float pathInterpolation, float radius) {
        bounds.reset(0.0f, radius * pathInterpolation, 180.0f, 180.0f - interpolation);
        // For example, interpolation 90, radius 10 and pathInterpolation 1 give dx 10 and dy 0, so
        // the line runs from (0, 10) to (10, 0).
        double dx = Math.sin(Math.toRadians(interpolation)) * radius * pathInterpolation;
        double dy = Math.sin(Math.toRadians(90.0f - interpolation)) * radius * pathInterpolation;
        bounds.lineTo((float) dx, (float) dy);
    }
}
