/*
 * Spring animation spec holding a damping ratio, a stiffness and an optional value. vectorize
 * turns it into a VectorizedSpringSpec for a given converter, and equals and hashCode compare all
 * three fields.
 */
package app.core;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedSpringSpec;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpringSpec implements FiniteAnimationSpec {
    public final float dampingRatio;
    public final float stiffness;
    public final Object value;

    public SpringSpec(float dampingRatio,
                      float stiffness,
                      Object value) {
        this.dampingRatio = dampingRatio;
        this.stiffness = stiffness;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SpringSpec) {
            SpringSpec other = (SpringSpec) obj;
            // Float == treats 0.0f and -0.0f as equal, and a NaN field is never equal to anything.
            return (other.dampingRatio == this.dampingRatio
                    && other.stiffness == this.stiffness
                    && Intrinsics.areEqual(other.value, this.value));
        }
        return false;
    }

    public final float getDampingRatio() {
        return this.dampingRatio;
    }

    public final float getStiffness() {
        return this.stiffness;
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        Object obj = this.value;
        // Zero fields become 0.0f before floatToIntBits, so -0.0f and 0.0f, which equals treats as
        // equal, also hash alike. The fields combine as (value hash * 31 + damping bits) * 31 +
        // stiffness bits.
        return (((((obj == null ? 0 : obj.hashCode()) * 31) + Float.floatToIntBits(this.dampingRatio == 0.0f ? 0.0f : this.dampingRatio)) * 31) + Float.floatToIntBits(this.stiffness == 0.0f ? 0.0f : this.stiffness));
    }

    @Override
    public VectorizedSpringSpec vectorize(TwoWayConverter converter) {
        // The value goes through the converter each time vectorize is called.
        return new VectorizedSpringSpec(this.dampingRatio, this.stiffness, VectorConversions.convert(converter, this.value));
    }

    // Default-arguments constructor: each set bit in the mask selects the default for that parameter.
    public SpringSpec(float dampingRatio, float stiffness, Object value, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 3 takes damping 1.0 and stiffness 1500 but keeps the given value,
        // while mask 4 only replaces value with null.
        this((defaultsMask & 1) != 0 ? 1.0F : dampingRatio,
                (defaultsMask & 2) != 0 ? 1500.0F : stiffness,
                (defaultsMask & 4) != 0 ? null : value);
    }
}
