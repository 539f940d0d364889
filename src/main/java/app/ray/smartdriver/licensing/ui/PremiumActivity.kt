/*
 * Shows the user's premium status and the purchase options, and rebuilds the whole screen whenever
 * the billing manager's premiumStatus flow emits. onCreate wires the buttons, reads the intent
 * extras and starts collecting that flow into updateUi. updateUi fills the buy button prices and
 * calls updateVersionStatus for the top status block and updateFines for the savings counter. It
 * then picks a new-buyer, renewal or upgrade layout from the entitlements the ProductStatus
 * grants. Purchases go through startPurchase to BillingViewModel, whose busy state swaps a loading
 * view in for the scroll content.
 */
package app.ray.smartdriver.licensing.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.BillingManagerImpl
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.licensing.ui.viewmodel.PremiumViewModel
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.user.backend.models.Sale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONObject
import java.util.Locale
import ray.radardetector.R
import app.core.ActivityIntents
import app.core.AppContainer
import app.core.BillingViewModelFactory
import app.core.Logger2
import app.core.PremiumBinding
import app.core.PremiumViewModelFactory
import app.core.UserPrefs

class PremiumActivity : BaseActivity() {
    private lateinit var binding: PremiumBinding

    /**
     * Read from the fromKey extra in onCreate; updateUi hides the free premium button when it
     * equals one of three referral-related screen names.
     */
    private var fromScreen: String? = null //откуда перешли на экран "Статус премиума"

    /**
     * Taken from the showTopKey extra, defaulting to true; when false, updateFines hides the
     * savings views and updateVersionStatus hides both top status blocks.
     */
    private var showTop = true

    /**
     * Built from the shared container's account and billing objects; handles buying, restoring
     * purchases, the busy state and forwarded activity results.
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
     * Handles the clicks on the subscription management, renewal and cancelled-subscription links.
     */
    private val premiumViewModel: PremiumViewModel by viewModels {
        PremiumViewModelFactory(
            application,
            AppContainer.instance.billing
        )
    }

    override fun getAnalyticsScreenName(): String = "Статус премиума"

    /**
     * The text is written only for a positive count, so a zero or negative count keeps the old
     * text but hides both views; for example, 12045 becomes "12 045" through formatCount.
     */
    private fun updateFines(finesExceeded: Int) {
        if (finesExceeded > 0) {
            binding.savingAmount.text = formatCount(finesExceeded)
        }

        val visibility = if ((finesExceeded <= 0) || !showTop) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.savingAmount.visibility = visibility
        binding.savingText.visibility = visibility
    }

    /**
     * With showTop set and a premium entitlement there are three layouts: lifetime or an
     * auto-renewing subscription shows the active block, a non-renewing subscription with known
     * remaining days shows the cancelled block and the renew block, and one without an end date
     * shows the active block and sends an analytics event. In every other case both top blocks are
     * hidden, and renewBlock is left for updateUi to set.
     */
    private fun updateVersionStatus(
        activity: Context,
        productStatus: ProductStatus?,
    ) {
        val isLifetimeActive = AppContainer.instance.billing.isEntitlementFor(
            PremiumPurchaseType.Lifetime,
            productStatus
        )

        if (showTop && AppContainer.instance.billing.isPremiumEntitled(
                productStatus
            )
        ) {
            if (!isLifetimeActive && !AppContainer.instance.billing.hasRenewingSubscription()) {
                // Remaining days come from the manager's current premiumStatus value, not from the
                // productStatus parameter; a null status counts as no subscriptions.
                val days = AppContainer.instance.billing.getRemainingTime(
                    AppContainer.instance.billing.premiumStatus.value
                        ?.subscriptions ?: emptyList()
                )?.standardDays

                // A null day count means no end time could be found for the non-renewing
                // subscription.
                if (days == null) {
                    AnalyticsHelper.trackPremiumWithoutEndDate()
                    binding.topBlockActive.setVisibility(View.VISIBLE)
                    binding.topBlockCanceled.setVisibility(View.GONE)
                    binding.renewBlock.setVisibility(View.GONE)
                } else {
                    binding.topBlockActive.setVisibility(View.GONE)
                    binding.topBlockCanceled.setVisibility(View.VISIBLE)
                    binding.renewBlock.setVisibility(View.VISIBLE)
                    // In this branch premiumVersion holds the bare day count, while the other
                    // branch writes a version label string.
                    binding.premiumVersion.text =
                        days.toString()
                    binding.canceledText.setText(
                        activity.getString(
                            R.string.premium_versionEnds,
                            RenewDialogFragment.formatDaysLeft(
                                activity,
                                baseContext,
                                days
                            )
                        )
                    )

                    // The management link in the cancelled block appears only when billing is
                    // enabled.
                    binding.subscriptionManagementCanceled.visibility =
                        if (AppContainer.instance.billing.isEnabled()) View.VISIBLE else View.GONE
                    binding.subscriptionManagementCanceled.setOnClickListener { _: View? ->
                        premiumViewModel.processCancelledSubscription(this, productStatus)
                    }
                }
            } else {
                binding.topBlockActive.setVisibility(View.VISIBLE)

                binding.topBlockCanceled.setVisibility(View.GONE)
                binding.renewBlock.setVisibility(View.GONE)

                binding.premiumVersion.setText(activity.getString((if (isLifetimeActive) R.string.premium_versionLifetime else R.string.premium_version)))
            }
        } else {
            binding.topBlockActive.setVisibility(View.GONE)
            binding.topBlockCanceled.setVisibility(View.GONE)
        }
    }

