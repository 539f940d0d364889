/*
 * Immutable pair of an int level and a float ratio with value-based equality.
 */
package app.core;

public final class LevelRatio {

    public final int level;
    public final float ratio;

    public LevelRatio(int i, float f) {
        this.level = i;
        this.ratio = f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LevelRatio levelRatio = (LevelRatio) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, consistent
        // with the bit-based hash.
        return this.level == levelRatio.level && Float.compare(levelRatio.ratio, this.ratio) == 0;
    }

    @Override
    public final int hashCode() {
        // Example: level 0 and ratio 0f give (0 + 527) * 31 + 0 = 16337.
        return Float.floatToIntBits(this.ratio) + ((this.level + 527) * 31);
    }
}
