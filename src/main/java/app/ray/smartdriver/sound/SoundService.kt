package app.ray.smartdriver.sound

import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.core.CameraWarning
import app.core.Dictator
import app.core.Logger2
import app.core.Settings2
import app.core.VoiceEngine
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import java.util.LinkedList
import java.util.Locale
import java.util.TreeMap
import ray.radardetector.R

/**
 * The ride's sounds and voice (AppContainer.soundService). Sound ids are queued and played by
 * SoundHelper: a raw resource id plays the sound file, a string resource id is spoken by the
 * text-to-speech voice.
 */
class SoundService(context: Context) : VoiceEngine {
    private val app = context.applicationContext
    private val pending = LinkedList<Int>()
    private val helper = SoundHelper(app)
    private val dictatorFactory = SoundDictatorFactory(app)
    private var dictator: Dictator? = null
    private var mode = SoundMode.Device
    private var a2dpConnected = false
    private var headsetConnected = false
    private var averageSpeedExceeding = false

    private fun dictator(): Dictator = dictator ?: dictatorFactory().also { dictator = it }

    override fun play(context: Context, soundId: Int) {
        if (!isEnabled(context)) {
            Logger2.debug(TAG, "sound off, skip $soundId")
            return
        }
        synchronized(pending) { pending.add(soundId) }
        helper.startPlayback(context)
    }

    override fun playRideStart(context: Context) = play(context, R.raw.gps_found)

    override fun playRideFinishSound(context: Context) = play(context, R.raw.alert)

    /** The average speed of a section went over its limit: one alert sound. */
    override fun onPairUpdate(context: Context, point: RadarPoint?, averageSpeedExceeding: Boolean) {
        val started = point != null && averageSpeedExceeding && !this.averageSpeedExceeding
        this.averageSpeedExceeding = point != null && averageSpeedExceeding
        if (started) play(context, R.raw.alert)
    }

    /** Hands the queued sounds over to the player. */
    override fun getSoundQueue(context: Context): LinkedList<Int> = synchronized(pending) {
        // nothing queued (a settings demo outside a ride): the stored voice's sample
        LinkedList(pending.ifEmpty { voiceSampleSounds(context) }).also { pending.clear() }
    }

    override fun isTtsSound(context: Context, soundId: Int): Boolean =
        try {
            context.resources.getResourceTypeName(soundId) == "string"
        } catch (e: Resources.NotFoundException) {
            false
        }

    override fun speak(text: String, stream: Int, volume: Float) = dictator().speak(text, stream, volume)

    override fun stopSound() {
        synchronized(pending) { pending.clear() }
        dictator?.stop()
    }

    override fun reset(force: Boolean) {
        stopSound()
        averageSpeedExceeding = false
        if (force) {
            dictator?.shutdown()
            dictator = null
        }
    }

    override fun isEnabled(context: Context): Boolean =
        mode != SoundMode.Off && Settings2.get(context).soundVolume > 0

    override fun setA2dpConnected(context: Context, connected: Boolean) {
        a2dpConnected = connected
        Logger2.debug(TAG, "a2dp connected $connected")
    }

    override fun setHeadsetConnected(context: Context, connected: Boolean) {
        headsetConnected = connected
        Logger2.debug(TAG, "headset connected $connected")
    }

    override fun currentSoundMode(): SoundMode = mode

    override fun setSoundMode(context: Context, mode: SoundMode) {
        this.mode = mode
        if (mode == SoundMode.Off) stopSound()
    }

    override fun getVoiceName(context: Context): String? = voiceTitle(context, Settings2.get(context).voice)

    override fun getVoiceList(context: Context): Set<Voice>? = getTextToSpeech()?.voices

    /** Voice 0 is sounds only; voice n is the n-th voice of the device's language. */
    override fun voiceTitle(context: Context, voice: Int): String? {
        if (voice <= 0) return null
        val voices = getVoices2(TAG, context, context.resources, getVoiceList(context)) ?: return null
        return voices.keys.elementAtOrNull(voice - 1)
    }

    override fun voiceSubtitle(context: Context): String? = getVoiceName(context)

    override fun voiceDetails(context: Context): String? = getVoiceName(context)

    override fun getTextToSpeech(): TextToSpeech? = dictator().textToSpeech

    override fun voiceSampleSounds(context: Context): List<Int> =
        if (Settings2.get(context).voice > 0) listOf(R.string.voice_sample) else listOf(R.raw.alert)

    override fun show(context: Context, warning: CameraWarning, playBeep: Boolean, speeding: Boolean) {
        if (playBeep) play(context, R.raw.alert)
    }

    override fun hide(context: Context, silent: Boolean) {
        if (!silent) play(context, R.raw.alert)
    }

    override fun getVoiceLabel(context: Context): String = getVoiceName(context) ?: ""

    override fun isVoiceEnabled(context: Context): Boolean = Settings2.get(context).voice > 0

    companion object {
        private const val TAG = "SoundService"

        /** Volume of sounds and voice, 0..1, from the sound volume setting (percent). */
        @JvmStatic
        fun getBeepVolume(context: Context): Float = Settings2.get(context).soundVolume / 100f

        /** The text spoken for a queued string id. */
        @JvmStatic
        fun buildVoiceText(context: Context, soundId: Int, queue: LinkedList<Int>): String = context.getString(soundId)

        /** Audio focus for a warning: other audio ducks, or pauses for the alert sound. */
        @JvmStatic
        fun requestSoundFocus(audioManager: AudioManager, alert: Boolean, stream: Int, listener: AudioManager.OnAudioFocusChangeListener): Int =
            audioManager.requestAudioFocus(
                listener, stream,
                if (alert) AudioManager.AUDIOFOCUS_GAIN_TRANSIENT else AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )

        /** The engine's voices for the app's language, by name; null without voices. */
        @JvmStatic
        fun getVoices2(tag: String, context: Context, resources: Resources, voices: Set<Voice>?): TreeMap<String, Voice>? {
            if (voices == null) {
                Logger2.debug(tag, "no voices")
                return null
            }
            val language = resources.configuration.locales[0]?.language ?: Locale.getDefault().language
            return voices.filter { it.locale.language == language && !it.isNetworkConnectionRequired }
                .associateByTo(TreeMap()) { it.name }
        }
    }
}
