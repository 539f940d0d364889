package app.core

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp

/** A damped spring: overshoots the end a little and settles (slide-in of the vote popup). */
class SpringInterpolator(private val damping: Float = 6f, private val frequency: Float = 4.5f) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (1 - exp(-damping * input) * cos(frequency * PI.toFloat() * input))
}
