package app.core

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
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

    /** Name of the chosen voice for the settings screen; null leaves the screen's text. */
    fun getVoiceName(context: Context): String?

    /** The text-to-speech engine's voices when alerts are spoken by it, else null. */
    fun getVoiceList(context: Context): Set<Voice>?

    /** Name of the given voice index, for analytics. */
    fun voiceTitle(context: Context, voice: Int): String?

    /** Name of the stored voice, for analytics. */
    fun voiceSubtitle(context: Context): String?

    /** Name of the stored voice as the settings screen shows it. */
    fun voiceDetails(context: Context): String?

    fun getTextToSpeech(): TextToSpeech?

    /** Sounds that present the stored voice. */
    fun voiceSampleSounds(context: Context): List<Int>

    /** Name of the stored voice for the support report. */
    fun getVoiceLabel(context: Context): String

    /** Warnings are spoken (a voice is chosen), not only beeped. */
    fun isVoiceEnabled(context: Context): Boolean

    /** A camera warning shows: its beep when [playBeep]. */
    fun show(context: Context, warning: CameraWarning, playBeep: Boolean, speeding: Boolean)

    /** The warning ended: the end-of-zone sound unless [silent]. */
    fun hide(context: Context, silent: Boolean)
}
