package app.ray.smartdriver.ui

/** Which of the app's ride views is in front. */
enum class CurrentUiState { Background, Launcher, Radar, Recorder }
