package app.core

import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color

// The Compose screens' theme values (AppTheme): brand colours, Material's default type and shapes.
val PrimaryColor = Color(0xFF1E88E5)
val PrimaryVariantColor = Color(0xFF1565C0)
val SecondaryColor = Color(0xFF43A047)

val AppTypography = Typography()
val AppShapes = Shapes()