    /**
     * Runs in lifecycleScope from the premiumStatus collector on each emission. The order matters:
     * updateVersionStatus sets renewBlock first and the entitlement branch below overrides it. The
     * Super sale check must come before the sale badges because they read the final button
     * visibility. hideFreePremiumIfRecent runs last so it can hide a button made visible earlier.
     */
    private suspend fun updateUi(productStatus: ProductStatus?) {
        val activity = baseContext
        val sale = BillingManagerImpl.getCurrentSale(activity)

        // Each price label is replaced only when purchase details exist; otherwise the button
        // keeps its layout text.
        val s = AppContainer.instance.billing.getPurchaseDetails(PremiumPurchaseType.Month)
        if (s != null) {
            val message = activity.getString(
                R.string.premium_monthSubscriptionButton,
                BuyActivity.formatPrice(s.formattedPrice).uppercase(Locale.ENGLISH)
            )
            binding.buyMonth.text = message
        }

        val s2 = AppContainer.instance.billing.getPurchaseDetails(PremiumPurchaseType.Year)
        if (s2 != null) {
            val message = activity.getString(
                R.string.premium_yearSubscriptionButton,
                BuyActivity.formatPrice(s2.formattedPrice).uppercase(Locale.ENGLISH)
            )
            binding.buyYear.text = message
        }

        val s3 = AppContainer.instance.billing.getPurchaseDetails(PremiumPurchaseType.Lifetime)
        if (s3 != null) {
            val message = activity.getString(
                R.string.premium_lifetimePurchaseButton,
                BuyActivity.formatPrice(s3.formattedPrice).uppercase(Locale.ENGLISH)
            )
            binding.buyLifetime.text = message
        }

        updateVersionStatus(activity, productStatus)

        //обновляем экономию
        val economy = StatisticsPrefs.accessor.forContext(activity).economy
        updateFines(economy)

        // A lifetime owner gets no renewal, management or restore controls, which overrides the
        // renewBlock visibility set by updateVersionStatus.
        if (AppContainer.instance.billing.isEntitlementFor(PremiumPurchaseType.Lifetime, productStatus)) {
            binding.renewBlock.setVisibility(View.GONE)
            binding.subscriptionManagement.setVisibility(View.GONE)
            binding.restorePurchases.setVisibility(View.GONE)
        } else {
            binding.restorePurchases.setVisibility(View.VISIBLE)
            binding.renewBlock.setVisibility(View.VISIBLE)

            val hasMonthMonthTrial = AppContainer.instance.billing.isEntitlementFor(
                PremiumPurchaseType.Month,
                productStatus
            ) || AppContainer.instance.billing.isEntitlementFor(
                PremiumPurchaseType.MonthTrial,
                productStatus
            )

            val hasMonthYear =
                AppContainer.instance.billing.isEntitlementFor(PremiumPurchaseType.Year, productStatus)

            // No month, trial or year entitlement selects the new-buyer layout: the title names
            // the saved money when there is any, and the free premium offer is hidden when the
            // screen was opened from a referral flow.
            if (!hasMonthMonthTrial && !hasMonthYear) {
                binding.buyPremiumTitle.text =
                    activity.getString(
                        if (economy > 0) R.string.premium_buyPremiumTitleSavedMoney else R.string.premium_buyPremiumTitle
                    )
                binding.buyPremiumTitle.gravity =
                    if (economy > 0) (Gravity.START) else (Gravity.CENTER_HORIZONTAL)
                binding.freePremium.visibility =
                    if (fromScreen == "Обновление статуса премиума" ||
                        fromScreen == "Статус рефералки" ||
                        fromScreen == "Диалог Обновление рефералки"
                    )
                        View.GONE
                    else
                        View.VISIBLE
                binding.subscriptionManagement.setVisibility(View.GONE)
            } else {
                val subscriptions = AppContainer.instance.billing.premiumStatus.value
                    ?.subscriptions ?: emptyList()
                val subscriptionThatWillNotRenew = AppContainer.instance.billing.filterNonRenewingActive(
                    subscriptions
                )
                // Renewal layout: at least one active subscription will not renew and none will.
                if (subscriptionThatWillNotRenew.isNotEmpty() && !AppContainer.instance.billing.hasRenewingSubscription()) { // продление
                    val string = activity.getString(R.string.premium_renew)
                    setColoredLinkText(activity, binding.buyPremiumTitle, R.color.link, string)
                    binding.buyPremiumTitle.setVisibility(if (AppContainer.instance.billing.isEnabled())
                        View.VISIBLE
                    else
                        View.GONE)
                    // The click passes the list captured during this update, not a later one.
                    binding.buyPremiumTitle.setOnClickListener { v: View? ->
                        premiumViewModel.processNonRenewingSubscription(this, subscriptionThatWillNotRenew)
                    }
                    binding.buyMonth.setVisibility(if (AppContainer.instance.billing.isEnabled())
                        View.VISIBLE
                    else
                        View.GONE)
                } else {  // апгрейд на год или другое
                    // Upgrade layout. The month button shows when there is no month or trial
                    // entitlement, or a cheaper month offer exists, and billing is enabled. The
                    // year button is hidden only when a year entitlement exists and no lower price
                    // is offered.
                    val isMonthSaleAvailable =
                        AppContainer.instance.billing.doNotHaveActivePurchaseOrLowerPriceAvailable(PremiumPurchaseType.Month)
                    val isYearSaleAvailable =
                        AppContainer.instance.billing.doNotHaveActivePurchaseOrLowerPriceAvailable(PremiumPurchaseType.Year)

                    binding.buyMonth.visibility =
                        if ((!hasMonthMonthTrial || isMonthSaleAvailable) && AppContainer.instance.billing.isEnabled()) View.VISIBLE else View.GONE

                    binding.buyYear.visibility =
                        if (AppContainer.instance.billing.hasEntitlement(
                                PremiumPurchaseType.Year
                            ) && !isYearSaleAvailable
                        ) View.GONE else View.VISIBLE

                    // The sale percentage is "90%" for Sale.Super and "50%" for any other sale
                    // value.
                    val message =
                        if (isMonthSaleAvailable || isYearSaleAvailable)
                            activity.getString(
                                R.string.premium_subscriptionSaleAvailable,
                                (if (sale == Sale.Super) 90 else 50).toString() + "%"
                            )
                        else
                            if (hasMonthYear) activity.getString(R.string.premium_upgradeToLifetime)
                            else activity.getString(R.string.premium_changeSubscription)

                    binding.buyPremiumTitle.text = message
                    // An empty listener replaces the renewal click handler that an earlier
                    // updateUi call may have set on this reused view.
                    binding.buyPremiumTitle.setOnClickListener { v: View? -> }
                }
                // Both subscribed layouts left-align the title and hide the free premium offer.
                binding.buyPremiumTitle.gravity = Gravity.START
                binding.freePremium.setVisibility(View.GONE)

                // кнопка видна, если подписками можно управлять или есть активная продлеваемая подписка
                binding.subscriptionManagement.setVisibility(
                    if (AppContainer.instance.billing.isEnabled() ||
                        productStatus?.subscriptions?.any { subscription ->
                            subscription.isEntitlementActive && !subscription.alreadyOwned && subscription.willRenew
                        } == true
                    ) View.VISIBLE else View.GONE
                )
                // The label reads as management when billing is enabled and as cancel otherwise.
                binding.subscriptionManagement.text = getString(
                    (if (AppContainer.instance.billing.isEnabled())
                        R.string.subscriptionManagement
                    else
                        R.string.subscriptionCancel)
                )
                binding.subscriptionManagement.setOnClickListener { v: View? ->
                    premiumViewModel.processSubscriptionManagement(this, productStatus)
                }
            }
        }

        // The auto-renew section depends only on whether a renewing subscription exists, whatever
        // entitlement branch ran above; its manage link also needs billing enabled.
        val hasRenewProcess = AppContainer.instance.billing.hasRenewingSubscription()
        val visibilityIfRenewProcess = if (hasRenewProcess) View.VISIBLE else View.GONE
        binding.subscriptionAutoRenewAvailable.visibility = visibilityIfRenewProcess
        binding.subscriptionAutoRenewType.visibility = visibilityIfRenewProcess
        binding.subscriptionAutoRenewManage.visibility =
            if (AppContainer.instance.billing.isEnabled())
                visibilityIfRenewProcess
            else
                View.GONE
        // The listener is attached even while the link is hidden.
        binding.subscriptionAutoRenewManage.setOnClickListener { v: View? ->
            premiumViewModel.processActiveSubscription(this, productStatus)
        }

        if (hasRenewProcess) {
            val hasYearSubscription = AppContainer.instance.billing.hasYearSubscription(
                AppContainer.instance.billing.premiumStatus.value
                    ?.subscriptions ?: emptyList(),
            )
            // The plan label is the year text when any current subscription is yearly and the
            // month text otherwise.
            binding.subscriptionAutoRenewType.text = (
                    activity.getString(
                        if (hasYearSubscription)
                            R.string.premium_statusYear
                        else
                            R.string.premium_statusMonth
                    )
                    )

            setColoredLinkText(
                activity,
                binding.subscriptionAutoRenewManage,
                R.color.link,
                activity.getString(R.string.premium_manageSubscription))
        }

        // A Super sale hides the month and year buttons, and so their badges below as well.
        if (sale === Sale.Super) {
            binding.buyMonth.visibility = View.GONE
            binding.buyYear.visibility = View.GONE
        }

        // The flag passed is "button not visible", so a badge appears only beside a visible
        // purchase button.
        setSaleText(binding.saleMonth, sale, binding.buyMonth.visibility != View.VISIBLE)
        setSaleText(binding.saleYear, sale, binding.buyYear.visibility != View.VISIBLE)
        // The lifetime badge uses the current sale only when CommonUtils.isLifetimeAvailable
        // accepts the remote "discount" JSON; otherwise Sale.Empty keeps it hidden.
        setSaleText(
            binding.saleLifetime, if (CommonUtils.isLifetimeAvailable(
                    activity,
                    JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
                )
            ) sale else Sale.Empty, (binding.buyLifetime.visibility != View.VISIBLE)
        )

        hideFreePremiumIfRecent(activity, binding.freePremium)
    }

