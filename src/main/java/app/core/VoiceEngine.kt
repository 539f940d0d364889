package app.core

import android.content.Context
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.sound.SoundMode
import java.util.LinkedList

/** The ride's sounds and voice (sound.SoundService): the queue SoundHelper plays, routing and mode. */
interface VoiceEngine {
    fun play(context: Context, soundId: Int)

    fun playRideStart(context: Context)

    fun playRideFinishSound(context: Context)

    fun onPairUpdate(context: Context, point: RadarPoint?, averageSpeedExceeding: Boolean)

    fun getSoundQueue(context: Context): LinkedList<Int>

    fun isTtsSound(context: Context, soundId: Int): Boolean

    fun speak(text: String, stream: Int, volume: Float)

    fun stopSound()

    fun reset(force: Boolean)

    fun isEnabled(context: Context): Boolean

    fun setA2dpConnected(context: Context, connected: Boolean)

    fun setHeadsetConnected(context: Context, connected: Boolean)

    fun currentSoundMode(): SoundMode

    fun setSoundMode(context: Context, mode: SoundMode)
}
