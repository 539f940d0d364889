/*
 * Fills two lookup tables by bisection over cubic polynomials, and separately builds a decay
 * animation spec from a Compose density. For each sample target t = index / state1, the first
 * search narrows x within [startX, 1] until one cubic in x lies within 1e-5 of t, then stores a
 * second cubic of that x. The second search does the same with the two cubics swapped. The lower
 * bounds startX and startY carry over from one index to the next as the targets rise, and the
 * final slot of each table is forced to 1.
 */
package app.core;

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpecKt;
import androidx.compose.ui.unit.Density;

public abstract class BezierEasingKt {
    /**
     * Forwards to computeEasingTables with the same arguments.
     */
    public static final void fillEasingTables(float[] floats, float[] floats1, int i) {
        computeEasingTables(floats, floats1, i);
    }

    // Samples the curve by bisection into two tables of state1 + 1 entries each
    public static final void computeEasingTables(float[] bezierEasingStrategy, float[] initialState, int state1) {
        float startX = 0.0f;
        float startY = 0.0f;
        // With state1 = 4 the targets are 0, 0.25, 0.5 and 0.75, and slot 4 is set to 1 after the
        // loop. A state1 of 0 skips the loop and writes only slot 0.
        for (int index = 0; index < state1; index++) {
            float target = (float) index / state1;
            float endX = 1.0f;
            float x;
            float oneMinusX;
            float coef;
            float cube;
            while (true) {
                // Each step takes the midpoint of the current interval, so the interval halves
                // until the error test passes.
                x = (endX - startX) / 2.0f + startX;
                oneMinusX = 1.0f - x;
                coef = x * 3.0f * oneMinusX;
                cube = x * x * x;
                float approx = (oneMinusX * 0.175f + x * 0.35000002f) * coef + cube;
                if (Math.abs(approx - target) < 1e-05) {
                    break;
                }
                if (approx > target) {
                    endX = x;
                    continue;
                }
                startX = x;
            }
            bezierEasingStrategy[index] = coef * (oneMinusX * 0.5f + x) + cube;
            float endY = 1.0f;
            float y;
            float oneMinusY;
            float coefY;
            float cubeY;
            while (true) {
                y = (endY - startY) / 2.0f + startY;
                oneMinusY = 1.0f - y;
                coefY = y * 3.0f * oneMinusY;
                cubeY = y * y * y;
                float approx = (oneMinusY * 0.5f + y) * coefY + cubeY;
                if (Math.abs(approx - target) < 1e-05) {
                    break;
                }
                if (approx > target) {
                    endY = y;
                    continue;
                }
                startY = y;
            }
            initialState[index] = coefY * (oneMinusY * 0.175f + y * 0.35000002f) + cubeY;
        }
        // Both arrays need at least state1 + 1 entries, or these writes throw
        // ArrayIndexOutOfBoundsException.
        initialState[state1] = 1.0f;
        bezierEasingStrategy[state1] = 1.0f;
    }

    /**
     * Wraps a spline-based float decay spec built from the density into a generic
     * DecayAnimationSpec; the tables above play no part here.
     */
    public static final DecayAnimationSpec toEasing(Density density) {
        return DecayAnimationSpecKt.generateDecayAnimationSpec(new SplineBasedFloatDecayAnimationSpec(density));
    }
}
