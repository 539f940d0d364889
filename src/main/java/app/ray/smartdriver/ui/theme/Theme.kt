/*
 * Supplies the app's Material theme. The dark and light color sets share the same primary,
 * primary-variant and secondary colors, and AppTheme picks one set by mode while always applying
 * the shared typography and shapes.
 */
package app.ray.smartdriver.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import app.core.AppShapes
import app.core.AppTypography
import app.core.PrimaryColor
import app.core.PrimaryVariantColor
import app.core.SecondaryColor

val darkColors: Colors = darkColors(
    primary = PrimaryColor,
    primaryVariant = PrimaryVariantColor,
    secondary = SecondaryColor,
)

val lightColors: Colors = lightColors(
    primary = PrimaryColor,
    primaryVariant = PrimaryVariantColor,
    secondary = SecondaryColor,
)

/**
 * The dark flag defaults to the system setting, so callers pass it only to force a mode.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) darkColors else lightColors,
        typography = AppTypography,
        shapes = AppShapes,
        content = content,
    )
}
