// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// a receipt line. Only the members the app calls.
package ru.tinkoff.acquiring.sdk.models

import ru.tinkoff.acquiring.sdk.models.enums.Tax

class Item(
    var name: String?,
    var price: Long?,
    var quantity: Double?,
    var amount: Long?,
    var tax: Tax?
)
