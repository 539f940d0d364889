// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves.
package ru.tinkoff.acquiring.sdk.models.enums

enum class Taxation { OSN, USN_INCOME, USN_INCOME_OUTCOME, ENVD, ESN, PATENT }
