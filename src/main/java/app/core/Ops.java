/*
 * Returns an animation spec's value at the end of its duration, passing the same three vectors to
 * both the duration query and the value lookup.
 */
package app.core;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedAnimationSpec;

public abstract class Ops {
    public static AnimationVector evaluateAtDuration(VectorizedAnimationSpec spec, AnimationVector first, AnimationVector after, AnimationVector replacement) {
        return spec.getValueFromNanos(spec.getDurationNanos(first, after, replacement), first, after, replacement);
    }
}
