package app.core

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colors of the waiting screen (account LoadingScreen): the spinner and the wait message. */
@Composable
fun progressColor(): Color = MaterialTheme.colors.primary

@Composable
fun waitingTextColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
