package app.ray.smartdriver.osago.form

import app.ray.smartdriver.user.backend.models.SuggestCity
import org.joda.time.DateTime

/**
 * The insured vehicle. docNumber is the registration document's series and number together
 * (4 + 6 characters, e.g. "7712345678"); region is the registration city.
 */
data class Vehicle(
    var brand: String? = null,
    var model: String? = null,
    var vin: String? = null,
    var number: String? = null,
    var docType: DocumentType? = null,
    var diagnosticCardNumber: String? = null,
    var diagnosticCardDate: DateTime? = null,
    var docNumber: String? = null,
    var power: Int? = null,
    var year: Int = 0,
    var docDate: DateTime? = null,
    var region: SuggestCity? = null
) {
    enum class DocumentType { Sts, Pts }

    val documentSeries: String? get() = docNumber?.replace(" ", "")?.take(4)

    val documentNumber: String? get() = docNumber?.replace(" ", "")?.drop(4)
}
