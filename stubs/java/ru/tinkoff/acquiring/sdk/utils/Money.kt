// Stand-in for the Tinkoff acquiring SDK (ru.tinkoff.acquiring:ui), which no registry here serves:
// an amount kept in kopecks. Only the members the app calls.
package ru.tinkoff.acquiring.sdk.utils

class Money private constructor(val coins: Long) {

    override fun toString(): String = "${coins / 100}.${"%02d".format(coins % 100)}"

    companion object {
        @JvmStatic
        fun ofRubles(rubles: Long): Money = Money(rubles * 100)
    }
}
