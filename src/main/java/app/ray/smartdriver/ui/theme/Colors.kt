package app.ray.smartdriver.ui.theme

import androidx.compose.ui.graphics.Color

/** The danger red at 65% opacity (error texts). */
val ui_danger_65 = Color(0xA6E53935)
