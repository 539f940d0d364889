package app.ray.smartdriver.testdata

import android.location.Location

/** A fix replayed from a recorded track (demo ride); [localTimestamp] is when it was fed. */
class FakeLocation(provider: String, val localTimestamp: Long) : Location(provider)
