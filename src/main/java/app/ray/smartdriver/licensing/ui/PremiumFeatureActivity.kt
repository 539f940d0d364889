/*
 * Shows a premium upsell screen for the feature named in the launching intent and lets the user
 * buy one of four purchase types through BillingViewModel. onCreate reads the intent extras, picks
 * the image and title, and wires up the buy buttons. It also starts lifecycleScope collectors that
 * redraw prices through BuyActivity.updateButtons: once at startup and again on each premium
 * status emission. The view model's busy flow toggles a loading view, its purchase LiveData raises
 * an already-owned dialog, and activity results are routed back into it.
 */
package app.ray.smartdriver.licensing.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.core.AppContainer
import app.core.Logger2
import app.core.BillingViewModelFactory
import app.core.PremiumFeatureBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import ray.radardetector.R

class PremiumFeatureActivity : BaseActivity() {
    override fun getAnalyticsScreenName(): String = "Купить премиум"

    private lateinit var binding: PremiumFeatureBinding
    /**
     * Created lazily through a factory fed with the shared account, billing and logger from
     * AppContainer, and scoped to this activity by viewModels.
     */
    private val billingViewModel: BillingViewModel by viewModels { BillingViewModelFactory(AppContainer.instance.account, application, AppContainer.instance.billing,
        Logger2
    ) }

    /**
     * Set in onCreate from the "from" extra, with a fixed fallback label when the extra is absent,
     * and then reported in the premium-screen analytics event.
     */
    lateinit var from: String
    /**
     * A missing extra decodes from PremiumFeature.All's value, and a null result falls through to
     * the generic image and title.
     */
    private var feature: PremiumFeature? = null

    /**
     * The view model receives every activity result before the superclass does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        billingViewModel.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that app-wide setup is in place before the base activity's
        // own creation code.
        DetectorApplication.ensureInitialized()
        super.onCreate(savedInstanceState)
        binding = PremiumFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val context = baseContext

        from = intent.getStringExtra("from") ?: "Пусто"
        feature = PremiumFeature.fromValue(intent.getIntExtra("feature", PremiumFeature.All.value))

        binding.image.setImageResource(when (feature) {
            PremiumFeature.Voice -> R.drawable.premium_feature_voice2_big
            PremiumFeature.Background -> R.drawable.premium_feature_background
            PremiumFeature.NoAds -> R.drawable.premium_feature_no_ads
            else -> R.drawable.premium_feature_others
        })

        // Update and All share the update title, while any other value, including null, gets the
        // generic title. The image choice above has no Update branch, so Update shows the generic
        // picture.
        binding.title.text = context.getString(when (feature) {
            PremiumFeature.Voice -> R.string.premium_title_voice
            PremiumFeature.Background -> R.string.premium_title_background
            PremiumFeature.NoAds -> R.string.premiumFeature_noAdvertise
            PremiumFeature.Update, PremiumFeature.All -> R.string.premium_title_update
            else -> R.string.premium_title_others
        })

        // The analytics call at the end of onCreate reads buyTrial visibility, so this visibility
        // decision must come before it.
        billingViewModel.updateBuyTrialVisibility(binding.buyTrial, binding.orText, binding.moreTrialEnd, binding.moreAutoRenew)
        // Users who are already premium get no close button, only the back button.
        binding.closeButton.isVisible = AppContainer.instance.billing.isPremium().not()
        binding.closeButton.setOnClickListener { finish() }

        binding.buyMonth.setOnClickListener { buy(PremiumPurchaseType.Month) }
        binding.buyTrial.setOnClickListener { buy(PremiumPurchaseType.MonthTrial) }
        binding.buyYear.setOnClickListener { buy(PremiumPurchaseType.Year) }
        binding.buyLifetime.setOnClickListener { buy(PremiumPurchaseType.Lifetime) }

        binding.backButton.setOnClickListener { finish() }

        // привязываем статусы сразу после создания вью
        lifecycleScope.launch { bindPrices(null) }
        // Each status emission redraws all prices, and this collector is cancelled together with
        // lifecycleScope when the activity is destroyed.
        AppContainer.instance.billing.premiumStatus
            .onEach { bindPrices(it) }
            .launchIn(lifecycleScope)

        //слушаем покупки
        billingViewModel.purchaseResult.observe(this) { purchases ->
            BillingViewModel.showAlreadyHavePurchaseDialog(this, purchases)
        }


        billingViewModel.busyState.onEach { busy ->
            billingViewModel.updateLoading(this.binding.loading, this.binding.scrollView, busy, true)
        }.launchIn(lifecycleScope)

        // The remote "discount" value is parsed as JSON only to report whether a lifetime purchase
        // is available in the screen event.
        val discount = JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
        AnalyticsHelper.trackPremiumScreen(context, StatisticsPrefs.accessor.forContext(context), binding.buyTrial.isVisible, from, CommonUtils.isLifetimeAvailable(context, discount))
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume to hide the status and navigation bars in sticky immersive
        // mode, with content laid out behind them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * The callback maps the bought product, base plan and offer ids back to a purchase type. It
     * then shows the purchase dialog for that type, and the dialog's callback finishes this
     * activity.
     */
    private fun buy(type: PremiumPurchaseType) = billingViewModel.buy(this, type) { description, licenseManager ->
        licenseManager.getPremiumPurchaseType(description.productId, description.googleSubscriptionBasePlanId, description.googleSubscriptionOfferId).also { type ->
            BuyActivity.showPurchaseDialog(licenseManager, supportFragmentManager, type) { finish() }
        }
    }
    /**
     * updateButtons gets both the view ids and the bound views for the month, year and lifetime
     * buttons, and it fills in their price and subscription labels.
     */
    private suspend fun bindPrices(premiumStatus: ProductStatus?) {
        val binding = binding
        BuyActivity.updateButtons(
            applicationContext,
            windowManager,
            binding.content,
            binding.buyYear,
            binding.buyMonth,
            binding.buyLifetime,
            ray.radardetector.R.id.buyMonthOldPrice, 
            ray.radardetector.R.id.buyMonthPrice, 
            ray.radardetector.R.id.buyMonthSubscription, 
            ray.radardetector.R.id.buyYearOldPrice, 
            ray.radardetector.R.id.buyYearPrice, 
            ray.radardetector.R.id.buyLifetimeOldPrice, 
            ray.radardetector.R.id.buyLifetimePrice, 
            ray.radardetector.R.id.buyLifetimeType,
            binding.buyMonthOldPrice,
            binding.buyYearOldPrice,
            binding.buyLifetimeOldPrice,
            binding.buyMonthPrice,
            binding.buyYearPrice,
            binding.buyLifetimePrice,
            binding.buyYearSubscription,
            binding.buyMonthSubscription,
            binding.buyLifetimeType
        )
    }

    // The system back button is ignored on this screen
    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    companion object
}
