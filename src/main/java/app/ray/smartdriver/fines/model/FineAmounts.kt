package app.ray.smartdriver.fines.model

import org.joda.time.DateTime

/** The amount with the 50% discount for early payment. */
fun Fine.getAmountSale(): Float = amount / 2

/** What is due now: the discounted amount while the discount runs on an unpaid fine, else the full one. */
fun getPrice(fine: Fine): Float =
    if (fine.saleActive && fine.paymentStatus == PaymentStatus.None) fine.getAmountSale() else fine.amount

/** The time of day of [date] as "HH:mm"; empty when the record holds no time (midnight). */
fun getFineTime(date: DateTime): String = if (date.millisOfDay == 0) "" else date.toString("HH:mm")
