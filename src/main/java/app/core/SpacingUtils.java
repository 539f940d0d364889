/*
 * Creates a Spacing from a float by handing off to SpacingFactory.
 */
package app.core;

public abstract class SpacingUtils {

    public static final Spacing spacerOf(float f) {
        return SpacingFactory.of(f);
    }
}
