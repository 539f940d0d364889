package app.ray.smartdriver.utils

/** Kind of app offered in the share dialog. */
enum class ProgramType {
    Default, Email, SMS
}
