package app.ray.smartdriver.ui.theme

import androidx.compose.ui.graphics.Color

// Colors of the referral screens (Compose).
val AccentColor = Color(0xFF2F80ED)
val OnAccentColor = Color.White
val PromoCodeColor = Color(0xFF1A1A1A)
val SecondaryTextColor = Color(0xFF757575)
