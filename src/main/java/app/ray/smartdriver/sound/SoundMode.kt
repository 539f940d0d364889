package app.ray.smartdriver.sound

/** Where alerts sound: muted (during a call) or on the device's own route. */
enum class SoundMode {
    Off, Device
}
