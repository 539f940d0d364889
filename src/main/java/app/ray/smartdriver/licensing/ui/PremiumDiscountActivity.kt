/*
 * Shows a discounted premium offer screen built from a JSON string named "discount" that is read
 * from GoogleProxy, and finishes at once if that string is not a valid JSON object. onCreate fills
 * the title, subtitle, button color and an optional logo from that JSON, then picks one of two
 * button arrangements depending on whether a lifetime purchase is offered. Every buy button goes
 * through startPurchase, which hands the purchase to BillingViewModel and closes the screen once
 * the confirmation dialog's callback runs. Price labels are first bound with no product status and
 * then bound again on each premiumStatus emission, while busyState toggles a loading overlay.
 */
package app.ray.smartdriver.licensing.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.transition.Slide
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import app.core.Settings2
import app.core.AppContainer
import app.core.BillingViewModelFactory
import app.core.Logger2
import app.core.PremiumDiscountBinding
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import ray.radardetector.R

class PremiumDiscountActivity : BaseActivity() {
    override fun getAnalyticsScreenName() = "Акция"

    private lateinit var binding: PremiumDiscountBinding
    /**
     * Name of the calling screen, taken from the "from" intent extra with a fixed fallback, and
     * passed only to the analytics call at the end of onCreate.
     */
    lateinit var from: String
    /**
     * Created lazily on first access, with the factory given the account, billing and logger
     * singletons from AppContainer.
     */
    private val viewModel: BillingViewModel by viewModels {
        BillingViewModelFactory(
            AppContainer.instance.account,
            application,
            AppContainer.instance.billing,
            Logger2
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each activity result reaches the view model before the superclass sees it.
        viewModel.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The callback gets the completed purchase and its license manager, rebuilds the purchase type
     * from the product id, base plan id and offer id, and shows the purchase dialog; finish runs
     * only when that dialog's callback fires.
     */
    private fun startPurchase(purchaseType: PremiumPurchaseType) {
        viewModel.buy(this, purchaseType) { purchase, licenseManager ->
            BuyActivity.showPurchaseDialog(
                licenseManager,
                supportFragmentManager,
                licenseManager.getPremiumPurchaseType(
                    purchase.productId,
                    purchase.googleSubscriptionBasePlanId,
                    purchase.googleSubscriptionOfferId
                ),
            ) {
                finish()
            }
        }
    }

    /**
     * Chooses which set of views receives prices: the primary month and year layouts when lifetime
     * is offered, otherwise the alt layouts. The lifetime views, trial text and parent layout are
     * the same in both calls.
     */
    private suspend fun bindBuyOptions(
        showLifetime: Boolean,
        premiumStatus: ProductStatus?,
    ) {
        if (showLifetime) {
            BuyActivity.updateButtons(
                c = applicationContext,
                windowManager = this@PremiumDiscountActivity.windowManager,
                parent = binding.frameLayout,
                year = binding.buyYearLayout,
                month = binding.buyMonthLayout,
                lifetime = binding.buyLifetimeLayout,
                monthOldPriceId = R.id.buyMonthOldPrice,
                monthPriceId = R.id.buyMonthPrice,
                monthSubscriptionId = R.id.buyMonthSubscription,
                yearOldPriceId = R.id.buyYearOldPrice,
                yearPriceId = R.id.buyYearPrice,
                lifetimeOldPriceId = R.id.buyLifetimeOldPrice,
                lifetimePriceId = R.id.buyLifetimePrice,
                lifetimeTypeId = R.id.buyLifetimeType,
                monthOldPriceView = binding.buyMonthOldPrice,
                yearOldPriceView = binding.buyYearOldPrice,
                lifetimeOldPriceView = binding.buyLifetimeOldPrice,
                monthPriceView = binding.buyMonthPrice,
                yearPriceView = binding.buyYearPrice,
                lifetimePriceView = binding.buyLifetimePrice,
                yearSubscriptionView = binding.buyYearSubscription,
                buyTrialText = binding.buyTrialText,
                lifetimeTypeView = binding.buyLifetimeType,
            )
        } else {
            BuyActivity.updateButtons(
                c = applicationContext,
                windowManager = this@PremiumDiscountActivity.windowManager,
                parent = binding.frameLayout,
                year = binding.altBuyYearLayout,
                month = binding.altBuyMonthLayout,
                lifetime = binding.buyLifetimeLayout,
                monthOldPriceId = R.id.alt_buyMonthOldPrice,
                monthPriceId = R.id.alt_buyMonthPrice,
                monthSubscriptionId = R.id.alt_buyMonthSubscription,
                yearOldPriceId = R.id.alt_buyYearOldPrice,
                yearPriceId = R.id.alt_buyYearPrice,
                lifetimeOldPriceId = R.id.buyLifetimeOldPrice,
                lifetimePriceId = R.id.buyLifetimePrice,
                lifetimeTypeId = R.id.buyLifetimeType,
                monthOldPriceView = binding.altBuyMonthOldPrice,
                yearOldPriceView = binding.altBuyYearOldPrice,
                lifetimeOldPriceView = binding.buyLifetimeOldPrice,
                monthPriceView = binding.altBuyMonthPrice,
                yearPriceView = binding.altBuyYearPrice,
                lifetimePriceView = binding.buyLifetimePrice,
                yearSubscriptionView = binding.altBuyYearSubscription,
                buyTrialText = binding.buyTrialText,
                lifetimeTypeView = binding.buyLifetimeType,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the application singletons used below exist before any
        // view or view model work.
        DetectorApplication.ensureInitialized()

        super.onCreate(savedInstanceState)

        // Registered with enabled set to false, so it does not intercept back presses until
        // something enables it.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                finish()
            }
        })


        with(window) {
            allowEnterTransitionOverlap = true
            // END is turned into an absolute side for the current layout direction, so the screen
            // slides in from the right in left-to-right layouts and from the left in right-to-left
            // ones.
            enterTransition = Slide(
                GravityCompat.getAbsoluteGravity(
                    Gravity.END,
                    resources.configuration.layoutDirection
                )
            )
        }

        binding = PremiumDiscountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val context = baseContext
        from = intent.getStringExtra("from") ?: "Пусто"

        val appComponents = Settings2.get(context)
        // Bad JSON ends the screen before any text, buttons or observers are set up, although the
        // layout has already been inflated.
        val discount = try {
            JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
        } catch (e: JSONException) {
            Logger2.error("PremiumDiscountActivity", "discount JSON validation error", e)
            finish()
            return
        }

        with(CommonUtils.instance) {
            // The logo is drawn only outside the discount period and only when a stored logo path
            // exists; otherwise the layout's own picture stays.
            if (!isDiscountPeriod(context) && appComponents.discountLogoPath.isNotBlank()) {
                val displaymetrics = DisplayMetrics()
                val display = windowManager.defaultDisplay
                display.getMetrics(displaymetrics)
                val bitmap = BitmapDrawable(resources, appComponents.discountLogoPath).bitmap
                if (bitmap != null) {
                    val width = bitmap.width
                    val height = bitmap.height
                    // Dividing by 3 keeps the bitmap at its file size when scaledDensity is 3.0;
                    // at 2.0 a 300 px wide image is drawn 200 px wide.
                    val scale = displaymetrics.scaledDensity / 3
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                    binding.picture.setImageBitmap(scaledBitmap)
                } else {
                    Logger2.error(
                        "PremiumDiscountActivity",
                        "Bitmap is null: path ${appComponents.discountLogoPath}, url ${discount.getString("image")}",
                        IllegalStateException()
                    )
                    // When the file at the stored path does not decode, the
                    // "discountLogoDownloaded" preference is overwritten with an empty string.
                    appComponents.edit().putString("discountLogoDownloaded", "").apply()
                }
            }

            binding.pageTitle.text = getDiscountTitle(context, discount)
            binding.subtitle.text = getDiscountDescription(context, discount)
            val color = getDiscountColor(context, discount)
            // Maps the discount's color name to a ripple drawable; "orange" uses the yellow
            // ripple, and any other or unknown name falls back to the accent ripple.
            val selectorId = when (color) {
                "orange" -> R.drawable.premium_yellow_button_ripple
                "green" -> R.drawable.premium_green_button_ripple
                "blue" -> R.drawable.premium_blue_button_ripple
                "red" -> R.drawable.premium_red_button_ripple
                else -> R.drawable.onboarding_premium_accent_button_ripple
            }
            val showLifetime = isLifetimeAvailable(context, discount)
            // When this is true the trial button, the "or" text and the trial-end note are hidden,
            // because the visibility below is VISIBLE only when showTrial is false.
            val showTrial =
                CountryUtils.instance.isCentralAsianCountry(context) || isDiscountPeriod(context)
            val showTrialVisibility = if (!showTrial) View.VISIBLE else View.GONE

            // Without lifetime, the three primary buttons and the "or" text are hidden and the two
            // alt buttons are used instead.
            if (!showLifetime) {
                binding.buyMonthLayout.visibility = View.GONE
                binding.buyYearLayout.visibility = View.GONE
                binding.buyLifetimeLayout.visibility = View.GONE
                binding.orText.visibility = View.GONE

                binding.altBuyMonthLayout.visibility = View.VISIBLE
                binding.altBuyYearLayout.visibility = View.VISIBLE
                val set = ConstraintSet()
                set.clone(binding.frameLayout)
                // The old top constraint is cleared first so the trial layout ends up with only
                // the new link, 32 dp below the alt year button.
                set.clear(binding.buyTrialLayout.id, ConstraintSet.TOP)
                set.connect(
                    binding.buyTrialLayout.id,
                    ConstraintSet.TOP,
                    binding.altBuyYearLayout.id,
                    ConstraintSet.BOTTOM,
                    dpToPx(32)
                )
                set.applyTo(binding.frameLayout)

                // The trial button and the legal text rows all get the same start and end margin
                // from the after_unsubscribe_horizontal dimension.
                val defaultMargins =
                    resources.getDimensionPixelSize(R.dimen.after_unsubscribe_horizontal)
                listOf(
                    binding.buyTrialLayout,
                    binding.moreAutoRenew,
                    binding.moreCancel,
                    binding.moreTerms,
                    binding.morePrivacy
                )
                    .forEach {
                        val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.marginStart = defaultMargins
                        layoutParams.marginEnd = defaultMargins
                    }

                // In this arrangement the trial button is white with black text, so only the alt
                // month and year buttons carry the discount color.
                binding.buyTrialLayout.background =
                    getDrawable(R.drawable.onboarding_premium_white_button_ripple)
                binding.buyTrialTitle.setTextColor(getColorCompat(context, R.color.black))
                binding.buyTrialText.setTextColor(getColorCompat(context, R.color.black))

                binding.altBuyMonthLayout.background = getDrawable(selectorId)
                binding.altBuyYearLayout.background = getDrawable(selectorId)

                binding.altBuyMonthLayout.setOnClickListener {
                    startPurchase(PremiumPurchaseType.Month)
                }
                binding.altBuyYearLayout.setOnClickListener {
                    startPurchase(PremiumPurchaseType.Year)
                }
            } else {
                // With lifetime, only the year and trial buttons take the discount color; the
                // month and lifetime buttons keep the background from the layout.
                binding.buyYearLayout.background = getDrawable(selectorId)
                binding.buyTrialLayout.background = getDrawable(selectorId)
                binding.orText.visibility = showTrialVisibility

                binding.buyMonthLayout.setOnClickListener {
                    startPurchase(PremiumPurchaseType.Month)
                }
                binding.buyYearLayout.setOnClickListener {
                    startPurchase(PremiumPurchaseType.Year)
                }
                binding.buyLifetimeLayout.setOnClickListener {
                    startPurchase(PremiumPurchaseType.Lifetime)
                }
            }
            binding.buyTrialLayout.visibility = showTrialVisibility
            binding.moreTrialEnd.visibility = showTrialVisibility
            // With the trial button gone, the auto-renew note moves up to 48 dp below its anchor,
            // for example 96 px at density 2.0.
            if (showTrialVisibility == View.GONE) {
                val layoutParams = binding.moreAutoRenew.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin =
                    (resources.displayMetrics.density * 48).toInt()
            }
            // Set in both arrangements, even when the trial button is hidden.
            binding.buyTrialLayout.setOnClickListener {
                startPurchase(PremiumPurchaseType.MonthTrial)
            }

            binding.closeButton.setOnClickListener {
                finish()
            }

            // Each purchaseResult value is handed to the already-have-purchase dialog helper.
            viewModel.purchaseResult.observe(this@PremiumDiscountActivity) {
                BillingViewModel.showAlreadyHavePurchaseDialog(
                    this@PremiumDiscountActivity,
                    it
                )
            }
            // While busy, the loading view covers the scroll content; both collectors run in
            // lifecycleScope and stop when the activity is destroyed.
            viewModel.busyState
                .onEach { showLoading ->
                    viewModel.updateLoading(binding.loadingView, binding.scroll, showLoading, true)
                }.launchIn(lifecycleScope)
            // Binds prices right away with no status, so the buttons get filled even before
            // premiumStatus emits its first value.
            lifecycleScope.launch {
                bindBuyOptions(showLifetime, null)
            }
            // Binds the prices again for every status emission, using the lifetime choice that was
            // made once above.
            AppContainer.instance.billing.premiumStatus
                .onEach { premiumStatus ->
                    bindBuyOptions(showLifetime, premiumStatus)
                }.launchIn(lifecycleScope)
            with(AnalyticsHelper) {
                // Reports whether the trial button ended up visible, read after its visibility was
                // set above, together with the lifetime flag and the caller name.
                trackPremiumDiscountShown(
                    context,
                    StatisticsPrefs.accessor.forContext(context),
                    discount,
                    binding.buyTrialLayout.visibility == View.VISIBLE,
                    showLifetime,
                    from
                )
            }
        }
    }

    fun dpToPx(dp: Int): Int {
        val metrics = resources.displayMetrics
        // Uses density, so font scale does not affect the result. At density 2.0, 32 gives
        // 64 px.
        return (dp * metrics.density).toInt()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume because the system can clear these flags while the activity is in
        // the background; IMMERSIVE_STICKY lets a swipe show the bars for a moment without
        // clearing the flags.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    companion object {
        const val MAX_LINES = 8
    }
}
