/*
 * Fades an ImageView out, swaps its drawable while it is invisible, fades it back in and then
 * calls onEnd.
 */
package app.core

import android.content.Context
import android.widget.ImageView

/** Swaps an icon with a short fade, then runs onEnd. */
object IconAnimator {

    @JvmStatic
    fun animateIcon(context: Context, view: ImageView, drawableRes: Int, onEnd: () -> Unit) {
        // Each fade takes half the platform's short animation time, so the whole swap lasts about
        // that long.
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong() / 2
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.setImageResource(drawableRes)
            view.animate().alpha(1f).setDuration(duration).withEndAction { onEnd() }.start()
        }.start()
    }
}
