/*
 * Immutable record of one tracked position sample: identifiers, coordinates, speed and over-limit
 * speed, time, accuracy, bearing, optional camera, economy and fines data, a missed-economy flag
 * and an optional video link. equals, hashCode and toString each cover all fifteen fields in the
 * same order, so equal objects always hash alike. The second constructor fills omitted parameters
 * from a bitmask before delegating to the first.
 */
package app.core;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;
import org.joda.time.Duration;

public final class Position {
    private final float accuracy;
    private final float bearing;
    private final RadarCamera camera;
    private final Economy2 economy;
    private final Economy2 fines;
    private final double latitude;
    private final double longitude;
    private final boolean missedEconomy;
    private final float speed;
    private final float speedExceed;
    /**
     * time is the only reference field checked at construction. camera, economy, fines, videoId
     * and videoTime may be null.
     */
    private final DateTime time;
    private final long trackId;
    private final long uid;
    private final Long videoId;
    private final Duration videoTime;

    public Position(long uid, long trackId, double latitude, double longitude, float speed, float speedExceed,
                    DateTime time, float accuracy, float bearing, RadarCamera camera, Economy2 economy,
                    Economy2 fines, boolean missedEconomy, Long videoId, Duration videoTime) {
        // Throws on a null time. No other reference argument is checked.
        Intrinsics.checkNotNullParameter(time, "time");
        this.uid = uid;
        this.trackId = trackId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.speedExceed = speedExceed;
        this.time = time;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.camera = camera;
        this.economy = economy;
        this.fines = fines;
        this.missedEconomy = missedEconomy;
        this.videoId = videoId;
        this.videoTime = videoTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Position)) {
            return false;
        }
        Position other2 = (Position) other;
        if (this.uid != other2.uid) {
            return false;
        }
        if (this.trackId != other2.trackId) {
            return false;
        }
        // Uses Double.compare rather than ==, so NaN equals NaN and 0.0 differs from -0.0. This
        // matches Double.hashCode.
        if (Double.compare(this.latitude, other2.latitude) != 0) {
            return false;
        }
        if (Double.compare(this.longitude, other2.longitude) != 0) {
            return false;
        }
        // The float fields follow the same rule with Float.compare and Float.hashCode.
        if (Float.compare(this.speed, other2.speed) != 0) {
            return false;
        }
        if (Float.compare(this.speedExceed, other2.speedExceed) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, other2.time)) {
            return false;
        }
        if (Float.compare(this.accuracy, other2.accuracy) != 0) {
            return false;
        }
        if (Float.compare(this.bearing, other2.bearing) != 0) {
            return false;
        }
        // Null-safe comparison, so two absent cameras count as equal. The same holds for the
        // remaining optional fields.
        if (!Intrinsics.areEqual(this.camera, other2.camera)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.economy, other2.economy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fines, other2.fines)) {
            return false;
        }
        if (this.missedEconomy != other2.missedEconomy) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoId, other2.videoId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.videoTime, other2.videoTime)) {
            return false;
        }
        return true;
    }

    public final float getAccuracy() {
        return this.accuracy;
    }

    public final float getBearing() {
        return this.bearing;
    }

    public final RadarCamera getCamera() {
        return this.camera;
    }

    public final Economy2 getEconomy() {
        return this.economy;
    }

    public final Economy2 getFines() {
        return this.fines;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final boolean getMissedEconomy() {
        return this.missedEconomy;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final float getSpeedExceed() {
        return this.speedExceed;
    }

    public final DateTime getTime() {
        return this.time;
    }

    public final long getTrackId() {
        return this.trackId;
    }

    public final long getUid() {
        return this.uid;
    }

    public final Long getVideoId() {
        return this.videoId;
    }

    public final Duration getVideoTime() {
        return this.videoTime;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31, in the same order as equals. int
        // overflow wraps, which is harmless for hashing.
        int hashCode = ((((((((((((((((Long.hashCode(this.uid) * 31) + Long.hashCode(this.trackId)) * 31) + Double.hashCode(this.latitude)) * 31) + Double.hashCode(this.longitude)) * 31) + Float.hashCode(this.speed)) * 31) + Float.hashCode(this.speedExceed)) * 31) + this.time.hashCode()) * 31) + Float.hashCode(this.accuracy)) * 31) + Float.hashCode(this.bearing)) * 31;
        int hashCode2;
        RadarCamera radarCamera = this.camera;
        // A null optional field contributes 0.
        if (radarCamera == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = radarCamera.hashCode();
        }
        hashCode = (hashCode + hashCode2) * 31;
        Economy2 economy2 = this.economy;
        if (economy2 == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = economy2.hashCode();
        }
        hashCode = (hashCode + hashCode2) * 31;
        Economy2 finesValue = this.fines;
        if (finesValue == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = finesValue.hashCode();
        }
        // missedEconomy is folded in between fines and videoId, the same order equals uses.
        hashCode = (((hashCode + hashCode2) * 31) + Boolean.hashCode(this.missedEconomy)) * 31;
        Long l = this.videoId;
        if (l == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = l.hashCode();
        }
        hashCode = (hashCode + hashCode2) * 31;
        Duration duration = this.videoTime;
        if (duration == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = duration.hashCode();
        }
        return hashCode + hashCode2;
    }

    @Override
    public String toString() {
        // Lists every field by name, with null optional fields printed as "null".
        return "Position(uid=" + this.uid + ", trackId=" + this.trackId + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", speed=" + this.speed + ", speedExceed=" + this.speedExceed + ", time=" + this.time + ", accuracy=" + this.accuracy + ", bearing=" + this.bearing + ", camera=" + this.camera + ", economy=" + this.economy + ", fines=" + this.fines + ", missedEconomy=" + this.missedEconomy + ", videoId=" + this.videoId + ", videoTime=" + this.videoTime + ")";
    }

    /**
     * Bit n of the mask marks parameter n, counted from 0, as omitted. Bit 1 sets uid to 0. Bits
     * 512, 1024, 2048, 8192 and 16384 set camera, economy, fines, videoId and videoTime to null.
     * For example, a mask of 1536 clears camera and economy and keeps everything else.
     */
    public Position(long uid, long trackId, double latitude, double longitude, float speed, float speedExceed, DateTime time, float accuracy, float bearing, RadarCamera camera, Economy2 economy, Economy2 fines, boolean missedEconomy, Long videoId, Duration videoTime, int defaultConstructorMarker, DefaultConstructorMarker $constructor_marker) {
        this((defaultConstructorMarker & 1) != 0 ? 0L : uid, trackId, latitude, longitude, speed, speedExceed, time, accuracy, bearing,
                (defaultConstructorMarker & 512) != 0 ? null : camera,
                (defaultConstructorMarker & 1024) != 0 ? null : economy,
                (defaultConstructorMarker & 2048) != 0 ? null : fines,
                missedEconomy,
                (defaultConstructorMarker & 8192) != 0 ? null : videoId,
                (defaultConstructorMarker & 16384) != 0 ? null : videoTime);
    }
}
