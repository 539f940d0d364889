package app.ray.smartdriver.fines.model

/**
 * Error kinds, each with a numeric code, where 0 means no error.
 */
enum class Errors(val code: Int) {

  NoErrors(0),
  ConnectivityError(1),
  AppUpdateRequired(600)

}
