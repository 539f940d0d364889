/*
 * A no-argument click callback that asks the adapter to open the premium-feature activity class
 * that CommonUtils returns.
 */
package app.ray.smartdriver.history

import app.ray.smartdriver.general.CommonUtils

internal class PremiumButtonClick(private val adapter: AccountAdapter) : () -> Unit {
    override fun invoke() {
        adapter.startPremiumActivity(CommonUtils.instance.getPremiumFeatureActivityClass())
    }
}
