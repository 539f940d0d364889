/*
 * Holds one DRM scheme entry: its scheme UUID, its raw data bytes and whether the content is
 * encrypted.
 */
package app.core;

import com.google.android.exoplayer2.util.Util;

import java.util.UUID;

public final class DrmSchemeData implements DrmSchemeEntry {

    public final UUID uuid;

    public final byte[] data;

    public final boolean encrypted;

    /**
     * Computed once at class load; true only when the manufacturer string and one of the two model
     * strings match these literals.
     */
    public static final boolean AMAZON_FIRE_TV =
            "Amazon".equals(Util.MANUFACTURER)
                    && ("AFTM".equals(Util.MODEL) || "AFTB".equals(Util.MODEL));


    public DrmSchemeData(UUID uuid, byte[] data, boolean encrypted) {
        this.uuid = uuid;
        this.data = data;
        this.encrypted = encrypted;
    }
}
