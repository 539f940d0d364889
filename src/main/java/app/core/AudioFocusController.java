/*
 * Keeps audio focus in step with what playback needs. play, pause, setMuted and setVolume each
 * store the request and call updateFocus, which asks for focus only for wanted, audible playback
 * and abandons it otherwise. System focus changes also update hasFocus, and the callback hears
 * about every attempt or change.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager audioManager;
    public final FocusListener callback;
    public boolean muted;
    public boolean hasFocus;
    public boolean wantsPlay;
    public float volume;

    public AudioFocusController(Context context, FocusListener callback) {
        super();
        volume = 1.0f;
        audioManager = (AudioManager)context.getSystemService("audio");
        this.callback = callback;
    }
    
    /**
     * Zero while focus is not held, so output stays silent until a request is granted.
     */
    public final float getEffectiveVolume() {
        return hasFocus ? (muted ? 0.0f : volume) : 0.0f;
    }

    public final void play() {
        wantsPlay = true;
        updateFocus();
    }

    public final void pause() {
        wantsPlay = false;
        updateFocus();
    }

    public final void setMuted(boolean value) {
        muted = value;
        updateFocus();
    }

    public final void setVolume(float value) {
        volume = value;
        updateFocus();
    }

    public final void updateFocus() {
        if(wantsPlay && (!muted) && (volume > 0.0f)) {
            if(!hasFocus) {
                AudioManager manager = audioManager;
                if (manager != null) {
                    // Stream 3 is music and 2 is transient gain; only result 1, granted, counts as
                    // holding focus.
                    hasFocus = manager.requestAudioFocus(this, 3, 2) == 1;
                }
                callback.onFocusChanged();
            }

            return;
        }

        if(hasFocus) {
            AudioManager manager = audioManager;
            if (manager != null) {
                // Result 0 means the release failed, so focus is still counted as held.
                hasFocus = manager.abandonAudioFocus(this) == 0;
            }
            callback.onFocusChanged();
        }
    }

    @Override
    public final void onAudioFocusChange(int focus) {
        hasFocus = focus > 0;
        callback.onFocusChanged();
    }
}
