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

    companion object {
        private val LATIN_TO_CYRILLIC = mapOf('A' to 'А', 'B' to 'В', 'E' to 'Е', 'K' to 'К', 'M' to 'М', 'H' to 'Н',
            'O' to 'О', 'P' to 'Р', 'C' to 'С', 'T' to 'Т', 'Y' to 'У', 'X' to 'Х')

        /** Upper case without spaces, Latin look-alike letters as the Cyrillic ones plates use: "a 123 bc" gives "А123ВС". */
        @JvmStatic
        fun normalizeNumber(number: String): String =
            number.uppercase().replace(" ", "").map { LATIN_TO_CYRILLIC[it] ?: it }.joinToString("")

        /** A plate without region: letter, three digits, two letters ("А123ВС"). */
        @JvmStatic
        fun isValidNumber(number: String): Boolean =
            normalizeNumber(number).matches(Regex("[АВЕКМНОРСТУХ]\\d{3}[АВЕКМНОРСТУХ]{2}"))
    }

    val documentSeries: String? get() = docNumber?.replace(" ", "")?.take(4)

    val documentNumber: String? get() = docNumber?.replace(" ", "")?.drop(4)
}
