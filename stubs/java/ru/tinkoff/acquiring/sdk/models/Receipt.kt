// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// a fiscal receipt. Only the members the app calls.
package ru.tinkoff.acquiring.sdk.models

import ru.tinkoff.acquiring.sdk.models.enums.Taxation

class Receipt(
    var items: ArrayList<Item>,
    var email: String?,
    var taxation: Taxation?
)
