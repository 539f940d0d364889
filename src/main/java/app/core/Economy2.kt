package app.core

import org.joda.time.Duration

/** Embedded counter, amount, currency, points and ban of a Track or Position. */
data class Economy2(
    val counter: Int?,
    val amount: Float?,
    val currency: String?,
    val points: Int?,
    val ban: Duration?
)
