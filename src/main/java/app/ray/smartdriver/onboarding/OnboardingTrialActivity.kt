/*
 * Presents the monthly trial offer during onboarding and lets the user buy it or skip ahead. The
 * buy button goes through BillingViewModel, whose busy state drives a loading overlay. An active
 * purchase reported by AppContainer.billing shows a purchase dialog and then ends onboarding.
 * Skipping either opens the referral step or ends onboarding through OnboardingNavigator. The
 * trial price is loaded asynchronously, and activity results are passed on to the view model.
 */
package app.ray.smartdriver.onboarding

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.core.ActivityIntents
import app.core.AppContainer
import androidx.core.view.GravityCompat
import app.core.BillingViewModelFactory
import app.core.Logger2
import app.core.OnboardingTrialBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.BuyActivity
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.onboarding.ui.OnboardingReferralActivity
import ray.radardetector.R

class OnboardingTrialActivity : BaseActivity() {
	override fun getAnalyticsScreenName() = "Онбординг Триал"

	private val billingViewModel by viewModels<BillingViewModel> {
		BillingViewModelFactory(AppContainer.account, application, AppContainer.billing, Logger2)
	}

	private lateinit var binding: OnboardingTrialBinding

	@SuppressLint("WrongConstant")
	override fun onCreate(savedInstanceState: Bundle?) {
		DetectorApplication.ensureInitialized()
		super.onCreate(savedInstanceState)

		window.allowEnterTransitionOverlap = true
		// Gravity.END is resolved for the current layout direction, so in right-to-left locales
		// the screen slides in from the left.
		window.enterTransition = Slide(GravityCompat.getAbsoluteGravity(Gravity.END, resources.configuration.layoutDirection))

		binding = OnboardingTrialBinding.inflate(layoutInflater)
		setContentView(binding.root)

		onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(false) {
			override fun handleOnBackPressed() {
				finish()
			}
		})

		val context: Context = baseContext
		binding.buyButton.setOnClickListener {
			// The completion lambda ignores both of its results, so nothing on this screen reacts
			// to it.
			billingViewModel.buy(this, PremiumPurchaseType.MonthTrial) { _, _ -> }
			AnalyticsHelper.onboardingPurchaseClick(context, true, "Триал")
		}
		// If the referral screen is not shown, the reason "Нет промокода" is sent only when
		// referral is inactive and the promo code is blank. An active programme with a blank code,
		// or an inactive one with a code, passes null.
		binding.skipButton.setOnClickListener {
			// Referral screen is shown only when a promo code is available
			if (AppContainer.referral.isActive() && AppContainer.referral.getPromoCode().isNotBlank()) {
				// This screen finishes 2000 ms after the next one starts, so it stays behind the
				// scene transition instead of vanishing in the middle of the animation.
				val animation = ActivityOptions.makeSceneTransitionAnimation(this)
				startActivity(ActivityIntents.createIntent(this, OnboardingReferralActivity::class.java), animation.toBundle())
				Handler().postDelayed({
					finish()
				}, 2000)
			} else
				OnboardingNavigator.completeOnboarding(this, "Триал",
					if (!AppContainer.referral.isActive() && AppContainer.referral.getPromoCode().isBlank()) "Нет промокода" else null)
		}

		// Collected in lifecycleScope, so loading updates stop when the activity is destroyed.
		billingViewModel.busyState.onEach { b ->
			billingViewModel.updateLoading(binding.loading, binding.scrollView, b)
		}.launchIn(lifecycleScope)

		OnboardingPremiumActivity.launchOnActivePurchase(
			AppContainer.billing, lifecycleScope, Logger2
		) { billing, t ->
			BuyActivity.showPurchaseDialog(billing, supportFragmentManager, t) {
				OnboardingNavigator.completeOnboarding(this, "Премиум")
			}
		}

		lifecycleScope.launch {
			// If the details are null, priceText keeps the text inflated from the layout.
			AppContainer.billing.getPurchaseDetails(PremiumPurchaseType.MonthTrial)?.let { p ->
				binding.priceText.text = context.getString(R.string.onboarding_premiumTrialPriceFormat, BuyActivity.formatPrice(p.formattedPrice))
			}
		}

		AnalyticsHelper.onboardingTrialShown()
	}

	override fun onResume() {
		super.onResume()
		// Reapplied on every resume so that full-screen mode comes back whenever the activity
		// returns to the foreground.
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Forwarded before super so the view model sees billing results first.
		billingViewModel.onActivityResult(this, requestCode, resultCode, data)
		super.onActivityResult(requestCode, resultCode, data)
	}
}
