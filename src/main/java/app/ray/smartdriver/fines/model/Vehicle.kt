/*
 * Describes a saved vehicle by plate and sts, with optional cached fines totals and last check
 * time.
 */
package app.ray.smartdriver.fines.model

import org.joda.time.DateTime

data class Vehicle (
        val uid: Long = 0,
        val plateMain: String,
        val plateRegion: String,
        val sts: String,
        val name: String? = null,
        // fines status
        val finesCount: Int? = null,
        val finesAmount: Float? = null,
        val finesCurrency: String? = null,
        val finesLastCheck: DateTime ? = null){
    companion object {
        /**
         * Joins the parts with no separator, so A123BC and 77 give A123BC77.
         */
        val Vehicle.plate :String get() = "${plateMain}${plateRegion}"
    }
}
