package app.ray.smartdriver.tracking.model

/** Where the ride's positions come from at the moment. */
enum class LocationStatus { Start, Stop, UseGps, UseNetwork, LostGps }
