package app.ray.smartdriver.settings.gui

/** A screen that VoiceDialogFragment tells of the saved voice: the old and new names for analytics, and the name shown. */
interface VoiceChangedListener {
    fun onVoiceChanged(oldNameForLogging: String?, newNameForLogging: String?, voiceName: String?)
}
