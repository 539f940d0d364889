package app.ray.smartdriver.fines.view

import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment

/** One row of the fines list: a fine, or a payment (with its fine when stored). */
data class ListItem(val fine: Fine?, val payment: Payment?)
