/*
 * Links a photo URL to a fine by fineId, and uid is 0 when not supplied.
 */
package app.ray.smartdriver.fines.model

data class Photo(
    val uid: Long = 0,
    val url: String,
    val fineId: Long
)
