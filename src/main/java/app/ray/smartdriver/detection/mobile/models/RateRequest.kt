package app.ray.smartdriver.detection.mobile.models

import com.squareup.moshi.Json

/**
 * A user's vote on an existing point: isPositive confirms it, false rejects it. Built positionally by MobilePointsSync.
 */
data class RateRequest(
    @Json(name = "point_id") val pointId: Long,
    @Json(name = "is_positive") val isPositive: Boolean,
    @Json(name = "user_id") val userId: String,
    @Json(name = "country") val country: String,
    @Json(name = "language") val language: String,
    @Json(name = "purchase") val purchase: Purchase,
    @Json(name = "app_variation") val appVariation: String? = null,
    @Json(name = "shape_suspicious") val shapeSuspicious: Boolean,
    @Json(name = "device_variant") val deviceVariant: Long,
    @Json(name = "user") val user: String,
    @Json(name = "device_os") val deviceOs: DeviceOs,
    @Json(name = "sdk_version") val sdkVersion: Int,
    @Json(name = "is_tablet") val isTablet: Boolean,
    @Json(name = "device_manufacturer") val deviceManufacturer: String,
    @Json(name = "device_model") val deviceModel: String,
    @Json(name = "angle") val angle: Int,
    @Json(name = "country_previous") val countryPrevious: String,
    @Json(name = "ride_duration") val rideDuration: Long,
    @Json(name = "ride_distance") val rideDistance: Long,
    @Json(name = "ride_locations_detected") val rideLocationsDetected: Int,
    @Json(name = "ride_suspicious_points") val rideSuspiciousPoints: Int,
    @Json(name = "ride_success_points") val rideSuccessPoints: Int,
    @Json(name = "all_rides_duration") val allRidesDuration: Long,
    @Json(name = "all_rides_distance") val allRidesDistance: Long,
    @Json(name = "all_rides_radars") val allRidesRadars: Int,
    @Json(name = "all_rides_alarms") val allRidesAlarms: Int,
    @Json(name = "all_rides_fuel_saves") val allRidesFuelSaves: Int,
    @Json(name = "requests_total") val requestsTotal: Int,
    @Json(name = "seconds_of_day") val secondsOfDay: Int
)
