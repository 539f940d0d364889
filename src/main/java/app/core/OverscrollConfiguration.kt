/*
 * Holds the glow colour and drawing padding for an overscroll effect, with value equality over
 * both fields so separately built configurations with equal values compare equal.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color

public class OverscrollConfiguration(
    public val glowColor: Color = Color(0xFF666666),
    public val drawPadding: PaddingValues = PaddingValues(),
)  {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match, not an is check, so a subclass instance never equals a base
        // instance.
        if (other?.javaClass != OverscrollConfiguration::class.java) return false
        other as OverscrollConfiguration
        return glowColor == other.glowColor &&
                drawPadding == other.drawPadding
    }

    /**
     * Combines both field hashes with multiplier 31, matching the fields compared in equals.
     */
    override fun hashCode(): Int =
        glowColor.hashCode() * 31 + drawPadding.hashCode()

    override fun toString(): String {
        return "OverscrollConfiguration(" +
                "glowColor=$glowColor, drawPadding=$drawPadding)"
    }
}
