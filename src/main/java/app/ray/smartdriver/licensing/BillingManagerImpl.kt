/*
 * Decides whether the user has premium access and which store product to offer them, on top of a
 * products repository that tracks owned purchases. Owned-product updates from the repository flow
 * into premiumStatus, which is shared eagerly in the given scope and cached into two preference
 * flags on every emission. Most entitlement checks read premiumStatus.value or take explicit
 * status lists, filtering them through the fixed product-id lists in the companion object. Offer
 * selection combines the current sale, the discount period and a remotely fetched discount config
 * to pick one catalog entry. Purchase, cancel, order and sync calls go to the repository, with
 * sync errors translated into app-level failure types.
 */
package app.ray.smartdriver.licensing

import android.app.Activity
import android.content.Context
import androidx.work.WorkManager
import app.ray.billing.play.Result
import app.ray.billing.play.SyncPurchasesError
import app.ray.billing.play.interfaces.ProductsRepository
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.ProductType
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.billing.play.model.isEntitlementActive
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.user.backend.models.Store
import app.ray.smartdriver.acquiring.Tinkoff
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.repository.model.toPurchaseDetails
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.user.backend.models.Sale
import com.google.firebase.analytics.FirebaseAnalytics
import app.core.Settings2
import app.core.AppContainer
import app.core.BillingClosed
import app.core.BillingDisconnected
import app.core.BillingManager
import app.core.BillingUnavailable
import app.core.InternalPlayError
import app.core.Logger2
import app.core.NetworkError
import app.core.NoReferralCode
import app.core.OperationFailure
import app.core.OperationResult
import app.core.OperationSuccess
import app.core.ProductDetailsFeatureNotSupported
import app.core.PurchaseCatalog
import app.ray.smartdriver.licensing.repository.model.PurchaseDetails
import app.core.ReferralRepository
import app.core.RegistrationErrors
import app.core.ServiceDisconnected
import app.core.ServiceUnavailable
import io.branch.referral.Branch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.json.JSONObject

