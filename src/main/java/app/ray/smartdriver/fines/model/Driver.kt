package app.ray.smartdriver.fines.model

import org.joda.time.DateTime

/**
 * A driver licence with an optional name and fines summary. Only license lacks a default.
 */
data class Driver(
  val uid: Long = 0,
  val license: String,
  val name: String? = null,
  val finesCount: Int? = null,
  val finesAmount: Float? = null,
  val finesCurrency: String? = null,
  val finesLastCheck: DateTime? = null
)
