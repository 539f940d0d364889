/*
 * Factory lambda that builds a new Dictator bound to the held context on each call.
 */
package app.ray.smartdriver.sound

import android.content.Context
import app.core.Dictator

internal class SoundDictatorFactory(
    private val context: Context
) : () -> Dictator {
    override fun invoke(): Dictator {
        return Dictator(context)
    }
}