class BillingManagerImpl(
    private val context: Context,
    private val logger: Logger2,
    private val productsRepository: ProductsRepository,
    private val referralRepository: ReferralRepository,
    private val scope: CoroutineScope
) : BillingManager {

    /**
     * Holds the product-id tables and sale-dependent selection shared by every instance; each id
     * list places a product in exactly one purchase type, except that a few legacy month ids
     * appear in both monthProductIds and trialProductIds and so count as both Month and
     * MonthTrial.
     */
    companion object helper {
        private val lifetimeProductIds = listOf(
            "premium_version",
            "premium_sale_50",
            "premium_sale_90",
            "premium_2a",
            "premium_sale_50_2a",
            "premium_sale_90_2a",
            "premium_3a",
            "premium_sale_50_3a",
            "premium_sale_90_3a",
            "premium_3b",
            "premium_sale_50_3b",
            "premium_sale_90_3b",
            "premium_4a",
            "premium_sale_50_4a",
            "premium_sale_90_4a",
            "premium_4b",
            "premium_sale_50_4b",
            "premium_sale_90_4b",
            "premium_unsubscribe_sale",
            "premium_5",
            "premium_sale_50_5",
            "premium_sale_90_5",
            "premium_unsubscribe_sale_5",
            "premium.inapp",
            "premium.inapp.sale50",
            "premium.inapp.sale90",
            "Lifetime",
            "LifetimeSale50",
            "LifetimeSale90",
            "ru.reactivephone.AntiRadar.proVersion1",
            "ru.reactivephone.AntiRadar.proVersionSale50",
            "ru.reactivephone.AntiRadar.proVersionSale90",
            "app.ray.radardetector.proVersion1",
            "app.ray.radardetector.proVersionSale50",
            "app.ray.radardetector.proVersionSale90",
        )
        private val yearProductIds = listOf(
            "year_id1",
            "year_sale_50",
            "year_2a",
            "year_sale_50_2a",
            "year_3a",
            "year_sale_50_3a",
            "year_3b",
            "year_sale_50_3b",
            "year_unsubscribe_sale",
            "year_4a",
            "year_sale_50_4a",
            "year_4b",
            "year_sale_50_4b",
            "year_5",
            "year_sale_50_5",
            "year_unsubscribe_sale_5",
            "Year",
            "YearSale50",
            "ru.reactivephone.AntiRadar.year_subscription",
            "ru.reactivephone.AntiRadar.proVersionSaleSubscribeYear",
            "app.ray.radardetector.year_subscription",
            "app.ray.radardetector.proVersionSaleSubscribeYear",
        )
        private val monthProductIds = listOf(
            "month_id1",
            "month_sale_50",
            "month_2a",
            "month_sale_50_2a",
            "month_2b",
            "month_medium_2b",
            "month_super_2b",
            "month_2c",
            "month_medium_2c",
            "month_super_2c",
            "month_3a",
            "month_sale_50_3a",
            "month_3b",
            "month_sale_50_3b",
            "month_unsubscribe_sale",
            "month_4a",
            "month_sale_50_4a2",
            "month_4b",
            "month_sale_50_4b2",
            "month_5",
            "month_sale_50_5",
            "month_unsubscribe_sale_5",
            "Month",
            "MonthSale50",
            "ru.reactivephone.AntiRadar.month_subscription",
            "ru.reactivephone.AntiRadar.proVersionSaleSubscribeMonth",
            "ru.reactivephone.AntiRadar.proVersionMonthWithWeek",
            "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP",
            "ru.reactivephone.AntiRadar.proVersionMonthPromotion",
            "app.ray.radardetector.month_subscription",
            "app.ray.radardetector.proVersionSaleSubscribeMonth",
            "app.ray.radardetector.proVersionMonthWithWeek",
            "app.ray.radardetector.proVersionMonthWithWeekP",
            "app.ray.radardetector.proVersionMonthPromotion",
        )
        private val trialProductIds = listOf(
            "month_fw",
            "month_2a_fw",
            "month_3a_fw",
            "month_3b_fw",
            "month_4a_fw",
            "month_4b_fw",
            "month_sale_50_fw",
            "month_sale_50_fw_4a",
            "month_sale_50_fw_4b",
            "month_fw_5",
            "month_sale_50_fw_5",
            "MonthTrial",
            "ru.reactivephone.AntiRadar.proVersionMonthWithWeek",
            "ru.reactivephone.AntiRadar.proVersionMonthWithWeekP",
            "app.ray.radardetector.proVersionMonthWithWeek",
            "app.ray.radardetector.proVersionMonthWithWeekP",
        )
        private val allSubscriptionProductIds = yearProductIds + monthProductIds + trialProductIds

        private val yearKeys = listOf("year")
        private val monthKeys = listOf("month")
        private val trialKeys = listOf("trial")

        /**
         * The single key "Premium" must match the key premiumStatus reads from the repository's
         * owned products map.
         */
        val premiumCatalog = mapOf(
            "Premium" to PurchaseCatalog.allPurchases.toList()
        )

        /**
         * Maps a purchase type and sale level to one fixed catalog entry; Medium and Super share
         * the 50 percent subscription products, and only Lifetime has a distinct Super product.
         * Each branch uses first, so a product id missing from PurchaseCatalog.allPurchases throws
         * NoSuchElementException rather than returning null.
         */
        private fun pickDescription(
            context: Context,
            purchaseType: PremiumPurchaseType,
            sale: Sale
        ): PurchaseDescription {
            val catalog = PurchaseCatalog.allPurchases
            val selector = CommonUtils.instance
            return when (purchaseType) {
                PremiumPurchaseType.MonthTrial -> when (sale) {
                    Sale.Empty -> catalog.first { it.productId == "month_fw" }
                    Sale.Medium, Sale.Super -> catalog.first { it.productId == "month_sale_50_fw" }
                }
                PremiumPurchaseType.Month -> when (sale) {
                    Sale.Empty -> catalog.first { it.productId == "month_id1" }
                    Sale.Medium, Sale.Super -> catalog.first { it.productId == "month_sale_50" }
                }
                PremiumPurchaseType.Year -> when (sale) {
                    Sale.Empty -> catalog.first { it.productId == "year_id1" }
                    Sale.Medium, Sale.Super -> catalog.first { it.productId == "year_sale_50" }
                }
                PremiumPurchaseType.Lifetime -> when (sale) {
                    // For Lifetime the id is whichever of the two given ids selectByFlavour
                    // returns, so both variants must exist in the catalog.
                    Sale.Empty -> catalog.first {
                        it.productId == selector.selectByFlavour("premium_version", "premium.inapp")
                    }
                    Sale.Medium -> catalog.first {
                        it.productId == selector.selectByFlavour(
                            "premium_sale_50",
                            "premium.inapp.sale50"
                        )
                    }
                    Sale.Super -> catalog.first {
                        it.productId == selector.selectByFlavour(
                            "premium_sale_90",
                            "premium.inapp.sale90"
                        )
                    }
                }
            }
        }

        /**
         * Starts from the referral sale and raises it to at least Medium when a discount is active
         * but the discount period is not; the comparison follows Sale's enum declaration order, so
         * a higher sale such as Super is kept unchanged.
         */
        fun getCurrentSale(c: Context): Sale {
            return AppContainer.instance.referral.currentSale().let { sale ->
                // while a discount is active outside the discount period, at least the medium sale applies
                return@let if (CommonUtils.instance.isDiscountActive(c) && !CommonUtils.instance.isDiscountPeriod(
                        c
                    )
                ) {
                    if (sale < Sale.Medium) {
                        Sale.Medium
                    } else sale
                } else {
                    sale
                }
            }
        }

        fun isTrialPurchase(description: PurchaseDescription): Boolean {
            return isTrialProductId(description.productId)
        }

        /**
         * Case-sensitive substring test: "month_sale_50_fw_4a" matches on "_fw" and "MonthTrial"
         * on "Trial", while a lowercase "trial" would not match.
         */
        fun isTrialProductId(productId: String): Boolean =
            productId.contains("_fw") || productId.contains("Trial")
    }

    private val enabled: Boolean = true

    // Premium bundle status; every update is also cached in the preferences
    override val premiumStatus: StateFlow<ProductStatus?> = productsRepository.ownedProducts
        .map { products -> products["Premium"] }
        .onEach { ownedPremium ->
            ownedPremium?.inApps?.forEach { logger.debug("BillingManager", "inAppStatus: $it") }
            ownedPremium?.subscriptions?.forEach { logger.debug("BillingManager", "subscriptionStatus: $it") }

            // Lifetime is true only when some in-app with a known lifetime id is
            // entitlement-active; in-apps with a null productId are dropped before the check.
            val haveLifetime = ownedPremium?.inApps
                ?.filter {
                    val productId = it.productId
                    productId != null && isLifetimeProduct(productId)
                }
                ?.any { it.isEntitlementActive } == true
            // Writes both flags on every emission, including null, which resets them to false.
            Settings2.get(context).edit()
                .putBoolean("havePremiumPurchaseCache", ownedPremium != null && ownedPremium.isEntitlementActive())
                .putBoolean("haveLifetimePremiumPurchaseCache", haveLifetime)
                .apply()
        }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Keeps a description only if its id is in the given list and the repository reports its
     * entitlement active; order of the input list is preserved.
     */
    fun filterEntitledPurchases(
        descriptions: List<PurchaseDescription>,
        productIds: List<String>
    ): List<PurchaseDescription> {
        return descriptions.filter { desc ->
            productIds.contains(desc.productId) && productsRepository.isEntitlementActive(desc)
        }
    }

    fun filterPurchasesByType(
        descriptions: List<PurchaseDescription>,
        type: PremiumPurchaseType
    ): List<PurchaseDescription> {
        return when (type) {
            PremiumPurchaseType.Lifetime -> filterEntitledPurchases(descriptions, lifetimeProductIds)
            PremiumPurchaseType.Year -> filterEntitledPurchases(descriptions, yearProductIds)
            PremiumPurchaseType.Month -> filterEntitledPurchases(descriptions, monthProductIds)
            PremiumPurchaseType.MonthTrial -> filterEntitledPurchases(descriptions, trialProductIds)
        }
    }

    fun hasReferralCode(): Boolean {
        return referralRepository.getPromoCode().isNotEmpty()
    }

    /**
     * Unlike the other types, Lifetime also returns true for developer users regardless of
     * purchases. Every branch ignores items marked alreadyOwned, and a null list counts as no
     * entitlement.
     */
    fun hasActiveEntitlement(
        type: PremiumPurchaseType,
        subscriptions: List<SubscriptionStatus>?,
        inApps: List<InAppStatus>?
    ): Boolean = when (type) {
        PremiumPurchaseType.Lifetime ->
            Settings2.get(context).isDeveloper() ||
                    inApps?.any {
                        it.isEntitlementActive && !it.alreadyOwned && it.productId in lifetimeProductIds
                    } == true
        PremiumPurchaseType.Year ->
            subscriptions?.any {
                it.isEntitlementActive && !it.alreadyOwned && it.productId in yearProductIds
            } == true
        PremiumPurchaseType.Month ->
            subscriptions?.any {
                it.isEntitlementActive && !it.alreadyOwned && it.productId in monthProductIds
            } == true
        PremiumPurchaseType.MonthTrial ->
            subscriptions?.any {
                it.isEntitlementActive && !it.alreadyOwned && it.productId in trialProductIds
            } == true
    }

    fun isLifetimeProduct(productId: String): Boolean {
        return lifetimeProductIds.contains(productId)
    }

    /**
     * Checks grants in a fixed order and stops at the first that applies, recording its label as
     * the "premium" analytics user property; only when none applies is "no" recorded and false
     * returned. Developer and Central Asian country checks come before the purchase flag, so those
     * labels win even for paying users.
     */
    fun applyPremiumFlag(premium: Boolean): Boolean {
        val pref = Settings2.get(context)
        val analytics = FirebaseAnalytics.getInstance(context)
        val now = DateTime.now().millis
        val finesFirstCheckTime = Settings2.get(context).finesFirstCheckMillis()
        val referralTime = AppContainer.instance.referral.expiryMillis()
        if (pref.isDeveloper()) {
            analytics.setUserProperty("premium", "dev")
            return true
        }
        if (CountryUtils.instance.isCentralAsianCountry(context)) {
            analytics.setUserProperty("premium", "free_country")
            return true
        }
        if (premium) {
            analytics.setUserProperty("premium", "purchase")
            return true
        }
        // Evaluated before the separate fines and referral checks, so when it matches the combined
        // label is recorded instead of either single one; both stored times must be non-zero for
        // it to apply.
        if (finesFirstCheckTime != 0L && referralTime != 0L &&
            finesFirstCheckTime - now + referralTime >= now
        ) {
            analytics.setUserProperty("premium", "fines_first_check_and_referral")
            return true
        }
        // The stored fines and referral values are compared as absolute epoch millis against now,
        // so a zero value never grants access here.
        if (finesFirstCheckTime >= now) {
            analytics.setUserProperty("premium", "fines_first_check")
            return true
        }
        if (referralTime >= now) {
            analytics.setUserProperty("premium", "referral")
            return true
        }
        analytics.setUserProperty("premium", "no")
        return false
    }

    /**
     * Among active, non-renewing, not-already-owned subscriptions, picks the one ending last;
     * returns null when none qualify.
     */
    fun findLatestSubscription(subscriptions: List<SubscriptionStatus>): SubscriptionStatus? {
        return filterNonRenewingActive(subscriptions).maxByOrNull { it.activeUntilMillisec }
    }

    override fun isPremium(): Boolean {
        return checkPremium()
    }

    /**
     * A null status still passes through applyPremiumFlag, so developer, country, fines and
     * referral grants can return true without any purchase.
     */
    override fun updatePremiumFlag(status: ProductStatus?): Boolean =
        applyPremiumFlag(status != null && isPremiumEntitled(status))

    override suspend fun buy(
        activity: Activity,
        description: PurchaseDescription,
        accountId: String?
    ) = productsRepository.buy(activity, description, accountId)

    /**
     * Returns true when the user owns nothing of this type or when the currently offered product
     * is strictly cheaper than the cheapest owned one; no sale, or any product-details failure,
     * returns false. Example: owned month at 299000000 micros and offered sale month at 149000000
     * micros gives true.
     */
    override suspend fun doNotHaveActivePurchaseOrLowerPriceAvailable(
        type: PremiumPurchaseType
    ): Boolean {
        val currentSale = getCurrentSale(context)
        if (currentSale == Sale.Empty) {
            return false
        }
        // Only catalog entries of this type whose entitlement is active are priced here, so an
        // empty result makes minOfOrNull null and the method returns true.
        val purchases = filterPurchasesByType(PurchaseCatalog.allPurchases, type)
        val activePurchaseDetails = arrayListOf<ProductDetails>()
        purchases.forEach { purchase ->
            when (val productDetails = productsRepository.getProductDetails(purchase.productId)) {
                is Result.Success -> {
                    activePurchaseDetails.add(productDetails.data)
                }
                is Result.Failure -> {
                    AppContainer.instance.getAnalytics().logError(
                        "BillingManager",
                        "Биллинг/Информация о покупке/Ошибка получения деталей покупки",
                        "get product details for ${purchase.productId}",
                        productDetails.error.toString(),
                        false
                    )
                    return false
                }
            }
        }
        // For subscriptions the price of an item is the lowest first pricing phase across all its
        // offers; the !! assumes in-app details carry one-time offer details and subscription
        // details carry subscription offers.
        val activePurchasesLowestPrice = activePurchaseDetails.minOfOrNull { details ->
            when (details.productType) {
                ProductType.InApp -> details.oneTimePurchaseOfferDetails!!.priceAmountMicros
                ProductType.Subscription -> details.subscriptionOfferDetails!!
                    .minOf { it.pricingPhases.pricingPhaseList.first().priceAmountMicros }
                else -> throw IllegalStateException("Unknown product type ${details.productType}")
            }
        } ?: return true

        val bestPurchaseDescription = getPurchaseDescription(type)
        when (val productDetails = productsRepository.getProductDetails(bestPurchaseDescription.productId)) {
            is Result.Success -> {
                val data = productDetails.data
                val bestPurchaseLowestPrice = when (data.productType) {
                    ProductType.InApp -> data.oneTimePurchaseOfferDetails!!.priceAmountMicros
                    ProductType.Subscription -> data.subscriptionOfferDetails!!
                        .minOf { it.pricingPhases.pricingPhaseList.first().priceAmountMicros }
                    else -> throw IllegalStateException("Unknown product type ${data.productType}")
                }
                // Strict comparison: an equal price returns false.
                return bestPurchaseLowestPrice < activePurchasesLowestPrice
            }
            is Result.Failure -> {
                AppContainer.instance.getAnalytics().logError(
                    "BillingManager",
                    "Биллинг/Информация о покупке/Ошибка получения деталей покупки",
                    "get product details for ${bestPurchaseDescription.productId}",
                    productDetails.error.toString(),
                    false
                )
                return false
            }
        }
    }

    override suspend fun cancelSubscription(productId: String) =
        productsRepository.cancelSubscription(productId)

    /**
     * Fire-and-forget; the OperationResult of the sync is discarded.
     */
    override fun syncOwnedProductsAsync() {
        scope.launch {
            syncOwnedProducts()
        }
    }

    override fun hasRenewingSubscription(): Boolean {
        return premiumStatus.value?.let { filterRenewing(it.subscriptions).isNotEmpty() } ?: false
    }

    /**
     * Reads the cached flow value, so before the first repository emission this behaves as no
     * purchase and falls back to the other grants in applyPremiumFlag.
     */
    override fun checkPremium(): Boolean {
        return applyPremiumFlag(premiumStatus.value?.isEntitlementActive(true) ?: false)
    }

    override suspend fun getPurchaseDetails(purchaseType: PremiumPurchaseType): PurchaseDetails? {
        val description = getPurchaseDescription(purchaseType)
        return description.toPurchaseDetails()
    }

    override suspend fun getProductDetails(productId: String) = productsRepository.getProductDetails(productId)

    override fun hasYearSubscription(subscriptions: List<SubscriptionStatus>): Boolean {
        return filterRenewing(subscriptions).any { it.productId in yearProductIds }
    }

    /**
     * A null description is logged as an error and treated as not entitled. Developers are treated
     * as owning the base lifetime product; every other id is answered by the repository.
     */
    override fun isEntitled(description: PurchaseDescription?): Boolean {
        if (description == null) {
            logger.error("BillingManager", Exception("null purchase description"))
            return false
        } else {
            if (description.productId == CommonUtils.instance.selectByFlavour("premium_version", "premium.inapp")
                && Settings2.get(context).isDeveloper()
            ) {
                return true
            } else if (description.productId == "month_id1") {

            } else if (description.productId == "year_id1") {

            }
            return productsRepository.isEntitlementActive(description)
        }
    }

    override fun isEnabled() = enabled

    /**
     * The fixed lists are checked first, in Lifetime, Year, Month, MonthTrial order, so an id in
     * both month and trial lists resolves to Month. Otherwise trialProductId must be non-null, and
     * baseProductId must be non-null when trialProductId is "month", or !! throws. Example: ("x",
     * "month", "trial") gives MonthTrial, ("x", "month", "base") gives Month, ("x", "week", null)
     * throws IllegalStateException.
     */
    override fun getPremiumPurchaseType(
        productId: String,
        trialProductId: String?,
        baseProductId: String?
    ): PremiumPurchaseType = when {
        productId in lifetimeProductIds -> PremiumPurchaseType.Lifetime
        productId in yearProductIds -> PremiumPurchaseType.Year
        productId in monthProductIds -> PremiumPurchaseType.Month
        productId in trialProductIds -> PremiumPurchaseType.MonthTrial
        trialProductId!! in yearKeys -> PremiumPurchaseType.Year
        trialProductId in monthKeys -> {
            when (baseProductId!!) {
                in trialKeys -> PremiumPurchaseType.MonthTrial
                else -> PremiumPurchaseType.Month
            }
        }
        else -> throw IllegalStateException("Can not determine premium purchase type for purchase $productId.$trialProductId.$baseProductId")
    }

    override suspend fun getActivePurchaseDetails(type: PremiumPurchaseType): List<PurchaseDetails?> {
        val purchases = filterPurchasesByType(PurchaseCatalog.allPurchases, type)
        return purchases.map { it.toPurchaseDetails() }
    }

    /**
     * Measures from the current UTC time to the end of the latest non-renewing active
     * subscription; null when there is none.
     */
    override fun getRemainingTime(subscriptions: List<SubscriptionStatus>): Duration? {
        val subscription = findLatestSubscription(subscriptions) ?: return null
        return Duration(DateTime.now(DateTimeZone.UTC).millis, subscription.activeUntilMillisec)
    }

    /**
     * Records Branch actions, marks that a trial was started, clears a still-running unsubscribe
     * discount and cancels the queued first-week discount pushes, so these offers stop once a
     * purchase begins.
     */
    override fun onPurchaseStarted(purchase: PurchaseDescription) {
        val branch = Branch.getAutoInstance(context)
        branch.userCompletedAction("buy")
        branch.userCompletedAction("buy_${purchase.productId}")
        val pref = Settings2.get(context)
        if (isTrialPurchase(purchase)) {
            pref.edit().putBoolean("trialWasStarted", true).apply()
        }
        // Only an end time still in the future is reset to zero; an expired value is left as is.
        if (pref.unsubscribeDiscountEnd() > DateTime.now().millis) {
            pref.edit().putLong("unsubscribeDiscountEnd", 0L).apply()
        }
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag("first_week_discount_push")
    }

    override suspend fun newOrder(request: NewOrderRequest) =
        productsRepository.newOrder(request)

    /**
     * Picks the product to offer. In the discount period with no sale, the unsubscribe-sale
     * products are offered, except MonthTrial, which keeps the regular trial. With any sale for
     * Lifetime, the remote "discount" config decides whether the discounted lifetime is offered or
     * the full-price one is used instead.
     */
    override fun getPurchaseDescription(purchaseType: PremiumPurchaseType): PurchaseDescription {
        if (!isEnabled()) {
            return Tinkoff.purchaseKey(purchaseType, getCurrentSale(context))
                .let { productId -> PurchaseCatalog.allPurchases.first { it.productId == productId } }
        }
        val sale = getCurrentSale(context)
        return if (CommonUtils.instance.isDiscountPeriod(context) && sale == Sale.Empty) {
            when (purchaseType) {
                PremiumPurchaseType.Lifetime -> PurchaseCatalog.allPurchases.first {
                    it.productId == CommonUtils.instance.selectByFlavour(
                        "premium_unsubscribe_sale",
                        "premium.inapp.winback"
                    )
                }
                PremiumPurchaseType.Year -> PurchaseCatalog.allPurchases.first { it.productId == "year_unsubscribe_sale" }
                PremiumPurchaseType.Month -> PurchaseCatalog.allPurchases.first { it.productId == "month_unsubscribe_sale" }
                PremiumPurchaseType.MonthTrial -> {
                    pickDescription(context, purchaseType, Sale.Empty)
                }
            }
        } else if (purchaseType == PremiumPurchaseType.Lifetime && sale.ordinal > Sale.Empty.ordinal && !CommonUtils.instance.isLifetimeAvailable(
                context,
                JSONObject(GoogleProxy.getInstance().getStringValue("discount"))
            )
        ) {
            pickDescription(context, purchaseType, Sale.Empty)
        } else {
            pickDescription(context, purchaseType, sale)
        }
    }

    override fun hasEntitlement(purchaseType: PremiumPurchaseType): Boolean {
        return isEntitlementFor(purchaseType, premiumStatus.value)
    }

    /**
     * Counts only entitlement-active, not-already-owned items from the Tinkoff store, in
     * subscriptions or in-apps; a null status gives false.
     */
    override fun hasTinkoffPurchase(): Boolean {
        val status = premiumStatus.value ?: return false
        val hasActiveSubscription = status.subscriptions.any {
            it.store == Store.Tinkoff && it.isEntitlementActive && !it.alreadyOwned
        }
        val hasActiveInApp = status.inApps.any {
            it.store == Store.Tinkoff && it.isEntitlementActive && !it.alreadyOwned
        }
        return hasActiveSubscription || hasActiveInApp
    }

    override fun getActiveInApps(): List<InAppStatus> {
        return premiumStatus.value?.inApps?.filter { it.isEntitlementActive && !it.alreadyOwned } ?: emptyList()
    }

    override fun setAdvertisingId(id: String) {
        productsRepository.setAdvertisingId(id)
    }

    /**
     * A non-empty referral promo code is required before the repository is called; without it
     * NoReferralCode is returned and nothing is synced.
     */
    override suspend fun syncOwnedProducts(): OperationResult {
        if (!hasReferralCode()) {
            return OperationFailure(NoReferralCode)
        }
        val result = productsRepository.syncOwnedProducts()
        logger.debug("BillingManager", "syncOwnedProducts: result=$result")
        return when (result) {
            is Result.Success -> {
                result.data
                OperationSuccess(Unit)
            }
            is Result.Failure -> {
                // The cast assumes the repository only fails with SyncPurchasesError; any other
                // error type throws ClassCastException. Each case maps one-to-one to an app-level
                // failure, and registration errors keep their per-product error map.
                val error = result.error as SyncPurchasesError
                when (error) {
                    is SyncPurchasesError.RegistrationErrors -> {
                        OperationFailure(RegistrationErrors(error.productIdToErrorMap))
                    }
                    SyncPurchasesError.BillingClosed -> OperationFailure(BillingClosed)
                    SyncPurchasesError.BillingDisconnected -> OperationFailure(BillingDisconnected)
                    SyncPurchasesError.BillingUnavailableError -> OperationFailure(BillingUnavailable)
                    SyncPurchasesError.InternalPlayError -> OperationFailure(InternalPlayError)
                    SyncPurchasesError.NetworkError -> OperationFailure(NetworkError)
                    SyncPurchasesError.ProductDetailsFeatureNotSupported -> OperationFailure(ProductDetailsFeatureNotSupported)
                    SyncPurchasesError.ServiceDisconnectedError -> OperationFailure(ServiceDisconnected)
                    SyncPurchasesError.ServiceUnavailableError -> OperationFailure(ServiceUnavailable)
                }
            }
        }
    }

    /**
     * Together with filterRenewing this splits active, not-already-owned subscriptions by
     * willRenew; an item cannot be in both results.
     */
    override fun filterNonRenewingActive(subscriptions: List<SubscriptionStatus>): List<SubscriptionStatus> {
        return subscriptions.filter { it.isEntitlementActive && !it.willRenew && !it.alreadyOwned }
    }

    /**
     * Developer users are entitled even with a null status; otherwise the status must be non-null
     * and active.
     */
    override fun isPremiumEntitled(status: ProductStatus?): Boolean {
        return Settings2.get(context).isDeveloper() || status != null && status.isEntitlementActive(true)
    }

    override fun isPremiumEntitledNow(): Boolean {
        return isPremiumEntitled(premiumStatus.value)
    }

    override fun filterRenewing(subscriptions: List<SubscriptionStatus>): List<SubscriptionStatus> {
        return subscriptions.filter { it.isEntitlementActive && it.willRenew && !it.alreadyOwned }
    }

    override fun isEntitlementFor(purchaseType: PremiumPurchaseType, status: ProductStatus?): Boolean =
        hasActiveEntitlement(purchaseType, status?.subscriptions, status?.inApps)

    /**
     * Legacy users are checked before premium, so checkPremium, and its analytics property update,
     * runs only for non-legacy users.
     */
    override fun getAccessLabel(): String {
        return when {
            Settings2.get(context).isLegacyUser() -> "Доступна иконка как старому пользователю"
            checkPremium() -> "Доступны по премиуму"
            else -> "Недоступны"
        }
    }

    /**
     * Same result as getRemainingTime(subscriptions) applied to the cached status, returning null
     * when the status is null or no subscription qualifies.
     */
    override fun getRemainingTime(): Duration? {
        val subscription = premiumStatus.value?.subscriptions
            ?.filter { it.isEntitlementActive && !it.willRenew && !it.alreadyOwned }
            ?.maxByOrNull { it.activeUntilMillisec } ?: return null
        return Duration(DateTime.now(DateTimeZone.UTC).millis, subscription.activeUntilMillisec)
    }
}
