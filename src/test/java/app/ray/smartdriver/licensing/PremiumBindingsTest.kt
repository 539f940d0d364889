/*
 * Inflates premium and referral layouts through their generated view bindings under a themed
 * application context and asserts that one view from each binding is non-null. A generated
 * binding's inflate throws when a view it requires is missing from the layout, so these calls fail
 * as soon as a layout loses an id that its binding expects.
 */
package app.ray.smartdriver.licensing

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import app.core.ActivityPremiumStatusUpdateBinding
import app.core.ActivityReferralStatusBinding
import app.core.PremiumBinding
import app.core.PremiumDiscountBinding
import app.core.PremiumFeatureBinding
import app.core.PremiumTopFeaturesBinding
import app.core.ReferralDialogBinding
import app.core.ReferralInfoBinding
import app.core.RenewDialogBinding
import ray.radardetector.databinding.ReferralActivateBinding
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The premium and referral layouts are checked against their bindings here.
@RunWith(RobolectricTestRunner::class)
class PremiumBindingsTest {

    @Test
    fun premiumLayoutsHoldEveryViewTheirBindingsLookUp() {
        // The application is wrapped in an AppCompat Light theme rather than used alone, so theme
        // attributes that the layouts reference can resolve during inflation.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light
        )
        val inflater = LayoutInflater.from(context)
        // loading is the nested binding of an included layout, so this also checks that the
        // include keeps its ids; the second PremiumBinding inflate below builds a fresh view tree.
        assertNotNull(PremiumBinding.inflate(inflater).loading.loadingOfferLayout)
        assertNotNull(PremiumDiscountBinding.inflate(inflater).buyTrialLayout)
        assertNotNull(PremiumTopFeaturesBinding.inflate(inflater).stayFreeButton)
        assertNotNull(PremiumFeatureBinding.inflate(inflater).buyMonthPrice)
        assertNotNull(RenewDialogBinding.inflate(inflater).renewDaysContainer)
        assertNotNull(ActivityPremiumStatusUpdateBinding.inflate(inflater).daysNumber)
        assertNotNull(PremiumBinding.inflate(inflater).loading.yandexAuth)
        // These two bindings use the three-argument inflate with no parent and attachToParent
        // false, while the others use the one-argument form.
        assertNotNull(ActivityReferralStatusBinding.inflate(inflater, null, false).shareCode)
        assertNotNull(ReferralDialogBinding.inflate(inflater, null, false).tertiaryButton)
        assertNotNull(ReferralInfoBinding.inflate(inflater).share)
        assertNotNull(ReferralActivateBinding.inflate(inflater).statusButton)
    }
}
