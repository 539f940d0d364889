// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// the SDK screen state type that payment listeners receive.
package ru.tinkoff.acquiring.sdk.models

open class AsdkState
