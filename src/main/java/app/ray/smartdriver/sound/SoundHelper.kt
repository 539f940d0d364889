/*
 * Plays a queue of alert sounds over either the media stream or a Bluetooth SCO voice-call route.
 * Raw audio resources go to a MediaPlayer, and spoken text goes to the sound service.
 * startPlayback loads the queue and, through ProfileServiceListener, chooses the route before
 * calling playSound with isFirst true. Each playSound call takes the head of the queue. When a raw
 * sound completes, or after a timed post following spoken text, playNext either plays the next
 * entry or calls release. The playing flag blocks overlapping starts, and lock guards the player,
 * queue and focus state shared between callers and main-thread callbacks.
 */
package app.ray.smartdriver.sound

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.ray.smartdriver.analytics.AnalyticsHelper
import androidx.core.content.ContextCompat
import ray.radardetector.R
import java.io.IOException
import java.util.LinkedList

class SoundHelper(context: Context) {
    private val audioManager: AudioManager
    /**
     * Monitor guarding mediaPlayer, focusListener and queue polling against the callbacks that run
     * on the main looper.
     */
    private val lock: Any
    /**
     * Main-looper handler for the delayed starts on the SCO route and for the wait after spoken
     * text.
     */
    private val handler: Handler
    /**
     * Null until the first raw sound and again after release. Between sounds it is reused through
     * reset.
     */
    private var mediaPlayer: MediaPlayer?
    private var soundQueue: LinkedList<Int>
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * Set while an entry is being started or played, and playSound returns at once while it is
     * true. playNext and release clear it.
     */
    private var playing = false

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        lock = Any()
        handler = Handler(Looper.getMainLooper())
        mediaPlayer = null
        soundQueue = LinkedList<Int>()
    }

    /**
     * Clears playing before calling playSound so the guard lets the next entry through. With
     * isFirst false, the existing player and route are reused. An empty queue ends the session.
     */
    private fun playNext(context: Context, headset: Boolean) {
        if (soundQueue.size > 0) {
            playing = false
            playSound(context, headset, false)
        } else {
            release(headset)
        }
    }

    val isStopped: Boolean
        get() = false

    /**
     * headset comes from isSoundRadioInterrupt and only asks for the SCO route;
     * ProfileServiceListener decides whether it is used. Without an adapter, the permission or
     * enabled Bluetooth, playback starts at once on the media route.
     */
    fun startPlayback(context: Context) {
        val ssh = Settings2.get(context)
        val headset = ssh.isSoundRadioInterrupt
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The queue field is replaced rather than appended to, so entries left in an earlier queue
        // are no longer read by playNext.
        soundQueue = AppContainer.soundService.getSoundQueue(context)
        // Check A2DP first; the listener falls back to the headset profile when requested
        if (adapter != null && hasBluetoothConnectPermission(context) && adapter.isEnabled) {
            adapter.getProfileProxy(context, ProfileServiceListener(context, this, headset, adapter), BluetoothProfile.A2DP)
        } else {
            playSound(context, false, true)
        }
        AnalyticsHelper.reportSoundPlayback(context)
    }

    /**
     * isFirst marks the start of a session. It lets the player and route be set up, makes an
     * in-call refusal return without release, delays the first SCO start by 2000 ms, and is the
     * only case that requests audio focus.
     */
    fun playSound(context: Context, headset: Boolean, isFirst: Boolean) {
        val ssh = Settings2.get(context)
        if (playing) {
            return
        }
        // During a call with isSoundOnCall off, nothing plays. A later entry releases the session,
        // while a first entry just returns.
        if (CallReceiver.isInCall() && !ssh.isSoundOnCall) {
            if (!isFirst) {
                release(headset)
            }
            return
        }
        playing = true
        val beepVolume = SoundService.getBeepVolume(context)
        synchronized(lock) {
            val soundId: Int = soundQueue.pollFirst()
            val isTts: Boolean = AppContainer.soundService.isTtsSound(context, soundId)
            var text: String? = null
            var afd: AssetFileDescriptor? = null
            if (!isTts) {
                // A raw sound is a resource id opened as a file descriptor. A TTS id instead
                // becomes text built from the id and the remaining queue.
                afd = context.getResources().openRawResourceFd(soundId)
                if (afd == null) {
                    Logger2.error("SoundHelper", Exception("can't get AssetFileDescriptor for sound player"))
                    return
                }
            } else {
                text = SoundService.buildVoiceText(context, soundId, soundQueue)
                Logger2.debug("SoundHelper", "go tts $text")
            }

            try {
                // Only the first sound, or the first raw sound after spoken text, creates the player
                // and sets routing and listeners; later sounds reuse them.
                if (isFirst || !isTts && mediaPlayer == null) {
                    if (!isTts) {
                        mediaPlayer = MediaPlayer()
                    }
                    if (headset) {
                        Logger2.debug("SoundHelper", "turn sco on")
                        // SCO is started only if it is not already on. The voice-call stream and
                        // MODE_IN_CALL pair with the SCO link, and release undoes them unless a
                        // call is active.
                        if (!audioManager.isBluetoothScoOn()) {
                            audioManager.setBluetoothScoOn(true)
                            audioManager.startBluetoothSco()
                            audioManager.mode = AudioManager.MODE_IN_CALL
                        }
                        if (!isTts) {
                            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                        }
                    } else {
                        if (!isTts) {
                            mediaPlayer!!.setVolume(beepVolume, beepVolume)
                        }
                        // Created once per session and only logs. It is the handle passed to
                        // requestSoundFocus and later to abandonAudioFocus.
                        focusListener = focusListener ?: AudioManager.OnAudioFocusChangeListener { focusChange ->
                            Logger2.debug("SoundHelper", "focus change: $focusChange")
                        }
                    }
                    if (!isTts) {
                        mediaPlayer!!.setOnCompletionListener(object :
                            MediaPlayer.OnCompletionListener {
                            override fun onCompletion(mp: MediaPlayer) {
                                Logger2.debug("SoundHelper", "onCompletion")
                                if (isStopped) {
                                    return
                                }
                                playNext(context, headset)
                            }
                        })
                        mediaPlayer!!.setOnErrorListener(object :
                            MediaPlayer.OnErrorListener {
                            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                                // Returning true marks the error as handled. Returning false lets
                                // MediaPlayer call the completion listener, which moves on to the
                                // next entry.
                                return if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                                    Logger2.warn("SoundHelper", "sound media player server died. Release sound media player")
                                    release(headset)
                                    true
                                } else {
                                    Logger2.error("SoundHelper", Exception("sound media player error: $what with extra: $extra"))
                                    false
                                }
                            }
                        })
                    }
                } else {
                    if (!isTts) {
                        // Later raw entries reuse the same player, and reset returns it to the
                        // idle state so setDataSource can be called again.
                        mediaPlayer!!.reset()
                    }
                }
                val preparedListener = MediaPlayer.OnPreparedListener { player ->
                    Logger2.debug("SoundHelper", "onPrepared")
                    if (headset) {
                        // On the SCO route the first entry waits 2000 ms before starting. Later
                        // entries are posted with delay 0 and start on the next main-loop pass.
                        val delay = (if (isFirst) 2000 else 0).toLong()
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                Logger2.debug("SoundHelper", "postDelayed")
                                synchronized(lock) {
                                    // The player may have been released during the wait, so this
                                    // check runs under lock before start.
                                    if (isStopped || mediaPlayer == null && !isTts) {
                                        return
                                    }
                                    if (!isTts) {
                                        mediaPlayer!!.start()
                                    } else {
                                        AppContainer.soundService.speak(text!!, AudioManager.STREAM_VOICE_CALL, beepVolume)
                                        // Allow about 100 ms of speech per character before the next sound
                                        handler.postDelayed(object : Runnable {
                                            override fun run() {
                                                // headset true keeps the next entry on the SCO
                                                // route. For example, a 30-character text waits 3000
                                                // ms before moving on.
                                                playNext(context, true)
                                            }
                                        }, (text.length * 100).toLong())
                                    }
                                }
                            }
                        }, delay)
                    } else {
                        // For TTS this runs synchronously inside playSound, which already holds
                        // lock. JVM monitors are re-entrant, so the nested synchronized does not
                        // block.
                        synchronized(lock) {
                            if (mediaPlayer == null && !isTts) {
                                return@OnPreparedListener
                            }
                            if (isFirst && ssh.isDuckMusic) {
                                // Reached only on a first, non-SCO entry, where focusListener was
                                // set just above, so the !! holds. The second argument is true
                                // only for the alert resource.
                                SoundService.requestSoundFocus(audioManager, soundId == R.raw.alert, AudioManager.STREAM_MUSIC, focusListener!!)
                            }
                            if (!isTts) {
                                mediaPlayer!!.start()
                            } else {
                                AppContainer.soundService.speak(text!!, AudioManager.STREAM_MUSIC, beepVolume)
                                if (isStopped) {
                                    return@OnPreparedListener
                                }
                                // playNext is called as soon as speak returns, with no delay
                                // added, unlike the SCO path.
                                playNext(context, false)
                            }
                        }
                    }
                }
                if (!isTts) {
                    mediaPlayer!!.setOnPreparedListener(preparedListener)
                    try {
                        // The descriptor is closed in finally once setDataSource has run, whether
                        // or not it threw.
                        mediaPlayer!!.setDataSource(afd!!.getFileDescriptor(), afd.getStartOffset(), afd.getLength())
                    } finally {
                        afd?.close()
                    }
                    Logger2.debug("SoundHelper", "playing sound: sco = $headset, first = $isFirst")
                    // Preparation is asynchronous, and preparedListener starts the sound once it
                    // finishes.
                    mediaPlayer!!.prepareAsync()
                } else {
                    // Spoken text needs no preparation, so the listener is called directly with a
                    // null player, which it does not use.
                    preparedListener.onPrepared(null)
                }
            } catch (e: IOException) {
                // On failure a raw entry releases the whole session, while a TTS entry is only
                // logged.
                Logger2.error("SoundHelper", "create sound player failed", e)
                if (!isTts) {
                    release(headset)
                }
            } catch (e: IllegalArgumentException) {
                Logger2.error("SoundHelper", "create sound player failed", e)
                if (!isTts) {
                    release(headset)
                }
            } catch (e: SecurityException) {
                Logger2.error("SoundHelper", "create sound player failed", e)
                if (!isTts) {
                    release(headset)
                }
            }
        }
    }

    /**
     * Ends a session by freeing the player and giving up audio focus. Unless a call is active, it
     * also turns SCO off and restores normal mode and the speaker, which leaves an ongoing call's
     * routing alone.
     */
    fun release(headset: Boolean) {
        synchronized(lock) {
            mediaPlayer?.let {
                Logger2.info("SoundHelper", "release sound media player")
                it.release()
            }
            mediaPlayer = null
            if (focusListener != null) {
                val result = audioManager.abandonAudioFocus(focusListener)
                Logger2.debug("SoundHelper", "abandon focus: result $result")
            }
            focusListener = null
            if (!CallReceiver.isInCall()) {
                audioManager.setBluetoothScoOn(false)
                audioManager.stopBluetoothSco()
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.setSpeakerphoneOn(false)
            }
        }
        // Cleared after the lock is left, so the next startPlayback can begin.
        playing = false
    }

    companion object {

        /**
         * True only with the permission, an enabled adapter and a HEADSET profile in
         * STATE_CONNECTED.
         */
        fun isHeadsetConnected(context: Context): Boolean {
            if (!hasBluetoothConnectPermission(context)) {
                return false
            }
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return (adapter != null && adapter.isEnabled()
                        && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)
        }

        fun hasBluetoothConnectPermission(context: Context): Boolean {
            // BLUETOOTH_CONNECT is a runtime permission from API 31, and the codename check also
            // covers S and R preview builds. Older releases need no check and return true.
            if (listOf("S", "R").contains(Build.VERSION.CODENAME) ||
                Build.VERSION.SDK_INT >= 31) {
                return ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED
            }
            return true
        }

        /** Sound can be heard: the media stream is not muted. */
        fun isAvailable(context: Context): Boolean {
            // A zero STREAM_MUSIC volume counts as unavailable, even if the voice-call route could
            // still be heard.
            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
        }
    }
}
