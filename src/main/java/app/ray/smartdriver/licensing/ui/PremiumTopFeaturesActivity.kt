/*
 * Shows the premium offer screen: it fills the argument rows, wires each buy button to a purchase
 * type, and keeps prices and the loading overlay in step with billing state. onCreate must inflate
 * the binding first, since every later step reads views from it. Buy buttons go through
 * startPurchase, which hands the chosen type to the billing view model and, once a purchase
 * completes, shows a dialog that finishes the activity. Button prices are redrawn through
 * BuyActivity.updateButtons once at start and again on every premium status emission.
 */
package app.ray.smartdriver.licensing.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.core.AppContainer
import app.core.BillingViewModelFactory
import app.core.Logger2
import app.core.PremiumArguments
import app.core.PremiumTopFeaturesBinding
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import ray.radardetector.R

class PremiumTopFeaturesActivity : BaseActivity() {

    private lateinit var binding: PremiumTopFeaturesBinding
    /**
     * Holds the "from" intent extra, or "Пусто" when it is absent, and is sent to analytics;
     * reading it before onCreate throws, because it is lateinit.
     */
    lateinit var from: String

    override fun getAnalyticsScreenName(): String = "Купить премиум"

    /**
     * Built lazily by the factory from the app container's account and billing objects; the
     * viewModels delegate scopes it to this activity, so it outlives configuration changes.
     */
    private val billingViewModel: BillingViewModel by viewModels {
        BillingViewModelFactory(
            AppContainer.instance.account,
            application,
            AppContainer.instance.billing,
            Logger2
        )
    }

    /**
     * Gives the view model the result before super, so billing-related request codes reach it
     * whatever the base class does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        billingViewModel.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so whatever it sets up is ready before the base activity's
        // own setup.
        DetectorApplication.ensureInitialized()
        super.onCreate(savedInstanceState)
        binding = PremiumTopFeaturesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The callback is created disabled, so it does not take back presses until something
        // enables it, and the default back handling applies.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    finish()
                }

            })
        from = intent.getStringExtra("from") ?: "Пусто"

        PremiumArguments.bind(baseContext,
            binding.argumentOneIcon,
            binding.argumentOneText,
            binding.argumentTwoIcon,
            binding.argumentTwoText,
            binding.argumentThreeIcon,
            binding.argumentThreeText)

        // Must run before the analytics call below, which reads buyTrial's visibility as set here.
        billingViewModel.updateBuyTrialVisibility(
            binding.buyTrial,
            binding.orText,
            binding.moreTrialEnd,
            binding.moreAutoRenew
        )

        binding.run {
            // Users who already have premium get no stay-free button and can leave only through
            // close.
            stayFreeButton.visibility =
                if (AppContainer.instance.billing.isPremium()) View.GONE else View.VISIBLE

            stayFreeButton.setOnClickListener(::onCloseClick)
            buyMonth.setOnClickListener(::onMonthClick)
            buyTrial.setOnClickListener(::onMonthTrialClick)
            buyYear.setOnClickListener(::onYearClick)
            buyLifetime.setOnClickListener(::onLifetimeClick)
            close.setOnClickListener(::onBackButtonClick)
        }

        // Tied to this activity's lifecycle, so results are delivered only while it is at least
        // started.
        billingViewModel.purchaseResult.observe(this) { result ->
            BillingViewModel.showAlreadyHavePurchaseDialog(this, result)
        }

        // Each busy value toggles the loading view against the scroll content for as long as
        // lifecycleScope lives.
        billingViewModel.busyState.onEach { busy ->
            billingViewModel.updateLoading(binding.loading, binding.scroll, busy, true)
        }.launchIn(lifecycleScope)

        // Draws the buttons once before the first status emission; launch is needed because
        // applyProductStatus suspends.
        lifecycleScope.launch { applyProductStatus(null) }
        AppContainer.instance.billing.premiumStatus
            .onEach { status -> applyProductStatus(status) }.launchIn(lifecycleScope)

        // The JSONObject constructor throws JSONException if the remote value is not valid JSON.
        val discount = JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
        AnalyticsHelper.logPremiumScreen(
            baseContext,
            StatisticsPrefs.accessor.forContext(baseContext),
            binding.buyTrial.isVisible,
            from,
            CommonUtils.instance.isLifetimeAvailable(baseContext, discount)
        )
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the screen stays fullscreen with hidden navigation after
        // the system resets these flags.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun startPurchase(purchaseType: PremiumPurchaseType) {
        billingViewModel.buy(this, purchaseType) { purchase, licenseManager ->
            val purchaseTypeFinish =
                licenseManager.getPremiumPurchaseType(purchase.productId, purchase.googleSubscriptionBasePlanId, purchase.googleSubscriptionOfferId)
            BuyActivity.showPurchaseDialog(
                licenseManager,
                supportFragmentManager,
                purchaseTypeFinish
            ) { finish() }
        }
    }

    /**
     * Passes both resource ids and bound views so updateButtons can fill price, old price and
     * subscription text for month, year and lifetime.
     */
    private suspend fun applyProductStatus(premiumStatus: ProductStatus?) {
        BuyActivity.updateButtons(
            applicationContext,
            windowManager,
            binding.content,
            binding.buyYear,
            binding.buyMonth,
            binding.buyLifetime,
            R.id.buyMonthOldPrice,
            R.id.buyMonthPrice,
            R.id.buyMonthSubscription,
            R.id.buyYearOldPrice,
            R.id.buyYearPrice,
            R.id.buyLifetimeOldPrice,
            R.id.buyLifetimePrice,
            R.id.buyLifetimeType,
            binding.buyMonthOldPrice,
            binding.buyYearOldPrice,
            binding.buyLifetimeOldPrice,
            binding.buyMonthPrice,
            binding.buyYearPrice,
            binding.buyLifetimePrice,
            binding.buyYearSubscription,
            binding.buyTrialText,
            binding.buyLifetimeType
        )
    }

    /**
     * Stay-free and the close icon both just finish the activity, with no purchase.
     */
    private fun onCloseClick(view: View) = finish()

    private fun onMonthClick(view: View) = startPurchase(PremiumPurchaseType.Month)

    private fun onMonthTrialClick(view: View) = startPurchase(PremiumPurchaseType.MonthTrial)

    private fun onYearClick(view: View) = startPurchase(PremiumPurchaseType.Year)

    private fun onLifetimeClick(view: View) = startPurchase(PremiumPurchaseType.Lifetime)

    private fun onBackButtonClick(view: View) = finish()
}
