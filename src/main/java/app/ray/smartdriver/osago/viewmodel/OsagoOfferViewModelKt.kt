/*
 * Filters, converts and logs OSAGO insurer quote lists using remote config values read through
 * GoogleProxy. The osago_hide_insurers value is a JSON object whose fast and full arrays hold
 * insurer ids to hide. Pre-calculation results are filtered with the fast list. Re-calculation
 * results are filtered with the full list, a minimal bonus and a pay URL check, and both kinds are
 * sorted by price. The log helpers build one summary line, naming insurers from a company list,
 * and the last functions map owner gender and document type enums onto the insurer models.
 */
@file:JvmName("OsagoOfferViewModelKt")

package app.ray.smartdriver.osago.viewmodel

import app.core.Logger2
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.insapp.models.Document
import app.ray.smartdriver.osago.insapp.models.InsureCompany
import app.ray.smartdriver.osago.insapp.models.Insurer
import app.ray.smartdriver.osago.insapp.models.Owner
import app.ray.smartdriver.osago.insapp.models.PreCalcInsurerResult
import app.ray.smartdriver.osago.insapp.models.PreCalcInsurers
import app.ray.smartdriver.osago.insapp.models.ReCalcInsurerResult
import app.ray.smartdriver.osago.insapp.models.ReCalcInsurers
import app.ray.smartdriver.proxy.GoogleProxy
import org.json.JSONObject

/**
 * Any failure, such as a missing key, bad JSON or a non-integer entry, is logged, and the ids read
 * before it are returned, so an unparsable value yields an empty list.
 */
private fun parseHiddenInsurers(proxy: GoogleProxy, full: Boolean): List<Int> {
    val res = ArrayList<Int>()
    try {
        val str = proxy.getStringValue("osago_hide_insurers")
        val jo = JSONObject(str)
        val arr = jo.getJSONArray(if (full) "full" else "fast")
        if (arr.length() > 0)
            for (i in 0 until arr.length())
                res.add(arr.getInt(i))
    } catch (e: Exception) {
        Logger2.error("OsagoOffersViewModel", e)
    }
    return res
}

fun loadHiddenInsurers(proxy: GoogleProxy, full: Boolean): List<Int> {
    return parseHiddenInsurers(proxy, full)
}

fun filterPreCalc(insurers: PreCalcInsurers): PreCalcInsurers {
    return excludeHiddenPreCalc(insurers)
}

fun filterReCalc(insurers: ReCalcInsurers): ReCalcInsurers {
    return excludeHiddenReCalc(insurers)
}

/**
 * Only complete entries are filtered and sorted ascending by price; failed and inProgress pass
 * through unchanged.
 */
private fun excludeHiddenPreCalc(insurers: PreCalcInsurers): PreCalcInsurers {
    val proxy = GoogleProxy.getInstance()
    val hiddenInsurers = parseHiddenInsurers(proxy, false)
    return PreCalcInsurers(
        complete = insurers.complete?.filter { !hiddenInsurers.contains(it.insurer) }
            ?.sortedBy { it.price },
        failed = insurers.failed,
        inProgress = insurers.inProgress
    )
}

/**
 * Keeps only insurer and price, and sets the other two result fields to null.
 */
private val toFull: (PreCalcInsurerResult) -> ReCalcInsurerResult = {
    ReCalcInsurerResult(null, it.insurer, null, it.price)
}

fun PreCalcInsurers.toReCalcInsurers(): ReCalcInsurers {
    return convertToReCalc(this)
}

/**
 * failed is passed through as it is, and needAction is set to null.
 */
private fun convertToReCalc(insurers: PreCalcInsurers): ReCalcInsurers {
    return ReCalcInsurers(
        complete = insurers.complete?.map(toFull),
        failed = insurers.failed,
        inProgress = insurers.inProgress?.map(toFull),
        needAction = null
    )
}

/**
 * An entry is kept only if its bonus is non-null and at least the configured minimum, its payUrl
 * is not blank and its id is not in the full hidden list; with a minimum of 2.0, entries with
 * bonuses 1.5 and 3 keep only the 3.
 */
private fun excludeHiddenReCalc(insurers: ReCalcInsurers): ReCalcInsurers {
    val proxy = GoogleProxy.getInstance()
    val min = proxy.getDoubleValue("osago_minimal_bonus")
    val hiddenInsurers = parseHiddenInsurers(proxy, true)

    return ReCalcInsurers(
        complete = insurers.complete?.filter { it.bonus != null && it.bonus.toDouble() >= min }
            ?.filter { !it.payUrl.isNullOrBlank() }
            ?.filter { !hiddenInsurers.contains(it.insurer) }
            ?.sortedBy { it.price },
        failed = insurers.failed,
        inProgress = insurers.inProgress,
        needAction = insurers.needAction
    )
}

/**
 * The id must belong to a company in the list, or the !! throws NullPointerException.
 */
fun findInsurerName(insurers: List<InsureCompany>, id: Int): String? {
    return insurers.firstOrNull { it.id == id }!!.name
}

/**
 * complete and inProgress must be non-null, and each failed entry must carry data with a non-null
 * errors list, or the !! operators throw.
 */
fun PreCalcInsurers.logPreCalc(insurers: List<InsureCompany>) {
    val complete = this.complete!!.map { findInsurerName(insurers, it.insurer!!) + " " + it.price }
    val inProgress = this.inProgress!!.map { findInsurerName(insurers, it.insurer!!) }
    var message = "${complete.size} complete: $complete, ${inProgress.size} in progress: $inProgress"
    if (!failed.isNullOrEmpty()) {
        // failures with error code 40001 are left out of the listing
        val failed = this.failed!!.filter { result -> result.data!!.errors!!.none { it.code == "40001" } }
        message += ", ${this.failed!!.size} failed: $failed"
    }

    Logger2.info("OsagoOffersViewModel", message)
}

fun ReCalcInsurers.logReCalc(insurers: List<InsureCompany>) {
    val complete = this.complete!!.map { findInsurerName(insurers, it.insurer!!) + " ${it.price}/${it.bonus}" }
    val inProgress = this.inProgress!!.map { findInsurerName(insurers, it.insurer!!) }
    var message = "${complete.size} complete: $complete, ${inProgress.size} in progress: $inProgress"
    if (!failed.isNullOrEmpty()) {
        // failures with error code 40001 are left out of the listing
        val failed = this.failed!!.filter { result -> result.data!!.errors!!.none { it.code == "40001" } }
        message += ", ${this.failed!!.size} failed: $failed"
    }
    if (!needAction.isNullOrEmpty()) {
        val mapped = this.needAction?.map { findInsurerName(insurers, it.insurer!!) }
        message += ", ${mapped!!.size} need action: $mapped"
    }

    Logger2.info("OsagoOffersViewModel", message)
}

fun mapGender(gender: Owner.Gender): Insurer.Gender {
    return gender.toInsurerGender()
}

/**
 * The when covers both enum values as an expression, so adding a gender fails compilation until it
 * is mapped here.
 */
private fun Owner.Gender.toInsurerGender(): Insurer.Gender = when (this) {
    Owner.Gender.Male -> Insurer.Gender.Male
    Owner.Gender.Female -> Insurer.Gender.Female
}

fun mapDocumentType(type: Vehicle.DocumentType): Document.Type {
    return type.toDocumentType()
}

private fun Vehicle.DocumentType.toDocumentType(): Document.Type = when (this) {
    Vehicle.DocumentType.Sts -> Document.Type.Sts
    Vehicle.DocumentType.Pts -> Document.Type.Pts
}
