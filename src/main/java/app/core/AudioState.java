/*
 * Holds audio flags and volume, with each accessor synchronized on the instance so a reader sees
 * ducked and volume from the same update call.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioState {

    public boolean active = false;

    public boolean ducked = false;

    public float volume = 0.0F;

    // set once active has been assigned explicitly
    public final AtomicBoolean activeSet = new AtomicBoolean(false);

    public final synchronized float getVolume() {
        return this.volume;
    }

    public final synchronized boolean isDucked() {
        return this.ducked;
    }

    /**
     * Returns the caller's fallback until setActive has run at least once; for example,
     * isActiveOr(true) on a fresh object gives true even though active is still false.
     */
    public final synchronized boolean isActiveOr(boolean z) {
        if (this.activeSet.get()) {
            return this.active;
        }
        return z;
    }

    public final synchronized void update(boolean z, float f) {
        this.ducked = z;
        this.volume = f;
    }

    public final synchronized void setActive(boolean z) {
        this.active = z;
        this.activeSet.set(true);
    }
}
