/*
 * Returns true at the first status with an active entitlement, checking in-apps before
 * subscriptions. Empty lists give false.
 */
@file:JvmName("ProductStatusKt")

package app.ray.billing.play.model

fun ProductStatus.isEntitlementActive(checkAlreadyOwned: Boolean = false): Boolean {
    for (inApp in inApps) {
        // When checkAlreadyOwned is true, statuses flagged alreadyOwned are skipped.
        if (inApp.isEntitlementActive && (!checkAlreadyOwned || !inApp.alreadyOwned)) {
            return true
        }
    }
    for (sub in subscriptions) {
        if (sub.isEntitlementActive && (!checkAlreadyOwned || !sub.alreadyOwned)) {
            return true
        }
    }
    return false
}
