/*
 * Economy holds an amount of money in one currency, a points value, a ban duration and a counter,
 * and it can travel through an Android Parcel. calculateEconomy reads the saved currency and
 * country. It looks up three per-country step tables for a before and an after speed value and
 * stores the drop in each as a new Economy. Callers fold such results into a running total with
 * accumulate, which changes and returns the receiver. Every lookup function lower-cases the code,
 * picks a city, edge or other-road branch, walks thresholds upward and gives 0 for unlisted codes.
 * writeToParcel and EconomyCreator must keep the same field order.
 */
package app.ray.smartdriver.tracking.statistics

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.core.Logger2
import app.ray.smartdriver.general.CountryUtils
import org.joda.time.Duration
import java.util.Currency
import java.util.Locale

/**
 * All five fields are mutable so accumulate can update the receiver in place. A null currency
 * means none has been adopted yet, and the defaults build an Economy that isEmpty reports as
 * empty.
 */
class Economy(var currency: Currency? = null, var money: Int = 0,
              var points: Int = 0, var ban: Duration = Duration(0L),
              var counter: Int = 0) : Parcelable {

    /**
     * Rebuilds a stored total from StatisticsPrefs. Currency.getInstance throws for a code that is
     * not a known ISO 4217 currency, so the stored currency code must be valid before this
     * constructor runs.
     */
    constructor(report: StatisticsPrefs) : this(
            Currency.getInstance(report.economyCurrency),
            report.economy,
            report.economyPoints,
            Duration(report.economyBanTime),
            report.economyCounter)

    /**
     * Adds another Economy into this one and returns this same object, so calls can be chained;
     * the argument is not modified. Money is summed only when the currencies match, while points
     * and ban time are always summed. Example: this holds 100 EUR, 2 points and counter 3. Adding
     * 50 USD and 1 point leaves 100 EUR, gives 3 points and counter 4, and logs a debug line.
     */
    fun accumulate(economy: Economy): Economy {
        // An empty argument changes nothing, not even counter, so results with nothing saved are
        // not counted.
        if(economy.isEmpty()) {
            return this
        }
        // The first non-null currency seen is adopted, so a fresh Economy with no currency takes
        // on the currency of whatever it first accumulates.
        if(currency == null && economy.currency != null) {
            currency = economy.currency
        }

        // Two null currencies also compare equal here, so money still adds up when neither side
        // has a currency.
        if (currency == economy.currency) {
            this.money += economy.money
        } else {
            // On a currency mismatch the incoming money is only logged and dropped; no conversion
            // is attempted.
            Logger2.debug("Economy", "Try to accumulate economy ${economy.money} ${economy.currency} " +
                    "with $money $currency")
        }

        // Points and ban are added even when the money was rejected above, so these totals can
        // include results whose money was not counted.
        points += economy.points
        // Joda Duration is immutable, so += calls plus, builds a new Duration and rebinds ban.
        ban += economy.ban

        // counter grows by one per merged non-empty result; the argument's own counter value is
        // not added.
        counter++
        return this
    }


    /**
     * True when money, points and ban are all zero or below. Currency and counter are not checked,
     * so Economy(counter = 5) still counts as empty, and so does one holding only negative
     * numbers.
     */
    fun isEmpty(): Boolean {
        return !(money > 0 || points > 0 || ban.millis > 0)
    }

    /**
     * 0 tells the framework that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as currency, money, points, ban, counter, and EconomyCreator reads them
     * in that exact order, so both must change together. Currency and Duration go through Java
     * serialization, and a null currency is written as a null entry.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(currency)
        out.writeInt(money)
        out.writeInt(points)
        out.writeSerializable(ban)
        out.writeInt(counter)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Economy> = EconomyCreator()

        /**
         * Computes what is saved by moving from the before speed value to the after one. Each
         * table is read for both values and the after result is subtracted from the before result.
         * Example for de with score 60 (not city), before 45 and after 25: the points table gives
         * 160 - 70 = 90, the counter table 2 - 1 = 1, and the ban table 30 days - 0 =
         * 2,592,000,000 ms.
         */
        fun calculateEconomy(context: Context, before: Int, after: Int, score: Int): Economy {
            // Currency is read from the same stored field the StatisticsPrefs constructor uses, so
            // results share the stored total's currency and accumulate adds their money instead of
            // dropping it.
            val currency = Currency.getInstance(StatisticsPrefs.accessor.forContext(context).economyCurrency)
            val country = CountryUtils.getSavedCountry(context)
            // score picks the city branch: for ru a score of 80 or below counts as city, elsewhere
            // 50 or below. For example, score 60 is city in ru but not in de.
            val isCity = if (country == "ru") score <= 80 else score <= 50

            // isEdge is always false in these calls, so only the city or the other-road branch of
            // each table is ever used from here.
            val pointsBefore = getPointsForCountry(country, isCity, false, before)
            val pointsAfter = getPointsForCountry(country, isCity, false, after)
            // Positive when the before value lands in a higher band than the after value; for de
            // non-city, 45 maps to 160 and 25 to 70, giving 90.
            val pointsEconomy = pointsBefore - pointsAfter

            val counterBefore = getCounterForCountry(country, isCity, false, before)
            val counterAfter = getCounterForCountry(country, isCity, false, after)
            // For countries without a counter table both lookups return 0, so this difference
            // stays 0.
            val counterEconomy = counterBefore - counterAfter

            val banTimeBefore = getBanDurationMillis(country, isCity, false, before)
            val banTimeAfter = getBanDurationMillis(country, isCity, false, after)
            // Ban times are Long milliseconds, so this difference stays Long and is clamped
            // against 0L below rather than 0.
            val banTimeEconomy = banTimeBefore - banTimeAfter

            // Some tables drop back to a lower value above their top band, as in the ch ban and
            // the gb and no counter tables. The after value can then outrank the before value and
            // make the difference negative, and max with 0 keeps every part non-negative. By
            // position, the points difference becomes money, the counter difference becomes
            // points, and counter starts at 0 for accumulate to raise.
            return Economy(currency, Math.max(pointsEconomy, 0), Math.max(counterEconomy, 0),
                    Duration(Math.max(banTimeEconomy, 0L)), 0)
        }

        /**
         * Returns a ban length in milliseconds, with days written as N * 24 * 3600 * 1000, so 28
         * days is 2,419,200,000 ms. The code is lower-cased with Locale.ENGLISH so matching does
         * not depend on the device locale. Only branches that test is_edge treat edge roads apart;
         * all others ignore the flag.
         */
        fun getBanDurationMillis(country: String, is_city: Boolean, is_edge: Boolean, speed: Int): Long {
            when (country.lowercase(Locale.ENGLISH)) {
                "at" ->
/* Австрия */
                    if (is_city) {
                        // at city: 40 or below gives no ban, 41 and up gives 28 days.
                        return if (speed < 41) {
                            0
                        } else 28L * 24 * 3600 * 1000
                    } else if (is_edge) {
                        // at edge roads never carry a ban, whatever the speed.
                        return 0
                    } else {
                        // Other at roads start the 28-day ban at 51 instead of 41.
                        return if (speed < 51) {
                            0
                        } else 28L * 24 * 3600 * 1000
                    }
                "be" ->
/* Бельгия */
                    return if (speed < 41) {
                        // be ignores road type: 41 and up gives 360 days.
                        0
                    } else 360L * 24 * 3600 * 1000
                "ch" ->
/* Швейцария */
                    if (is_city) {
                        // ch city: 21 to 30 gives 30 days, 31 to 50 gives 90 days, and 51 or more
                        // falls back to 0 through else; e.g. 45 gives 90 days, 55 gives 0.
                        return when {
                            speed <= 20 -> 0
                            speed < 31 -> 30L * 24 * 3600 * 1000
                            speed < 51 -> 90L * 24 * 3600 * 1000
                            else -> 0
                        }
                    } else if (is_edge) {
                        // ch edge: 31 to 34 gives 30 days, 35 to 80 gives 90 days, and 81 and up
                        // gives 0.
                        return when {
                            speed <= 30 -> 0
                            speed < 35 -> 30L * 24 * 3600 * 1000
                            speed < 81 -> 90L * 24 * 3600 * 1000
                            else -> 0
                        }
                    } else {
                        // Other ch roads follow the edge bands but stop the 90-day band at 60, so
                        // 70 gives 0 here and 90 days on an edge road.
                        return when {
                            speed <= 30 -> 0
                            speed < 35 -> 30L * 24 * 3600 * 1000
                            speed < 61 -> 90L * 24 * 3600 * 1000
                            else -> 0
                        }
                    }
                "dk" -> {
                    // dk checks city first, so the edge threshold of 56 is used only when is_city
                    // is false.
                    if (is_city) {
                        if (speed < 30) return 0
                        return 180L * 24 * 3600 * 1000
                    }

                    if (is_edge) {
                        if (speed < 56) return 0
                        return 180L * 24 * 3600 * 1000
                    }

                    if (speed < 48) return 0
                    return 180L * 24 * 3600 * 1000
                }
                "fi" -> {
                    // fi has no edge branch, so edge roads share the 36 threshold of other roads.
                    if (is_city) {
                        if (speed < 33) return 0
                        return 90L * 24 * 3600 * 1000
                    }

                    if (speed < 36) return 0
                    return 90L * 24 * 3600 * 1000
                }
                "fr" -> {
                    // fr and gb below ignore road type and use one threshold each: 31 and 48.
                    if (speed < 31) return 0
                    return 180L * 24 * 3600 * 1000
                }
                "gb" -> {
                    if (speed < 48) return 0
                    return 180L * 24 * 3600 * 1000
                }
                "de" -> {
                    // de city: 31 to 50 gives 30 days, 51 and up gives 90 days.
                    if (is_city) {
                        if (speed < 31) return 0
                        return if (speed < 51) 30L * 24 * 3600 * 1000 else 90L * 24 * 3600 * 1000
                    }

                    // Other de roads: 41 to 60 gives 30 days, 61 to 70 gives 60 days, 71 and up
                    // gives 90 days; e.g. 65 gives 5,184,000,000 ms.
                    if (speed < 41) return 0
                    if (speed < 61) return 30L * 24 * 3600 * 1000
                    return if (speed < 71) 60L * 24 * 3600 * 1000 else 90L * 24 * 3600 * 1000
                }
                "gr" ->
/* Греция */
                    return if (speed < 31) {
                        // gr, it, nl and nz below ignore road type and only check one threshold
                        // each.
                        0
                    } else 60L * 24 * 3600 * 1000
                "it" -> {
                    if (speed < 41) return 0
                    return 30L * 24 * 3600 * 1000
                }
                "nl" ->
/* Нидерландах */
                    return if (speed < 51) {
                        0
                    } else 30L * 24 * 3600 * 1000
                "nz" ->
/* Новая Зеландия */
                    return if (speed < 41) {
                        0
                    } else 28L * 24 * 3600 * 1000
                "pt" -> {
                    // pt city: 41 to 60 gives 180 days, 61 and up gives 360 days; other roads
                    // shift both steps up by 20.
                    if (is_city) {
                        if (speed < 41) return 0
                        return if (speed < 61) 180L * 24 * 3600 * 1000 else 360L * 24 * 3600 * 1000
                    }

                    if (speed < 61) return 0
                    return if (speed < 81) 180L * 24 * 3600 * 1000 else 360L * 24 * 3600 * 1000
                }
                "es" ->
/* Испания */
                    return if (is_city) {
                        // es uses inclusive bounds: exactly 40 in a city or exactly 60 elsewhere
                        // still gives 0.
                        if (speed <= 40) 0 else 60L * 24 * 3600 * 1000
                    } else {
                        if (speed <= 60) 0 else 60L * 24 * 3600 * 1000
                    }
                "sw" -> {
                    // sw city: anything above 20 gives 120 days.
                    if (is_city) {
                        return if (speed <= 20) 0 else 120L * 24 * 3600 * 1000
                    }

                    // Other sw roads: 31 to 36 gives 60 days, above 36 gives 120 days.
                    if (speed <= 30) return 0
                    return if (speed <= 36) 60L * 24 * 3600 * 1000 else 120L * 24 * 3600 * 1000
                }
                "hr" ->
/* Хорватия */
                    return if (speed < 51) 0 else 360L * 24 * 3600 * 1000
            }
            // Every listed branch returns inside the when, so this 0 is reached only for codes not
            // listed.
            return 0
        }

        /**
         * Returns the value from a per-country step table for a speed value. Bands are checked
         * from the lowest up and the first matching bound wins. Bounds mix < and <= from country
         * to country, so a boundary value must be read per branch. Unlisted codes return 0.
         */
        fun getPointsForCountry(countryCode: String, isCity: Boolean, isEdge: Boolean, speed: Int): Int {
            when (countryCode.lowercase(Locale.ENGLISH)) {
                "at" ->
/* Австрия */
                    if (isCity) {
                        // at city: e.g. 25 gives 64, 35 gives 115, and 41 and above gives 150.
                        when {
                            speed <= 0 -> return 0
                            speed < 21 -> return 45
                            speed < 31 -> return 64
                            speed < 41 -> return 115
                            else -> return 150
                        }
                    } else if (isEdge) {
                        when {
                            speed <= 0 -> return 0
                            speed < 21 -> return 45
                            else -> return 60
                        }
                    } else {
                        // Other at roads return 0 from 51 upward through else.
                        when {
                            speed <= 0 -> return 0
                            speed < 31 -> return 71
                            speed < 41 -> return 150
                            speed < 51 -> return 225
                            else -> return 0
                        }
                    }
                "be" ->
/* Бельгия */
                    when {
                        // be has no zero-or-below case; any value under 11, negatives included,
                        // gives 0.
                        speed < 11 -> return 0
                        speed < 31 -> return 150
                        speed < 41 -> return 230
                        else -> return 1500
                    }
                "br" ->
/* Бразилия */
                    when {
                        // br bounds are inclusive: 20 gives 85, 21 gives 127.
                        speed <= 9 -> return 0
                        speed <= 20 -> return 85
                        speed <= 40 -> return 127
                        else -> return 191
                    }
                "cz" ->
/* Чехия */
                    if (isCity) {
                        // cz city steps at 20 and 40, other roads at 30 and 50; both top out at
                        // 5000.
                        when {
                            speed <= 0 -> return 0
                            speed < 20 -> return 500
                            speed < 40 -> return 1000
                            else -> return 5000
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 30 -> return 500
                            speed < 50 -> return 1000
                            else -> return 5000
                        }
                    }
                "ch" ->
/* Швейцария */
                    if (isCity) {
                        // ch city climbs to 600 from 21, edge roads only from 31, other roads from
                        // 30.
                        when {
                            speed <= 0 -> return 0
                            speed < 5 -> return 40
                            speed < 11 -> return 120
                            speed < 16 -> return 250
                            speed < 21 -> return 400
                            else -> return 600
                        }
                    } else if (isEdge) {
                        when {
                            speed <= 0 -> return 0
                            speed < 6 -> return 20
                            speed < 11 -> return 60
                            speed < 16 -> return 120
                            speed < 21 -> return 180
                            speed < 26 -> return 260
                            speed < 31 -> return 400
                            else -> return 600
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 6 -> return 40
                            speed < 11 -> return 100
                            speed < 16 -> return 160
                            speed < 21 -> return 240
                            speed < 30 -> return 400
                            else -> return 600
                        }
                    }
                "de" ->
/* Германия */
                    if (isCity) {
                        // de city: e.g. 45 gives 200; the other-road table below is lower in every
                        // band, 600 at the top against 680.
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 15
                            speed < 16 -> return 25
                            speed < 21 -> return 35
                            speed < 26 -> return 80
                            speed < 31 -> return 100
                            speed < 41 -> return 160
                            speed < 51 -> return 200
                            speed < 61 -> return 280
                            speed < 71 -> return 480
                            else -> return 680
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 10
                            speed < 16 -> return 20
                            speed < 21 -> return 30
                            speed < 26 -> return 70
                            speed < 31 -> return 80
                            speed < 41 -> return 120
                            speed < 51 -> return 160
                            speed < 61 -> return 240
                            speed < 71 -> return 440
                            else -> return 600
                        }
                    }
                "dk" ->
/* Дания */
                    if (isCity) {
                        // dk checks city before edge, so the edge table applies only when isCity
                        // is false.
                        when {
                            speed <= 0 -> return 0
                            speed < 10 -> return 1000
                            speed < 15 -> return 1500
                            speed < 20 -> return 2500
                            speed < 30 -> return 3000
                            speed < 35 -> return 4000
                            speed < 40 -> return 4500
                            speed < 45 -> return 5000
                            speed < 50 -> return 6000
                            else -> return 6500
                        }
                    } else if (isEdge) {
                        // Edge bands are 11 wide, except the last, which ends before 109.
                        when {
                            speed <= 0 -> return 0
                            speed < 22 -> return 1000
                            speed < 33 -> return 1500
                            speed < 44 -> return 2000
                            speed < 55 -> return 2500
                            speed < 66 -> return 3000
                            speed < 77 -> return 4000
                            speed < 88 -> return 5000
                            speed < 99 -> return 5500
                            speed < 109 -> return 7000
                            else -> return 8000
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 16 -> return 1000
                            speed < 24 -> return 1500
                            speed < 32 -> return 2500
                            speed < 48 -> return 3000
                            speed < 56 -> return 4000
                            speed < 64 -> return 4500
                            speed < 72 -> return 5000
                            speed < 80 -> return 6000
                            else -> return 6500
                        }
                    }
                "fi" ->
/* Финляндия */
                    if (isCity) {
                        when {
                            speed <= 0 -> return 0
                            // fi city already gives 170 at 1, while the other-road table below
                            // returns 0 up to 11 inclusive.
                            speed < 16 -> return 170
                            speed < 21 -> return 200
                            speed < 24 -> return 312
                            speed < 27 -> return 364
                            speed < 30 -> return 416
                            speed < 33 -> return 468
                            speed < 36 -> return 520
                            speed < 39 -> return 572
                            speed < 42 -> return 624
                            speed < 45 -> return 676
                            else -> return 728
                        }
                    } else {
                        when {
                            speed <= 11 -> return 0
                            speed < 16 -> return 200
                            speed < 24 -> return 260
                            speed < 27 -> return 312
                            speed < 30 -> return 364
                            speed < 33 -> return 416
                            speed < 36 -> return 468
                            speed < 39 -> return 520
                            speed < 42 -> return 572
                            speed < 45 -> return 624
                            speed < 48 -> return 676
                            else -> return 728
                        }
                    }
                "fr" -> {
/* Франция */
                    if (speed <= 20) return 68
                    // fr has no zero case: 20 or below, including 0 and negatives, gives 68 from
                    // the line above. 21 to 50 gives 135, 51 and up 1500, so a before of 30 and an
                    // after of 0 still leaves 135 - 68 = 67.
                    return if (speed < 51) 135 else 1500
                }
                "gb" -> {
                    // gb is flat: any positive value gives 100, whatever the road type.
                    if (speed <= 0) return 0
                    return 100
                }
                "gr" ->
/* Греция */
                    if (speed <= 20)
                        // gr also has no zero case: 20 or below, including 0, gives 40.
                        return 40
                    else if (speed < 31)
                        return 100
                    else
                        return 350
                "hu" ->
/* Венгрия */
                    if (isCity) {
                        when {
                            // hu starts charging at 15 in cities and on other roads but only at 20
                            // on edge roads.
                            speed <= 14 -> return 0
                            speed < 26 -> return 90
                            speed < 36 -> return 135
                            speed < 46 -> return 180
                            speed < 56 -> return 270
                            speed < 66 -> return 390
                            speed < 76 -> return 600
                            else -> return 900
                        }
                    } else if (isEdge) {
                        when {
                            speed <= 19 -> return 0
                            speed < 36 -> return 90
                            speed < 51 -> return 135
                            speed < 66 -> return 180
                            speed < 81 -> return 270
                            speed < 96 -> return 390
                            speed < 111 -> return 600
                            else -> return 900
                        }
                    } else {
                        when {
                            speed <= 14 -> return 0
                            speed < 31 -> return 90
                            speed < 46 -> return 135
                            speed < 61 -> return 180
                            speed < 76 -> return 270
                            speed < 91 -> return 390
                            speed < 106 -> return 600
                            else -> return 900
                        }
                    }
                "ie" -> {
/* Ирландия */
                    if (speed <= 1) return 0
                    // ie is flat: 2 and up gives 80.
                    return 80
                }
                "it" ->
/* Италия */
                    if (speed <= 0) {
                        // it ignores road type: 1 to 9 gives 35, 10 to 40 gives 143, 41 and up
                        // 357.
                        return 0
                    } else if (speed < 10) {
                        return 35
                    } else if (speed < 41) {
                        return 143
                    } else {
                        return 357
                    }
                "lv" ->
/* Латвия */
                    if (isCity) {
                        // lv city values are higher than the other-road values in every band above
                        // 10.
                        when {
                            speed <= 10 -> return 0
                            speed < 21 -> return 40
                            speed < 31 -> return 80
                            speed < 41 -> return 160
                            speed < 51 -> return 240
                            speed < 61 -> return 360
                            speed < 71 -> return 540
                            else -> return 680
                        }
                    } else {
                        when {
                            speed <= 10 -> return 0
                            speed < 21 -> return 20
                            speed < 31 -> return 40
                            speed < 41 -> return 80
                            speed < 51 -> return 160
                            speed < 61 -> return 240
                            speed < 71 -> return 360
                            else -> return 480
                        }
                    }
                "lu" ->
/* Лукхембург */
                    if (isCity) {
                        when {
                            speed <= 3 -> return 0
                            speed < 16 -> return 49
                            else -> return 145
                        }
                    } else if (isEdge) {
                        // lu edge roads use the same bands and values as the hu edge table.
                        when {
                            speed <= 19 -> return 0
                            speed < 36 -> return 90
                            speed < 51 -> return 135
                            speed < 66 -> return 180
                            speed < 81 -> return 270
                            speed < 96 -> return 390
                            speed < 111 -> return 600
                            else -> return 900
                        }
                    } else {
                        when {
                            speed <= 4 -> return 0
                            speed < 31 -> return 49
                            else -> return 145
                        }
                    }
                "nl" ->
/* Нидерланды */
                    if (isCity) {
                        // nl city has one wide band: 8 through 60 all give 56.
                        when {
                            speed <= 7 -> return 0
                            speed < 61 -> return 56
                            speed < 71 -> return 98
                            else -> return 207
                        }

                    } else if (isEdge) {
                        when {
                            speed <= 7 -> return 0
                            speed < 11 -> return 50
                            speed < 21 -> return 88
                            speed < 31 -> return 186
                            else -> return 311
                        }
                    } else {
                        when {
                            speed <= 6 -> return 0
                            speed < 11 -> return 45
                            speed < 21 -> return 92
                            else -> return 196
                        }
                    }
                "no" ->
/* Норвегия */
                    if (isCity) {
                        // no city tops out at 8500 from 21, while other roads keep climbing to
                        // 10650 from 36.
                        when {
                            speed <= 0 -> return 0
                            speed < 6 -> return 800
                            speed < 11 -> return 2100
                            speed < 16 -> return 3800
                            speed < 21 -> return 5500
                            else -> return 8500
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 6 -> return 800
                            speed < 11 -> return 2100
                            speed < 16 -> return 3400
                            speed < 21 -> return 4700
                            speed < 26 -> return 6400
                            speed < 31 -> return 8500
                            speed < 36 -> return 10200
                            else -> return 10650
                        }
                    }
                "nz" ->
/* Новая Зеландия */
                    when {
                        // nz ignores road type; the bands are 5 wide from 10 up to 45.
                        speed <= 0 -> return 0
                        speed < 10 -> return 30
                        speed < 16 -> return 80
                        speed < 21 -> return 120
                        speed < 26 -> return 170
                        speed < 31 -> return 230
                        speed < 36 -> return 300
                        speed < 41 -> return 400
                        speed < 46 -> return 510
                        else -> return 630
                    }
                "pl" ->
/* Польша */
                    when {
                        // pl ignores road type and rises by 100 per 10-unit band up to 500 at 51.
                        speed <= 0 -> return 0
                        speed < 11 -> return 50
                        speed < 21 -> return 100
                        speed < 31 -> return 200
                        speed < 41 -> return 300
                        speed < 51 -> return 400
                        else -> return 500
                    }
                "pt" ->
/* Португалия */
                    if (isCity) {
                        when {
                            speed <= 4 -> return 0
                            speed < 21 -> return 60
                            speed < 41 -> return 120
                            speed < 61 -> return 300
                            else -> return 500
                        }
                    } else {
                        when {
                            speed <= 4 -> return 0
                            speed < 31 -> return 60
                            speed < 61 -> return 120
                            speed < 81 -> return 300
                            else -> return 500
                        }
                    }
                "ro" ->
/* Румыния */
                    if (speed <= 9) {
                        // ro ignores road type and starts at 10.
                        return 0
                    } else if (speed < 21) {
                        return 446
                    } else if (speed < 31) {
                        return 669
                    } else if (speed < 41) {
                        return 892
                    } else if (speed < 51) {
                        return 1338
                    } else {
                        return 2007
                    }
                "sk" ->
/* Словакия */
                    if (isCity) {
                        // sk mixes bounds: 19 gives 50 but 20 gives 80.
                        when {
                            speed <= 6 -> return 0
                            speed < 11 -> return 20
                            speed < 16 -> return 40
                            speed < 20 -> return 50
                            speed < 26 -> return 80
                            speed < 31 -> return 140
                            speed < 36 -> return 200
                            speed < 41 -> return 280
                            speed < 46 -> return 360
                            speed < 51 -> return 400
                            speed < 56 -> return 540
                            else -> return 650
                        }
                    } else {
                        when {
                            speed <= 6 -> return 0
                            speed < 16 -> return 20
                            speed < 26 -> return 40
                            speed < 30 -> return 50
                            speed < 36 -> return 100
                            speed < 41 -> return 200
                            speed < 46 -> return 300
                            speed < 51 -> return 400
                            speed < 56 -> return 500
                            else -> return 650
                        }
                    }
                "si" ->
/* Словения */
                    if (isCity) {
                        // si has separate city, edge and other tables; all three end at 600.
                        when {
                            speed <= 0 -> return 0
                            speed < 6 -> return 20
                            speed < 11 -> return 40
                            speed < 21 -> return 125
                            speed < 31 -> return 250
                            speed < 51 -> return 500
                            else -> return 600
                        }
                    } else if (isEdge) {
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 20
                            speed < 31 -> return 40
                            speed < 41 -> return 80
                            speed < 51 -> return 125
                            speed < 61 -> return 500
                            else -> return 600
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 20
                            speed < 21 -> return 40
                            speed < 31 -> return 80
                            speed < 41 -> return 125
                            speed < 51 -> return 250
                            else -> return 600
                        }
                    }
                "es" ->
/* Испания */
                    if (isCity) {
                        // es city steps every 10 from 21; other roads start the 150 band at 31.
                        when {
                            speed <= 0 -> return 0
                            speed < 21 -> return 50
                            speed < 31 -> return 150
                            speed < 41 -> return 200
                            speed < 51 -> return 250
                            else -> return 300
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 31 -> return 50
                            speed < 51 -> return 150
                            speed < 61 -> return 200
                            speed < 71 -> return 250
                            else -> return 300
                        }
                    }
                "sw" ->
                    if (isCity) {
                        // sw city: any positive value costs at least 2000, rising by 400 per
                        // 5-unit band to 4000 from 31.
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 2000
                            speed < 16 -> return 2400
                            speed < 21 -> return 2800
                            speed < 26 -> return 3200
                            speed < 31 -> return 3600
                            else -> return 4000
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 1500
                            speed < 16 -> return 2000
                            speed < 21 -> return 2400
                            speed < 26 -> return 2800
                            speed < 31 -> return 3200
                            speed < 36 -> return 3600
                            else -> return 4000
                        }
                    }
                "hr" ->
