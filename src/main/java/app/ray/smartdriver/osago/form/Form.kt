package app.ray.smartdriver.osago.form

import app.core.Joiner
import org.joda.time.DateTime

/**
 * The OSAGO application as the user fills it in, stored as JSON between visits. Equality and the
 * hash cover every field, so a change is detected by comparing hashes.
 */
data class Form(
    var vehicle: Vehicle = Vehicle(),
    var drivers: MutableList<Driver> = mutableListOf(),
    var owner: Passport = Passport(),
    private var insurerPassport: Passport = Passport(),
    var isInsurerOwner: Boolean = true,
    var isOwnerOptional: Boolean = false,
    var isForeign: Boolean = false,
    var isAnyDriver: Boolean = false,
    var withTrailer: Boolean = false,
    var isFastCheck: Boolean = false,
    var email: String? = null,
    var phone: String? = null,
    var startDate: DateTime? = null,
    var stage: Stage? = null,
    var source: String? = null
) {
    /** The policy holder: while isInsurerOwner, the owner himself (one person, filled once on the owner step). */
    var insurer: Passport
        get() = if (isInsurerOwner) owner else insurerPassport
        set(value) { insurerPassport = value }

    /** Hash of the form that the last offers were computed for; left out of equality. */
    var offersHash: Int? = null

    /** Set once the full application was sent; left out of equality. */
    var submitted: Boolean = false

    /** Wizard flow flags kept with the form while it is filled; left out of equality. */
    var isDivergesDrivers: Boolean = false
    var isFromCheck: Boolean = false

    /** The owner step comes first when owner and insurer are one person (see OsagoViewModel.stage), else the insurer's. */
    val isOwnerFirst: Boolean get() = isInsurerOwner

    fun hasDriver(status: Driver.DriverStatus): Boolean = drivers.any { it.status == status }

    /** Licence numbers of the drivers, e.g. "1234 567890". */
    fun driverNumbers(): List<String> = drivers.map { Joiner.join(listOf(it.licenseSeries, it.licenseNumber), " ") }

    /** Kind of calculation, as analytics reports it. */
    val formType: String get() = if (isFastCheck) "fast" else "full"

    fun setHash(hash: Int?) {
        offersHash = hash
    }

    /** Vehicle and owner in one line, e.g. "LADA Vesta, А123ВС77, Ivanov Ivan Ivanovich". */
    fun summary(): String = Joiner.join(listOf(
        Joiner.join(listOf(vehicle.brand, vehicle.model), " "), vehicle.number, owner.getFullName()))

    /** Steps of the wizard in fill order; compared by that order. */
    enum class Stage {
        VehicleNumber, Vehicle, City, Insurer, Owner, Drivers, Check, Offers, AdditionalInfo
    }
}
