/*
 * Wraps one TextToSpeech engine built on the application context. Its init callback records
 * whether the engine started, and speak drops text until it has. Once ready, speak queues each
 * text behind any speech still playing, on the given stream and volume. stop cuts current speech
 * and shutdown releases the engine.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech

/** The text-to-speech voice of the ride: speaks a text on a given stream and volume. */
class Dictator(context: Context) {
    @Volatile
    private var ready = false

    val textToSpeech: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        ready = status == TextToSpeech.SUCCESS
        if (!ready) Logger2.warn("Dictator", "text to speech not available: $status")
    }

    fun speak(text: String, stream: Int, volume: Float) {
        if (!ready) {
            Logger2.warn("Dictator", "skip speech, engine not ready")
            return
        }
        val params = Bundle().apply {
            putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, stream)
            putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
        }
        // Equal texts get equal utterance ids.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params, text.hashCode().toString())
    }

    fun stop() {
        textToSpeech.stop()
    }

    fun shutdown() {
        textToSpeech.shutdown()
    }
}
