package app.ray.smartdriver.osago.viewmodel

/** App-side error codes of the OSAGO requests; negative, so they never clash with HTTP codes. */
enum class OsagoErrors(val code: Int) {
    NoInsurers(-1),
    ConnectivityError(-2),
    Timeout(-3),
    VehicleNoBrand(-4),
    VehicleNoModel(-5)
}
