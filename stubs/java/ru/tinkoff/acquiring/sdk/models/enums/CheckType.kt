// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves.
package ru.tinkoff.acquiring.sdk.models.enums

enum class CheckType { NO, HOLD, THREE_DS, THREE_DS_HOLD }
