package app.ray.smartdriver.tracking.gui

/**
 * Kinds of radar-base points. [value] is the type number of the base files (tag `type`), of the
 * points database and of the points server.
 */
enum class PointType(val value: Int) {
    Camera(1),
    Pair(2),
    PairBegin(3),
    PairRepeat(4),
    PairEnd(5),
    Police(6),
    Ambush(7),
    PossibleAmbush(8),
    PublicTransport(9),
    StopLine(10),
    AllRules(11),
    RoadSide(12),
    Line(13),
    Tunnel(14),
    Surveillance(15),
    Fake(16),
    Paid(17),
    DontStop(18),
    Stop(19),
    Crosswalk(20),
    CrosswalkCamera(21),
    Danger(22),
    RoadWorks(23),
    BadRoad(24),
    Accident(25);

    /** An average-speed section point. */
    fun isPair(): Boolean = this == Pair || this == PairBegin || this == PairRepeat || this == PairEnd

    /** A point that measures speed (cameras, average-speed sections, speed ambushes). */
    fun hasSpeedControl(): Boolean = this == Camera || isPair() || this == Ambush || this == PossibleAmbush

    companion object {
        /** An unknown number is read as a plain camera. */
        @JvmStatic
        fun fromValue(value: Int): PointType = entries.firstOrNull { it.value == value } ?: Camera

        @JvmStatic
        fun fromWarning(warning: app.core.CameraWarning): PointType = warning.radarPoint.type
    }
}
