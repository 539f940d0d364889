package app.core;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.TwoWayConverter;

public abstract class VectorConversions {
    /**
     * The value as an animation vector, or null for a null value.
     */
    public static AnimationVector convert(TwoWayConverter converter, Object value) {
        if (value == null) {
            return null;
        }
        return (AnimationVector) converter.getConvertToVector().invoke(value);
    }
}
