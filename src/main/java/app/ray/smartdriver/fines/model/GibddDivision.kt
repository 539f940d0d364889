/*
 * Holds a division's code and name, with optional coordinates.
 */
package app.ray.smartdriver.fines.model

data class GibddDivision(
        val id: Long = 0L,
        val code: String,
        val name: String,
        val latitude: Double? = null,
        val longitude: Double? = null
)
