/*
 * Composable getters that read the button colours from the MaterialTheme enclosing the call, so
 * they follow whatever theme the calling screen sits in. Disabled states use onSurface at 12%
 * alpha for backgrounds and at 38% for content and disabled text buttons.
 */
package app.core

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colors of the app's compose buttons, taken from the current MaterialTheme.
 */
object AppColors {
    @Composable
    fun buttonBackground(): Color = MaterialTheme.colors.primary

    @Composable
    fun buttonContent(): Color = MaterialTheme.colors.onPrimary

    @Composable
    fun buttonDisabledBackground(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)

    @Composable
    fun buttonDisabledContent(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.38f)

    @Composable
    fun textButtonEnabled(): Color = MaterialTheme.colors.primary

    @Composable
    fun textButtonDisabled(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.38f)
}
