/*
 * Fixed, fully opaque ARGB colours that stay the same in every theme.
 */
package app.ray.smartdriver.referral.ui

import androidx.compose.ui.graphics.Color

/** The referral cards' colours. */
internal object ReferralColors {
    val BannerBorder = Color(0xFF43A047)
    val Surface = Color(0xFF212121)
    val BgPage = Color(0xFFFFFFFF)
}