/* Хорватия */
                    if (isCity) {
                        // hr city charges from 1, while other roads give 0 up to 10 inclusive.
                        when {
                            speed <= 0 -> return 0
                            speed < 11 -> return 300
                            speed < 21 -> return 500
                            speed < 31 -> return 1000
                            speed < 51 -> return 2000
                            else -> return 5000
                        }
                    } else {
                        when {
                            speed <= 10 -> return 0
                            speed < 31 -> return 500
                            speed < 51 -> return 1000
                            else -> return 3000
                        }
                    }
                "il" ->
/* Израиль */
                    if (isCity) {
                        // il city steps to 750 at 21, other roads at 26.
                        when {
                            speed <= 0 -> return 0
                            speed < 21 -> return 250
                            else -> return 750
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 26 -> return 250
                            else -> return 750
                        }
                    }
                "ua" -> {
                    // ua ignores road type: 20 to 49 gives 255, 50 and up gives 510.
                    if (speed < 20) return 0
                    return if (speed < 50) 255 else 510
                }

                "by" ->
/* Беларусь */
                    if (speed <= 9) {
                        // by ignores road type and starts at 10.
                        return 0
                    } else if (speed < 20) {
                        return 14
                    } else if (speed < 30) {
                        return 54
                    } else if (speed < 40) {
                        return 108
                    } else {
                        return 162
                    }
                "ru" -> {
                    // ru ignores road type: 19 gives 0, 20 gives 500, 79 gives 2500, 80 gives
                    // 5000.
                    if (speed < 20) return 0
                    if (speed < 40) return 500
                    if (speed < 60) return 1000
                    return if (speed < 80) 2500 else 5000
                }

                "kz" ->

