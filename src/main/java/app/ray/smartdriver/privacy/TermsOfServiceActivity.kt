/*
 * Shows the terms of service with the same list and annotation rendering as the privacy policy
 * screen, changing only the parts it lists and the analytics screen name.
 */
package app.ray.smartdriver.privacy

import ray.radardetector.R

public class TermsOfServiceActivity : PrivacyPolicyActivity() {
    override fun getAnalyticsScreenName(): String {
        return "Условия использования"
    }

    /**
     * Sixteen string parts, shown in this order; each is styled by the inherited applyAnnotations.
     */
    override val partResources: IntArray
        get() {
            return intArrayOf(
                R.string.termsOfServicePart1,
                R.string.termsOfServicePart2,
                R.string.termsOfServicePart3,
                R.string.termsOfServicePart4,
                R.string.termsOfServicePart5,
                R.string.termsOfServicePart6,
                R.string.termsOfServicePart7,
                R.string.termsOfServicePart8,
                R.string.termsOfServicePart9,
                R.string.termsOfServicePart10,
                R.string.termsOfServicePart11,
                R.string.termsOfServicePart12,
                R.string.termsOfServicePart13,
                R.string.termsOfServicePart14,
                R.string.termsOfServicePart15,
                R.string.termsOfServicePart16
            )
        }
}
