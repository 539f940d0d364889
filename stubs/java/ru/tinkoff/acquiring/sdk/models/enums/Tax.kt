// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves.
package ru.tinkoff.acquiring.sdk.models.enums

enum class Tax { NONE, VAT_0, VAT_10, VAT_20, VAT_110, VAT_120 }