/* Казахстан */
                    if (speed < 10) {
                        // kz ignores road type: below 10 gives 0, then three steps at 10, 20 and
                        // 40.
                        return 0
                    } else if (speed < 20) {
                        return 12625
                    } else if (speed < 40) {
                        return 25250
                    } else {
                        return 50500
                    }
                "kg" ->
/* Киргизия */
                    if (speed <= 9) {
                        // kg bounds are inclusive: 20 gives 1000, 21 gives 3000.
                        return 0
                    } else if (speed <= 20) {
                        return 1000
                    } else if (speed <= 40) {
                        return 3000
                    } else if (speed <= 60) {
                        return 5500
                    } else {
                        return 7500
                    }
                "uz" -> {
                    // uz values are large but stay far below Int.MAX_VALUE, so the subtraction in
                    // calculateEconomy cannot overflow.
                    if (speed <= 0) return 0
                    if (speed < 20) return 223000
                    return if (speed < 40) 1115000 else 2007000
                }
            }
            // Every listed branch returns inside the when, so this 0 is only for codes not listed.
            return 0
        }

        /**
         * Returns the counter-table value for a speed value. Only br, cz, de, dk, es, fr, gb, hr,
         * ie, il, it, no and pl have tables; every other code returns 0, so calculateEconomy puts
         * 0 in the points field there.
         */
        fun getCounterForCountry(country: String, isCity: Boolean, isEdge: Boolean, speed: Int): Int {
            when (country.lowercase(Locale.ENGLISH)) {
                "br" ->
/* Бразилия */
                    return if (speed <= 9) {
                        // br ignores road type and uses mixed bounds: 9 gives 0, 10 gives 4.
                        0
                    } else if (speed < 20) {
                        4
                    } else if (speed < 40) {
                        5
                    } else {
                        7
                    }
                "cz" ->
/* Чехия */
                    if (isCity) {
                        // cz starts at 6 in cities but at 11 on other roads.
                        when {
                            speed <= 5 -> return 0
                            speed < 20 -> return 2
                            speed < 40 -> return 3
                            else -> return 5
                        }
                    } else {
                        when {
                            speed <= 10 -> return 0
                            speed < 30 -> return 2
                            speed < 50 -> return 3
                            else -> return 5
                        }
                    }
                "de" ->
/* Германия */
                    if (isCity) {
                        when {
                            // de city steps to 1 at 21 and to 2 at 31; other roads keep 1 up to
                            // 40.
                            speed < 21 -> return 0
                            speed < 31 -> return 1
                            else -> return 2
                        }
                    } else {
                        when {
                            speed < 21 -> return 0
                            speed < 41 -> return 1
                            else -> return 2
                        }
                    }
                "dk" ->
/* Дания */
                    if (isCity) {
                        // dk has a single step per road type: 15 in cities, 33 on edge roads, 24
                        // elsewhere.
                        return if (speed < 15) 0 else 1
                    } else {
                        if (isEdge) {
                            return if (speed < 33) 0 else 1
                        } else {
                            return if (speed < 24) 0 else 1
                        }
                    }
                "es" ->
/* Испания */
                    if (isCity) {
                        // es city gives 0 up to 20 inclusive, while other roads give 2 for any
                        // positive value up to 50.
                        when {
                            speed <= 20 -> return 0
                            speed < 31 -> return 2
                            speed < 41 -> return 4
                            speed < 61 -> return 6
                            else -> return 12
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 51 -> return 2
                            speed < 61 -> return 4
                            speed < 71 -> return 6
                            else -> return 12
                        }
                    }
                "fr" ->
/* Франция */
                    return if (speed <= 20) {
                        // fr ignores road type: 21 gives 2, 41 gives 4, 51 and up gives 6.
                        0
                    } else if (speed < 31) {
                        2
                    } else if (speed < 41) {
                        3
                    } else if (speed < 51) {
                        4
                    } else {
                        6
                    }
                "gb" ->
                    return if (speed <= 0) {
                        // gb rises to 5 for 43 to 48, then returns 0 from 49. A before of 50 with
                        // an after of 45 gives 0 - 5, which calculateEconomy clamps to 0.
                        0
                    } else if (speed < 25) {
                        3
                    } else if (speed < 43) {
                        4
                    } else if (speed < 49) {
                        5
                    } else {
                        0
                    }
                "hr" ->
/* Хорватия */
                    if (isCity) {
                        when {
                            speed <= 20 -> return 0
                            speed < 31 -> return 1
                            speed < 51 -> return 2
                            else -> return 3
                        }
                    } else {
                        // hr other roads jump straight from 0 to 3 above 50.
                        return if (speed <= 50) 0 else 3
                    }
                "ie" ->
/* Ирландия */
                    return if (speed <= 1) 0 else 3
                "il" ->
/* Израиль */
                    if (isCity) {
                        when {
                            speed <= 0 -> return 0
                            speed < 21 -> return 8
                            else -> return 10
                        }
                    } else {
                        when {
                            speed <= 0 -> return 0
                            speed < 26 -> return 8
                            else -> return 10
                        }
                    }
                "it" ->
/* Италия */
                    return if (speed <= 10) {
                        // it ignores road type: 11 to 40 gives 2, 41 and up gives 10.
                        0
                    } else if (speed < 41) {
                        2
                    } else {
                        10
                    }
                "no" ->
/* Норвегия */
                    if (isCity) {
                        when {
                            // no city gives 3 for 16 to 25 and 0 from 26; other roads give 3 for
                            // 21 to 40 and 0 from 41.
                            speed <= 10 -> return 0
                            speed < 16 -> return 2
                            speed < 26 -> return 3
                            else -> return 0
                        }
                    } else {
                        when {
                            speed <= 16 -> return 0
                            speed < 21 -> return 2
                            speed < 41 -> return 3
                            else -> return 0
                        }
                    }
                "pl" ->
/* Польша */
                    return if (speed <= 0) {
                        // pl ignores road type; the step from 1 to 2 and then to 4 and upward in
                        // twos follows 10-unit bands.
                        0
                    } else if (speed < 11) {
                        1
                    } else if (speed < 21) {
                        2
                    } else if (speed < 31) {
                        4
                    } else if (speed < 41) {
                        6
                    } else if (speed < 51) {
                        8
                    } else {
                        10
                    }
            }
            // Every listed branch returns inside the when, so only unlisted codes reach this 0.
            return 0
        }
    }

    /**
     * Rebuilds an Economy from a Parcel in the order writeToParcel wrote it: currency, money,
     * points, ban, counter.
     */
    class EconomyCreator : Parcelable.Creator<Economy> {
        override fun createFromParcel(parcel: Parcel): Economy {
            // The currency cast is nullable because writeToParcel may write a null currency. The
            // ban cast is non-null, which matches writeToParcel, since ban is a non-null field.
            return Economy(
                    parcel.readSerializable() as Currency?,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readSerializable() as Duration,
                    parcel.readInt())
        }

        /**
         * Parcel uses this when reading arrays of Economy; every slot starts as null until it is
         * filled.
         */
        override fun newArray(size: Int): Array<Economy?> = arrayOfNulls(size)
    }
}
