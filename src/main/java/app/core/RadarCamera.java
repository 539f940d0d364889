/*
 * Holds one radar camera point as an immutable value: position, type, direction data, distances,
 * rank, user flags and speed values, every one of them nullable. Instances are compared, hashed
 * and printed over all sixteen fields, so two cameras with the same values behave as one in sets
 * and maps.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.tracking.gui.PointType;

public final class RadarCamera {

    /**
     * Boxed types let any field be absent, and in that case the getter returns null rather than a
     * default.
     */
    private final Long id;
    private final Double latitude;
    private final Double longitude;
    private final PointType type;
    private final Integer direction;
    private final RadarPoint.PointDirectionType directionType;
    private final Integer angle;
    private final Integer distanceFront;
    private final Integer distanceReverse;
    /**
     * Stored as given; nothing in this class relates distance to distanceFront or distanceReverse,
     * or derives distance10PercentPassed from it.
     */
    private final Float distance;
    private final Boolean distance10PercentPassed;
    private final Float rank;
    private final Boolean fromUser;
    private final Boolean confirmedByUser;
    private final Integer speedLimit;
    /**
     * Stored apart from speedLimit; nothing here computes one from the other.
     */
    private final Float speedExceed;

    /**
     * Arguments are stored in the given order without checks, so null is accepted for every field.
     */
    public RadarCamera(Long id, Double latitude, Double longitude, PointType type, Integer direction, RadarPoint.PointDirectionType directionType, Integer angle, Integer distanceFront, Integer distanceReverse, Float distance, Boolean distance10PercentPassed, Float rank, Boolean fromUser, Boolean confirmedByUser, Integer speedLimit, Float speedExceed) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.direction = direction;
        this.directionType = directionType;
        this.angle = angle;
        this.distanceFront = distanceFront;
        this.distanceReverse = distanceReverse;
        this.distance = distance;
        this.distance10PercentPassed = distance10PercentPassed;
        this.rank = rank;
        this.fromUser = fromUser;
        this.confirmedByUser = confirmedByUser;
        this.speedLimit = speedLimit;
        this.speedExceed = speedExceed;
    }

    /**
     * Enum fields compare by identity and all others go through Intrinsics.areEqual. Any field added here must
     * also be added to hashCode and toString.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test rejects null and other classes. Because the class is final, no
        // subclass can break symmetry.
        if (!(o instanceof RadarCamera)) return false;

        RadarCamera camera = (RadarCamera) o;

        // The first mismatch returns false, so later fields are not read.
        if (!Intrinsics.areEqual(id, camera.id)) return false;
        if (!Intrinsics.areEqual(latitude, camera.latitude)) return false;
        if (!Intrinsics.areEqual(longitude, camera.longitude)) return false;
        // Using == on the enums also handles null on either side: two nulls match, and one null
        // never matches a value.
        if (type != camera.type) return false;
        if (!Intrinsics.areEqual(direction, camera.direction)) return false;
        if (directionType != camera.directionType) return false;
        if (!Intrinsics.areEqual(angle, camera.angle)) return false;
        if (!Intrinsics.areEqual(distanceFront, camera.distanceFront)) return false;
        if (!Intrinsics.areEqual(distanceReverse, camera.distanceReverse)) return false;
        // For boxed Float and Double, areEqual uses equals, so NaN equals NaN and 0.0 differs from
        // -0.0.
        if (!Intrinsics.areEqual(distance, camera.distance)) return false;
        if (!Intrinsics.areEqual(distance10PercentPassed, camera.distance10PercentPassed)) return false;
        if (!Intrinsics.areEqual(rank, camera.rank)) return false;
        if (!Intrinsics.areEqual(fromUser, camera.fromUser)) return false;
        if (!Intrinsics.areEqual(confirmedByUser, camera.confirmedByUser)) return false;
        if (!Intrinsics.areEqual(speedLimit, camera.speedLimit)) return false;
        if (!Intrinsics.areEqual(speedExceed, camera.speedExceed)) return false;

        // Reached only when all sixteen fields matched.
        return true;
    }

    public final Integer getAngle() {
        return angle;
    }

    public final Boolean getConfirmedByUser() {
        return confirmedByUser;
    }

    public final Integer getDirection() {
        return direction;
    }

    public final RadarPoint.PointDirectionType getDirectionType() {
        return directionType;
    }

    public final Float getDistance() {
        return distance;
    }

    public final Boolean getDistance10PercentPassed() {
        return distance10PercentPassed;
    }

    public final Integer getDistanceFront() {
        return distanceFront;
    }

    public final Integer getDistanceReverse() {
        return distanceReverse;
    }

    public final Boolean getFromUser() {
        return fromUser;
    }

    public final Long getId() {
        return id;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final Float getRank() {
        return rank;
    }

    public final Float getSpeedExceed() {
        return speedExceed;
    }

    public final Integer getSpeedLimit() {
        return speedLimit;
    }

    public final PointType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Each field's hash, or 0 when it is null, is folded in by multiplying by 31 in the same
        // field order that equals uses, so equal cameras hash alike. With only speedLimit = 60
        // set, every earlier step stays 0, speedLimit gives 60, and the last step gives 31 * 60 +
        // 0 = 1860.
        int result = id == null ? 0 : id.hashCode();
        result = 31 * result + (latitude == null ? 0 : latitude.hashCode());
        result = 31 * result + (longitude == null ? 0 : longitude.hashCode());
        result = 31 * result + (type == null ? 0 : type.hashCode());
        result = 31 * result + (direction == null ? 0 : direction.hashCode());
        result = 31 * result + (directionType == null ? 0 : directionType.hashCode());
        result = 31 * result + (angle == null ? 0 : angle.hashCode());
        result = 31 * result + (distanceFront == null ? 0 : distanceFront.hashCode());
        result = 31 * result + (distanceReverse == null ? 0 : distanceReverse.hashCode());
        result = 31 * result + (distance == null ? 0 : distance.hashCode());
        result = 31 * result + (distance10PercentPassed == null ? 0 : distance10PercentPassed.hashCode());
        result = 31 * result + (rank == null ? 0 : rank.hashCode());
        result = 31 * result + (fromUser == null ? 0 : fromUser.hashCode());
        result = 31 * result + (confirmedByUser == null ? 0 : confirmedByUser.hashCode());
        result = 31 * result + (speedLimit == null ? 0 : speedLimit.hashCode());
        result = 31 * result + (speedExceed == null ? 0 : speedExceed.hashCode());
        // Overflow in the multiplications wraps silently, which only changes the hash value.
        return result;
    }

    @Override
    public String toString() {
        // The printed name is Camera, not RadarCamera, and each null field prints as null.
        return "Camera(id=" + id + ", latitude=" + latitude + ", longitude=" + longitude + ", type=" + type + ", direction=" + direction + ", directionType=" + directionType + ", angle=" + angle + ", distanceFront=" + distanceFront + ", distanceReverse=" + distanceReverse + ", distance=" + distance + ", distance10PercentPassed=" + distance10PercentPassed + ", rank=" + rank + ", fromUser=" + fromUser + ", confirmedByUser=" + confirmedByUser + ", speedLimit=" + speedLimit + ", speedExceed=" + speedExceed + ')';
    }

}