    /**
     * Click listeners and the intent extras are set up before the flow collection starts, because
     * lifecycleScope dispatches on the main thread immediately and the first updateUi can run
     * within launchIn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = baseContext

        binding = PremiumBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // Opens the referral status screen and passes this screen's analytics name as its origin.
        binding.freePremium.setOnClickListener { v: View? ->
            startActivity(
                ActivityIntents.createIntent(
                    this,
                    ReferralStatusActivity::class.java,
                    "from" to getAnalyticsScreenName()
                )
            )
        }

        binding.buyLifetime.setOnClickListener { v: View? ->
            startPurchase(
                PremiumPurchaseType.Lifetime
            )
        }
        binding.buyYear.setOnClickListener { v: View? ->
            startPurchase(
                PremiumPurchaseType.Year
            )
        }
        binding.buyMonth.setOnClickListener { v: View? ->
            startPurchase(
                PremiumPurchaseType.Month
            )
        }

        // Restore asks the view model to sync owned products again.
        binding.restorePurchases.setOnClickListener { v: View? ->
            billingViewModel.syncOwnedProducts()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true);

        // Must be read before launchIn below, since updateUi uses fromScreen and showTop.
        fromScreen = intent.getStringExtra(fromKey)

        //нужно ли показывать статус версии вверху
        showTop = intent.getBooleanExtra(showTopKey, true)

        AppContainer.instance.billing.premiumStatus.onEach { status ->
            updateUi(status)
        }.launchIn(lifecycleScope)

        // purchaseResult carries the owned product ids, which are shown in an already-purchased
        // dialog.
        billingViewModel.purchaseResult.observe(this) { ownedProductIdList ->
            BillingViewModel.showAlreadyHavePurchaseDialog(this, ownedProductIdList)
        }
        // Each busy-state change switches between the loading view and the scroll content.
        billingViewModel.busyState.onEach { isLoading ->
            billingViewModel.updateLoading(binding.loading, binding.scroll, isLoading, true)
        }.launchIn(lifecycleScope)

        val discount = JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
        // Callers must pass the fromKey extra, as the value is dereferenced with !!.
        val from = fromScreen!!
        val isLifetimeAvailable = CommonUtils.isLifetimeAvailable(activity, discount)
        AnalyticsHelper.trackPremiumScreenOpened(
            baseContext,
            StatisticsPrefs.accessor.forContext(activity),
            from,
            isLifetimeAvailable
        )
    }

    /**
     * Purchase flow results go to the billing view model before the base class handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        billingViewModel.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After a successful purchase the callback maps the product, base plan and offer ids to a
     * purchase type, shows the matching dialog, and finishes the activity when that dialog calls
     * back.
     */
    private fun startPurchase(type: PremiumPurchaseType) {
        billingViewModel.buy(
            this,
            type
        ) { purchase, licenseManager ->
            val purchaseType = licenseManager.getPremiumPurchaseType(
                purchase.productId,
                purchase.googleSubscriptionBasePlanId,
                purchase.googleSubscriptionOfferId
            )
            BuyActivity.showPurchaseDialog(
                licenseManager,
                supportFragmentManager,
                purchaseType
            ) { finish() }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Readable by other screens that build the intent; only the companion can reassign it.
         */
        var fromKey = "from"
            private set
        var showTopKey = "showTop"
            private set

        /**
         * The link part of text sits between the markers "_1" and "_2", which are removed. For
         * "Tap _1here_2 now", "_1" is at 4 and "_2" at 10, so end is 8, because removing "_1"
         * shifts later text two places left; the span 4..8 of "Tap here now" is "here". Without
         * "_1" the text is set with the markers stripped and no span.
         */
        fun setColoredLinkText(
            context: Context,
            textView: TextView,
            colorResId: Int,
            text: String,
        ) {
            val start = text.indexOf("_1")
            val end = text.indexOf("_2") - 2
            val changedText = text.replace("_1", "").replace("_2", "")

            val spannable = SpannableStringBuilder(changedText)

            if (start >= 0) {
                spannable.setSpan(
                    UnderlineSpan(), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(
                        CommonUtils.getColorCompat(
                            context,
                            colorResId
                        )
                    ),
                    start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            textView.setText(
                spannable, TextView.BufferType.SPANNABLE
            )
        }

        /**
         * A timestamp of zero or less means no free premium was recorded, so visibility is left
         * alone. standardDays truncates, so 71 hours gives 2 and hides the button, while 72 hours
         * gives 3 and leaves it. The method only ever hides the button.
         */
        fun hideFreePremiumIfRecent(context: Context, freePremium: Button) {
            val lastTimeStamp =
                UserPrefs.lastFreePremiumTime(context)

            if (lastTimeStamp <= 0) {
                return
            }

            val duration = Duration(lastTimeStamp, DateTime.now().millis)

            if (duration.standardDays <= 2)
                freePremium.visibility = View.GONE
        }

        /**
         * Counts below 10000 are printed as they are; larger ones are split into thousands and a
         * zero-padded three-digit remainder, joined by a no-break space. 12045 gives "12 045", and
         * 1234567 gives "1234 567" with only one separator.
         */
        fun formatCount(count: Int): String {
            return if (count < 10000) {
                count.toString()
            } else {
                val thousands = count / 1000
                val remainder = count - (thousands * 1000)
                String.format(Locale.ENGLISH, "$thousands\u00a0%03d", remainder)
            }
        }


        /**
         * flag true means the related purchase button is hidden, so the badge shows only when flag
         * is false and the sale is not Empty. The text is set even when hidden: "-90%" for Super
         * and "-50%" otherwise.
         */
        fun setSaleText(view: TextView, sale: Sale, flag: Boolean) {
            view.visibility = if (!flag && sale != Sale.Empty) View.VISIBLE else View.GONE
            view.text = if (sale === Sale.Super) "-90%" else "-50%"
        }
    }
}
