/*
 * Puts a fixed drawable and string into each of three icon and text pairs: the voice, background
 * and no-ads resources, in that order.
 */
package app.core

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import ray.radardetector.R

/** Fills the three premium arguments (icon and text) of the upsell screens. */
object PremiumArguments {

    @JvmStatic
    fun bind(
        context: Context,
        oneIcon: ImageView, oneText: TextView,
        twoIcon: ImageView, twoText: TextView,
        threeIcon: ImageView, threeText: TextView,
    ) {
        // Each call overwrites what the six views showed; context is used only to resolve the
        // string resources.
        oneIcon.setImageResource(R.drawable.premium_feature_voice2_big)
        oneText.text = context.getString(R.string.premium_title_voice)
        twoIcon.setImageResource(R.drawable.premium_feature_background)
        twoText.text = context.getString(R.string.premium_title_background)
        threeIcon.setImageResource(R.drawable.premium_feature_no_ads)
        threeText.text = context.getString(R.string.premiumFeature_noAdvertise)
    }
}
