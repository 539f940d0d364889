/*
 * Keeps the app's record of owned products in step with Google Play and the backend, and runs
 * purchases through both. Three sources are joined here: the local source holds in-app and
 * subscription statuses as state flows, the Play source exposes the device's Play purchases and
 * runs billing, and the remote source reports owned purchases and registers new ones. Collectors
 * started in init merge each remote or Play update with the current local state and write the
 * result back to the local source, and ownedProducts derives entitlements from that state. A
 * purchase goes through the ownership checks, the Play flow and then syncOwnedProducts, which
 * queries Play and registers tokens the local source does not know yet, or else asks the backend
 * to refresh statuses.
 */
package app.ray.billing.play.repositories

import android.app.Activity
import android.content.Context
import app.ray.billing.play.BuyError
import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.GetProductDetailsError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.PlayBuyError
import app.ray.billing.play.QueryPurchasesError
import app.ray.billing.play.RegisterPurchaseError
import app.ray.billing.play.Result
import app.ray.billing.play.SyncPurchasesError
import app.ray.billing.play.deviceHasGooglePlayPurchase
import app.ray.billing.play.interfaces.Analytics
import app.ray.billing.play.interfaces.PlayLocalDataSource
import app.ray.billing.play.interfaces.ProductsRepositoryInternal
import app.ray.billing.play.interfaces.PurchaseStatus
import app.ray.billing.play.interfaces.PurchasesLocalDataSource
import app.ray.billing.play.interfaces.PurchasesRemoteDataSource
import app.ray.billing.play.model.InAppStatus
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.model.PurchaseType.InApp
import app.ray.billing.play.model.PurchaseType.Subscription
import app.ray.billing.play.model.SubscriptionReplaceableStatus
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.billing.play.model.isEntitlementActive
import app.ray.billing.play.serverHasPurchase
import app.ray.billing.play.sources.PlayLocalDataSourceImpl
import app.ray.billing.play.sources.PurchasesLocalDataSourceImpl
import app.ray.billing.play.sources.PurchasesRemoteDataSourceImpl
import app.ray.billing.play.sources.database.AppDatabase
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.user.backend.models.Store
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import app.core.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Takes its sources and scope ready made, while the secondary constructor builds the default
 * database, Play and HTTP sources. The collectors in init are launched in scope, so cancelling
 * that scope stops all background merging.
 */
class ProductsRepositoryImpl(
    override val analytics: Analytics,
    private val localDataSource: PurchasesLocalDataSource,
    private val logger: Logger2,
    private val playLocalDataSource: PlayLocalDataSource,
    products: Map<String, List<PurchaseDescription>>,
    private val remoteDataSource: PurchasesRemoteDataSource,
    override val scope: CoroutineScope
) : ProductsRepositoryInternal {

    /**
     * The Play source gets the Google ids split by type once, and receives a factory so it can
     * build the billing client with its own listener.
     */
    constructor(
        context: Context,
        analytics: Analytics,
        advertisingId: String?,
        appVersion: Long,
        appsflyerId: String?,
        backendUrl: String,
        logger: Logger2,
        products: Map<String, List<PurchaseDescription>>,
        scope: CoroutineScope,
        deviceId: String,
        userId: String
    ) : this(
        analytics,
        PurchasesLocalDataSourceImpl(AppDatabase.getInstance(context), logger, scope),
        logger,
        PlayLocalDataSourceImpl(
            products.productIdsByTypeAndStore(Subscription, Store.Google),
            products.productIdsByTypeAndStore(InApp, Store.Google),
            { listener: PurchasesUpdatedListener -> buildBillingClient(context, listener) },
            logger,
            scope
        ),
        products,
        PurchasesRemoteDataSourceImpl(
            advertisingId,
            context.packageName,
            appVersion,
            appsflyerId,
            backendUrl,
            deviceId,
            logger,
            userId
        ),
        scope
    )

    /**
     * Only the remote source takes the base URL; Play and local state are left as they are.
     */
    override fun setBackendUrl(url: String) {
        remoteDataSource.setBaseUrl(url)
    }

    /**
     * Replacing the map may change names and entries for other stores, but the setter refuses any
     * change to the list of Google product ids, because the Play source received those ids only
     * once, at construction.
     */
    override var products: Map<String, List<PurchaseDescription>> = products
        set(value) {
            // List equality depends on order, so even reordering the same Google ids makes check
            // throw IllegalStateException and leaves the old map in place.
            check(
                value.productIdsByStore(Store.Google) == field.productIdsByStore(Store.Google)
            ) { "Play products can not be changed after initialization." }
            // The type lists are refreshed before field is assigned, and they cover every store,
            // unlike the Google-only lists handed to the Play source.
            inAppIds = value.productIdsByType(InApp)
            subscriptionIds = value.productIdsByType(Subscription)
            field = value
        }

    /**
     * Exposes the Play source's details cache; registerPurchase reads it to price in-app
     * purchases.
     */
    val playProductIdToDetailsMap: StateFlow<HashMap<String, ProductDetails>> =
        playLocalDataSource.productIdToDetailsMap

    /**
     * Delegates straight to the Play source, so the error cases are those the Play source defines.
     */
    override suspend fun getProductDetails(productId: String): Result<ProductDetails, GetProductDetailsError> =
        playLocalDataSource.getProductDetails(productId)

    /**
     * These two lists decide whether a product id counts as a subscription or an in-app in
     * registerPurchases, getProductType and replaceableStatus; the products setter keeps them in
     * step with the map.
     */
    private var inAppIds: List<String> =
        products.productIdsByType(InApp)

    private var subscriptionIds: List<String> =
        products.productIdsByType(Subscription)

    /**
     * Starts three collectors in scope. Each reads the current local and Play values when its
     * emission arrives, so what gets written depends on whichever update came last.
     */
    init {
        // Every backend snapshot replaces both local lists: remote statuses take device Play
        // tokens, local-only entries backed by a Play purchase are kept, and the tokens of
        // Google-store statuses are acknowledged with Play before they are stored.
        remoteDataSource.ownedPurchases
            .onEach { remotePurchases ->
                logger.debug(
                    TAG,
                    "remoteDataSource.ownedPurchases: inapps size=${remotePurchases.inApps}, subscriptions size=${remotePurchases.subscriptions}"
                )
                // Running both types through one when keeps the in-app and subscription paths
                // identical apart from the lists they read and write.
                listOf(InApp, Subscription).forEach {
                    when (it) {
                        InApp -> {
                            val inApps =
                                localDataSource.inApps.value
                            val localPlayPurchases =
                                playLocalDataSource.inAppPurchases.value
                            val newInApps =
                                mergePurchases(inApps, remotePurchases.inApps, localPlayPurchases)
                            // Acknowledgement runs after the merge, which may already have
                            // replaced tokens in these remote status objects with device Play
                            // tokens, so those replaced tokens are the ones sent to Play.
                            acknowledgeRegisteredPurchaseTokens(remotePurchases.inApps)
                            localDataSource.updateInApps(newInApps)
                        }

                        Subscription -> {
                            val subscriptions =
                                localDataSource.subscriptions.value
                            val localPlayPurchases =
                                playLocalDataSource.subscriptionPurchases.value
                            val newSubscriptions =
                                mergePurchases(
                                    subscriptions,
                                    remotePurchases.subscriptions,
                                    localPlayPurchases
                                )
                            acknowledgeRegisteredPurchaseTokens(remotePurchases.subscriptions)
                            localDataSource.updateSubscriptions(newSubscriptions)
                        }
                    }
                }
            }
            .launchIn(scope)

        // When Play reports a new set of subscriptions, the stored statuses are flagged in place,
        // and the same list is written back only if a flag changed, so an emission with no changes
        // causes no write.
        playLocalDataSource.subscriptionPurchases.onEach { playSubscriptionPurchases ->
            val localSubscriptions =
                localDataSource.subscriptions.value
            logger.debug(
                TAG,
                "playSubscriptionPurchases: ${playSubscriptionPurchases.size}, local: ${localSubscriptions.size}"
            )
            val hasChanges =
                updateLocalPurchaseTokens(
                    localSubscriptions,
                    logger,
                    playSubscriptionPurchases
                )
            if (hasChanges) {
                localDataSource.updateSubscriptions(localSubscriptions)
            } else {
                logger.debug(TAG, "playSubscriptionPurchases: no changes")
            }
        }.launchIn(scope)

        playLocalDataSource.inAppPurchases.onEach { playInAppPurchases ->
            val localInApps =
                localDataSource.inApps.value
            logger.debug(
                TAG,
                "playInAppPurchases: ${playInAppPurchases.size}, local: ${localInApps.size}"
            )
            // Same rule as for subscriptions: the in-app list is written back only when
            // updateLocalPurchaseTokens reports a change.
            val hasChanges =
                updateLocalPurchaseTokens(localInApps, logger, playInAppPurchases)
            if (hasChanges) {
                localDataSource.updateInApps(localInApps)
            }
        }.launchIn(scope)
    }

    /**
     * Switches the backend identity, wipes data stored for the previous user, then rebuilds state
     * by syncing. The deletion must come before the sync, because the sync registers only Play
     * tokens missing from the local lists and would otherwise treat the old user's tokens as
     * already known.
     */
    override suspend fun changeUser(newUserId: String): Result<Unit, SyncPurchasesError> {
        logger.debug(TAG, "changeUser: from ${remoteDataSource.userId} to $newUserId")
        remoteDataSource.userId = newUserId
        localDataSource.deleteLocalUserData()
        return syncOwnedProducts()
    }

    override fun setAdvertisingId(advertisingId: String?) {
        remoteDataSource.setAdvertisingId(advertisingId)
    }

    /**
     * Checks ownership against the stored backend copy and against Play before launching the flow.
     * It rejects the three ownership cases and any subscription that can't be replaced, then buys
     * through Play and syncs so the backend learns the new token.
     */
    override suspend fun buy(
        activity: Activity,
        purchase: PurchaseDescription,
        subscriptionToReplacePurchaseToken: String?
    ): Result<Purchase, BuyError> {
        // serverHasPurchase works on the locally stored backend statuses, so this is the server's
        // view as of the last sync, not a live request.
        val isProductOnLocalDataSource =
            serverHasPurchase(
                localDataSource.subscriptions.value,
                localDataSource.inApps.value,
                purchase
            )
        val isProductOnPlayLocalDataSource = deviceHasGooglePlayPurchase(
            googlePlayPurchases,
            purchase.productId
        )

        // Used only in logs; for example, product pro with base plan monthly and offer intro logs
        // as pro.monthly.intro.
        val productName = when (purchase.type) {
            Subscription ->
                if (purchase.googleSubscriptionOfferId != null)
                    purchase.productId + "." + purchase.googleSubscriptionBasePlanId + "." + purchase.googleSubscriptionOfferId
                else
                    purchase.productId + "." + purchase.googleSubscriptionBasePlanId

            InApp -> purchase.productId
        }

        logger.debug(
            TAG,
            "$productName - isProductOnLocalDataSource: $isProductOnLocalDataSource, isProductOnPlayLocalDataSource: $isProductOnPlayLocalDataSource"
        )

        // The token found here goes only to analytics through buyFailure. A subscription must
        // match product, base plan and offer; when none matches, or the match has no token, the
        // in-app entry with the same product id is tried instead.
        val localProduct = localDataSource.subscriptions.value.find {
            it.productId == purchase.productId && it.playBasePlanId == purchase.googleSubscriptionBasePlanId && it.playOfferId == purchase.googleSubscriptionOfferId
        }
        var purchaseToken: String? = localProduct?.purchaseToken

        if (localProduct == null || purchaseToken == null) {
            val localInApp = localDataSource.inApps.value.find {
                it.productId == purchase.productId
            }
            purchaseToken = localInApp?.purchaseToken
        }

        // Owned on Play and known to the server: buying again is refused.
        if (isProductOnPlayLocalDataSource && isProductOnLocalDataSource) {
            // The Google Play Billing Library APIs indicate that the product is already owned,
            // and server is already aware of this purchase. You should not attempt to buy this product again.
            logger.debug(
                TAG,
                "You cannot buy a product that is already owned: $productName. " +
                        "This is an error in the application trying to use Google Play Billing.",
                IllegalStateException()
            )
            return buyFailure(purchase, purchaseToken, BuyError.AlreadyOnLocalPlayAndOnServer)
        } else if (isProductOnPlayLocalDataSource && !isProductOnLocalDataSource) {
            // If bought, but the purchase token is not registered with the server, then check whether
            // there is a problem registering the purchase.
            logger.debug(
                TAG,
                "The Google Play Billing Library APIs indicate that product $productName is already owned, " +
                        "but the purchase token is not registered with the server. " +
                        "There might be an issue registering the purchase token.",
                IllegalStateException()
            )
            return buyFailure(purchase, purchaseToken, BuyError.AlreadyOnLocalPlay)
        } else if (!isProductOnPlayLocalDataSource && isProductOnLocalDataSource) {
            // The server says that the user already owns this subscription. This could be from another Google account.
            // You should warn the user that they are trying to buy something from Google Play that they might already
            // have access to from another purchase, possibly from a different Google account on another device.
            logger.warn(
                TAG,
                "WHOA! The server says that the user already owns this item: $productName. " +
                        "This could be from another Google account. You should warn the user that they are trying " +
                        "to buy something from Google Play that they might already have access to from another purchase, " +
                        "possibly from a different Google account on another device.\n" +
                        "You can choose to block this purchase.\n" +
                        "If you are able to cancel the existing subscription on the server, you should " +
                        "allow the user to subscribe with Google Play, and then cancel the subscription " +
                        "after this new subscription is complete. This will allow the user to seamlessly " +
                        "transition their payment method from an existing payment method to this Google Play account."
            )
            return buyFailure(purchase, purchaseToken, BuyError.AlreadyOnServer)
        }

        // A replacement token is checked only after the new product has passed the ownership
        // checks; any status other than Replaceable ends the purchase with the matching error.
        if (subscriptionToReplacePurchaseToken != null) {
            when (replaceableStatus(
                localDataSource.subscriptions.value,
                playLocalDataSource.subscriptionPurchases.value,
                subscriptionToReplacePurchaseToken,
            )) {
                // Replaceable falls through to the Play flow with the old token passed along.
                SubscriptionReplaceableStatus.Replaceable -> Unit
                SubscriptionReplaceableStatus.NotSubscription ->
                    return buyFailure(
                        purchase,
                        purchaseToken,
                        BuyError.ReplaceablePurchaseNotSubscription
                    )

                SubscriptionReplaceableStatus.NotOnLocalPlay ->
                    return buyFailure(
                        purchase,
                        purchaseToken,
                        BuyError.ReplaceableSubscriptionNotOnLocalPlay
                    )

                SubscriptionReplaceableStatus.NotOnServer ->
                    return buyFailure(
                        purchase,
                        purchaseToken,
                        BuyError.ReplaceableSubscriptionNotOnServer
                    )

                SubscriptionReplaceableStatus.AlreadyOwnedByAnotherAccount ->
                    return buyFailure(
                        purchase,
                        purchaseToken,
                        BuyError.ReplaceableSubscriptionAlreadyOwnedByAnotherAccount
                    )
            }
        }

        // On success the Play source returns a purchase list; the purchase that contains the
        // requested product id is returned, but only after a sync that must also succeed.
        return when (val buyResult = playLocalDataSource.buy(
            activity,
            purchase,
            subscriptionToReplacePurchaseToken
        )) {
            is Result.Success -> {
                // handle newly purchased product here
                val newPurchase = buyResult.data.find { it.products.contains(purchase.productId) }
                // Play reported success, but none of the returned purchases includes this product
                // id.
                if (newPurchase == null) {
                    Result.Failure(BuyError.ProductNotOwned)
                } else {
                    // A failed sync turns the whole buy into a failure even though Play returned
                    // the purchase. The purchase stays in Play's list, so a later
                    // syncOwnedProducts can register it while its token is still unknown locally.
                    when (val syncResult = syncOwnedProducts()) {
                        is Result.Failure -> Result.Failure(
                            BuyError.SyncPurchasesError(syncResult.error)
                        )

                        else -> Result.Success(newPurchase)
                    }
                }
            }

            is Result.Failure -> {
                // Handle an error caused by a user cancelling the purchase flow,
                // or provide other feedback to the user
                when (buyResult.error) {
                    // Each Play error maps one to one onto the BuyError of the same name; unlike
                    // the rejections before the flow, none of these is sent to analytics.
                    PlayBuyError.BillingClosed -> Result.Failure(BuyError.BillingClosed)
                    PlayBuyError.BillingDisconnected -> Result.Failure(BuyError.BillingDisconnected)
                    PlayBuyError.BillingError -> Result.Failure(BuyError.BillingError)
                    PlayBuyError.BillingUnavailable -> Result.Failure(BuyError.BillingUnavailable)
                    PlayBuyError.DeveloperError -> Result.Failure(BuyError.DeveloperError)
                    PlayBuyError.ItemAlreadyOwned -> Result.Failure(BuyError.ItemAlreadyOwned)
                    PlayBuyError.ItemUnavailable -> Result.Failure(BuyError.ItemUnavailable)
                    PlayBuyError.NetworkError -> Result.Failure(BuyError.NetworkError)
                    PlayBuyError.OfferNotFound -> Result.Failure(BuyError.OfferNotFound)
                    PlayBuyError.ProductDetailsNotFound -> Result.Failure(BuyError.ProductDetailsNotFound)
                    PlayBuyError.UserCanceled -> Result.Failure(BuyError.UserCanceled)
                }
            }
        }
    }

    /**
     * Every rejection before the flow goes through here, so analytics records the error together
     * with the current backend user and the token found for the product, which may be null.
     */
    private fun buyFailure(
        purchase: PurchaseDescription,
        token: String?,
        error: BuyError
    ): Result<Purchase, BuyError> {
        val failure = Result.Failure<Purchase, BuyError>(error)
        analytics.logBuyError(TAG, error, purchase, remoteDataSource.userId, token)
        return failure
    }

    // Play purchases of both subscriptions and in-app products
    private val googlePlayPurchases: List<Purchase>
        get() = playLocalDataSource.subscriptionPurchases.value + playLocalDataSource.inAppPurchases.value

    /**
     * Decides whether the subscription holding the given token can be swapped for a new one. It
     * checks Play ownership first, then whether any product of that purchase is a configured
     * subscription id, then that the backend knows the token and has not flagged it alreadyOwned.
     * For example, a token owned on Play whose purchase holds only an in-app id returns
     * NotSubscription, whatever the backend holds.
     */
    private fun replaceableStatus(
        serverSubscriptions: List<SubscriptionStatus>?,
        localPlayPurchases: List<Purchase>,
        subscriptionToReplacePurchaseToken: String
    ): SubscriptionReplaceableStatus {
        // serverSubscriptions may be null, and then no server match is found.
        val serverSubscription =
            serverSubscriptions?.find { it.purchaseToken == subscriptionToReplacePurchaseToken }
        val localPlayPurchase =
            localPlayPurchases.find { it.purchaseToken == subscriptionToReplacePurchaseToken }
        if (localPlayPurchase == null) {
            logger.debug(
                TAG,
                "You cannot replace a product that is NOT already owned: $subscriptionToReplacePurchaseToken. " +
                        "This is an error in the application trying to use Google Play Billing.",
                IllegalStateException()
            )
            return SubscriptionReplaceableStatus.NotOnLocalPlay
        }
        // One configured subscription id among the purchase's products is enough to treat the
        // purchase as a subscription.
        if (localPlayPurchase.products.any { isSubscriptionProduct(it) }) {
            if (serverSubscription == null) {
                logger.info(
                    TAG,
                    "Refusing to replace the old product because it is not registered with the server. " +
                            "Instead just buy the new product as an original purchase. " +
                            "The old product might already be owned by a different app account, " +
                            "and we should not transfer the subscription without user permission."
                )
                return SubscriptionReplaceableStatus.NotOnServer
            }
            // A backend status flagged alreadyOwned is refused, so such a subscription is never
            // replaced from this device.
            if (serverSubscription.alreadyOwned) {
                logger.info(
                    TAG,
                    "The old subscription is used by a different app account. " +
                            "However, it was paid for by the same Google account that is on this device."
                )
                return SubscriptionReplaceableStatus.AlreadyOwnedByAnotherAccount
            }
            return SubscriptionReplaceableStatus.Replaceable
        }
        val productsText = localPlayPurchase.products
            .reduceOrNull { acc, productId -> acc + productId + ", " }
            ?.dropLast(2)
        logger.debug(
            TAG,
            "You cannot replace a product that is NOT a subscription with a subscription. " +
                    "Subscription to replace token=$subscriptionToReplacePurchaseToken, products=$productsText.",
            IllegalStateException()
        )
        return SubscriptionReplaceableStatus.NotSubscription
    }

    /**
     * Recomputed whenever either local list emits. For each product name it collects stored
     * statuses whose product id matches one of that name's descriptions, reports a single
     * description to analytics, and keeps only names whose status passes
     * isEntitlementActive(true).
     */
    override val ownedProducts: Flow<Map<String, ProductStatus>> =
        localDataSource.inApps.combine(
            localDataSource.subscriptions
        ) { inApps, subscriptions ->
            val all = products.mapValues { (name, productList) ->
                logger.debug(TAG, "ownedProducts: name=$name, inApps=${inApps.size}, subscriptions=${subscriptions.size}")
                val inAppList = mutableListOf<InAppStatus>()
                val subscriptionList = mutableListOf<SubscriptionStatus>()
                val productStatus = ProductStatus(inAppList, subscriptionList)
                // firstOrNull takes at most one status per description, so two stored
                // subscriptions with the same product id but different base plans add only the
                // first.
                productList.forEach { product ->
                    when (product.type) {
                        Subscription -> {
                            val subscription =
                                subscriptions.firstOrNull { it.productId == product.productId }
                            if (subscription != null) {
                                subscriptionList.add(subscription)
                                logger.debug(TAG, "ownedProducts: add subscription ${subscription.productId}")
                            }
                        }

                        InApp -> {
                            val inApp =
                                inApps.firstOrNull { it.productId == product.productId }
                            if (inApp != null) {
                                inAppList.add(inApp)
                                logger.debug(TAG, "ownedProducts: add inApp ${inApp.productId}")
                            }
                        }
                    }
                }
                // The description sent to analytics is chosen from the full inApps and
                // subscriptions lists. Exactly one stored in-app is looked up by product id;
                // otherwise exactly one subscription is looked up with its base plan and offer;
                // any other count gives null.
                val purchaseDescription =
                    when {
                        inApps.size == 1 -> getPurchaseDescription(
                            name,
                            inApps.first().productId!!
                        )

                        subscriptions.size == 1 -> getPurchaseDescription(
                            name,
                            subscriptions.first().productId!!,
                            subscriptions.first().playBasePlanId,
                            subscriptions.first().playOfferId
                        )

                        else -> {
                            // This is reached when neither list holds exactly one entry, and it
                            // logs only when something is stored; with both lists empty the null
                            // passes without a log.
                            if (inApps.isNotEmpty() || subscriptions.isNotEmpty()) {
                                logger.debug(
                                    TAG,
                                    "More than one active purchase for product $name",
                                    IllegalStateException()
                                )
                            }
                            null
                        }
                    }
                analytics.updateProducts(TAG, name, purchaseDescription)
                productStatus
            }
            // Names with no active entitlement are dropped entirely rather than mapped to an empty
            // status.
            all.filter { (_, status) -> status.isEntitlementActive(true) }
        }

    /**
     * Finds the description under a product name by exact match of product id, base plan and
     * offer, where null matches only null; it returns null when nothing matches.
     */
    override fun getPurchaseDescription(
        product: String,
        productId: String,
        basePlanId: String?,
        offerId: String?
    ): PurchaseDescription? {
        // The name must be a key of products, or the !! throws NullPointerException.
        val products = this.products[product]!!
        return products.find { purchaseDescription ->
            purchaseDescription.productId == productId &&
                    purchaseDescription.googleSubscriptionBasePlanId == basePlanId &&
                    purchaseDescription.googleSubscriptionOfferId == offerId
        }
    }

    /**
     * Builds the new local list for one purchase type from a backend snapshot. Remote statuses
     * always form the base, after taking Play tokens for products owned on this device. A local
     * status survives only if it is flagged alreadyOwned and isLocalPurchase, its product and
     * token match a current Play purchase, and the snapshot has no status for that product.
     * Example: remote [A], local [B owned on device], Play [B with the same token] gives [A, B].
     */
    private fun <T : PurchaseStatus> mergePurchases(
        localPurchases: List<T>,
        remotePurchases: List<T>,
        localPlayPurchases: List<Purchase>
    ): List<T> {
        val result = mutableListOf<T>()

        // update local purchases
        if (localPlayPurchases.isNotEmpty()) {
            // This changes the remote status objects in place; the Boolean result is not needed
            // because the merged list is built from those same objects.
            updateLocalPurchaseTokens(remotePurchases, logger, localPlayPurchases)
        }

        // always use fresh remote state
        result.addAll(remotePurchases)

        // add local purchase available only from local
        if (localPlayPurchases.isNotEmpty() && localPurchases.isNotEmpty()) {
            localPurchases.forEach { newPurchase ->
                if (newPurchase.alreadyOwned && newPurchase.isLocalPurchase) {
                    localPlayPurchases.forEach { localPlayPurchase ->
                        if (localPlayPurchase.products.contains(newPurchase.productId)
                            && localPlayPurchase.purchaseToken == newPurchase.purchaseToken
                        ) {
                            // A product the backend reports takes precedence over the local copy,
                            // even when the tokens differ.
                            if (!remotePurchases.any { it.productId == newPurchase.productId }) {
                                result.add(newPurchase)
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Refreshes Play's purchase state, then either registers the Play purchases whose tokens no
     * stored status carries, or, when all are known, asks the backend to refresh statuses. A
     * successful registration returns without calling that refresh.
     */
    override suspend fun syncOwnedProducts(): Result<Unit, SyncPurchasesError> {
        logger.debug(TAG, "syncOwnedProducts")
        // Play is queried only when some configured product belongs to the Google store, and a
        // failed query stops the sync with the SyncPurchasesError of the same name.
        if (products.isNotEmpty()) {
            val hasGoogleProducts = products.any { (_, products) ->
                products.any { it.store == Store.Google }
            }
            if (hasGoogleProducts) {
                val queryResult = playLocalDataSource.queryPurchases()
                when (queryResult) {
                    is Result.Success -> {
                        logger.debug(TAG, "syncOwnedProducts: query purchases success")
                    }

                    is Result.Failure -> {
                        return Result.Failure(
                            when (queryResult.error) {
                                QueryPurchasesError.BillingClosed -> SyncPurchasesError.BillingClosed
                                QueryPurchasesError.BillingDisconnected -> SyncPurchasesError.BillingDisconnected
                                QueryPurchasesError.BillingUnavailableError -> SyncPurchasesError.BillingUnavailableError
                                QueryPurchasesError.InternalPlayError -> SyncPurchasesError.InternalPlayError
                                QueryPurchasesError.NetworkError -> SyncPurchasesError.NetworkError
                                QueryPurchasesError.ProductDetailsFeatureNotSupported -> SyncPurchasesError.ProductDetailsFeatureNotSupported
                                QueryPurchasesError.ServiceDisconnectedError -> SyncPurchasesError.ServiceDisconnectedError
                                QueryPurchasesError.ServiceUnavailableError -> SyncPurchasesError.ServiceUnavailableError
                            }
                        )
                    }
                }
            }
        }

        // Play purchases whose tokens are not known locally yet
        val knownStatuses = buildList<PurchaseStatus> {
            addAll(localDataSource.inApps.value)
            addAll(localDataSource.subscriptions.value)
        }

        // A Play purchase counts as new when its token appears in neither stored list; the token
        // list is rebuilt for each Play purchase.
        val purchases = playLocalDataSource.purchases.filter { purchase ->
            knownStatuses.map { it.purchaseToken }
                .contains(purchase.purchaseToken).not()
        }

        if (purchases.isEmpty()) {
            logger.debug(TAG, "syncOwnedProducts: update purchases")
            remoteDataSource.updatePurchasesStatus()
            return Result.Success(Unit)
        } else {
            // Failures for single products are folded by registerPurchases into one
            // RegistrationErrors failure.
            val registerResult = registerPurchases(purchases)
            if (registerResult is Result.Failure) {
                return Result.Failure(registerResult.error)
            }
            return Result.Success(Unit)
        }
    }

    /**
     * Sends one purchase to the backend, with a price and currency only for in-apps; subscriptions
     * send null for both. The product must be in the Play details cache, and an in-app must have a
     * one-time offer, or the !! throws.
     */
    private suspend fun registerPurchase(
        productId: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        eventFrom: String,
        store: Store
    ) = run {
        val details = playProductIdToDetailsMap.value[productId]!!
        val price: Float? = when (purchaseType) {
            Subscription -> null
            // Micros are divided by a million, so 1_990_000 micros becomes a price of 1.99.
            InApp -> details.oneTimePurchaseOfferDetails!!.priceAmountMicros / 1_000_000f
        }
        val currency: String? = when (purchaseType) {
            Subscription -> null
            InApp -> details.oneTimePurchaseOfferDetails!!.priceCurrencyCode
        }
        val sessionId = analytics.sessionId
        // A missing analytics session id is sent as -1.
        remoteDataSource.registerPurchase(
            productId,
            purchaseToken,
            purchaseType,
            price,
            currency,
            sessionId ?: -1L,
            eventFrom,
            store
        )
    }

    override suspend fun cancelSubscription(purchaseToken: String): Result<Unit, CancelSubscriptionError> =
        remoteDataSource.cancelSubscription(purchaseToken)

    override suspend fun newOrder(request: NewOrderRequest): Result<String, NewOrderError> =
        remoteDataSource.newOrder(request)

    /**
     * Answers from the stored backend statuses only, without asking Play or the server;
     * subscriptions match on product, base plan and offer, in-apps on product id alone.
     */
    override fun isEntitlementActive(purchase: PurchaseDescription): Boolean {
        return when (purchase.type) {
            Subscription -> {
                localDataSource.subscriptions.value.any {
                    it.productId == purchase.productId
                            && it.playBasePlanId == purchase.googleSubscriptionBasePlanId
                            && it.playOfferId == purchase.googleSubscriptionOfferId
                            && it.isEntitlementActive
                }
            }

            InApp -> {
                localDataSource.inApps.value.any {
                    it.productId == purchase.productId && it.isEntitlementActive
                }
            }
        }
    }

    /**
     * Registers each purchase in turn and carries on after failures, so later purchases still
     * reach the backend. Errors are keyed by product id, so two failures for the same id keep only
     * the last.
     */
    private suspend fun registerPurchases(purchaseList: List<Purchase>): Result<Unit, SyncPurchasesError> {
        val errors = mutableMapOf<String, RegisterPurchaseError>()
        purchaseList.forEach { purchase ->
            logger.debug(TAG, "registerPurchases: $purchase")
            // The first product id of the purchase that is configured as a subscription or in-app
            // gets registered, and its other ids are ignored.
            val productId = purchase.products.firstOrNull {
                isSubscriptionProduct(productId = it) || isInAppProduct(productId = it)
            }
            if (productId == null) {
                analytics.logUnexpectedProduct(TAG, purchase)
                // An unrecognised purchase is recorded under its first product id; indexing [0]
                // requires the purchase to list at least one product.
                errors[purchase.products[0]] = RegisterPurchaseError.ProductNotFound
                return@forEach
            }

            val purchaseToken = purchase.purchaseToken
            logger.debug(TAG, "registerPurchases: productId=$productId, token=$purchaseToken")
            val result = registerPurchase(
                productId = productId,
                purchaseToken = purchaseToken,
                purchaseType = getProductType(productId),
                eventFrom = "TODO",
                store = Store.Google
            )
            if (result is Result.Failure) {
                errors[productId] = result.error
            }
        }
        // Success only when every purchase registered; a single failure makes the whole sync fail.
        return if (errors.isEmpty()) {
            Result.Success(Unit)
        } else {
            Result.Failure(SyncPurchasesError.RegistrationErrors(errors))
        }
    }

    /**
     * Membership covers ids from every store in products, as refreshed by the products setter.
     */
    private fun isSubscriptionProduct(productId: String) = subscriptionIds.contains(productId)
    private fun isInAppProduct(productId: String) = inAppIds.contains(productId)

    /**
     * Subscription wins if an id is listed as both, and an id in neither list makes error throw
     * IllegalStateException. registerPurchases calls this only with ids already found in one of
     * the lists.
     */
    private fun getProductType(productId: String) =
        when {
            isSubscriptionProduct(productId) -> Subscription
            isInAppProduct(productId) -> InApp
            else -> error("Can not define type for product $productId")
        }

    /**
     * Acknowledges with Play each remote status that has a token and a Google or missing store,
     * and skips Tinkoff and Apple entries. Each acknowledgement is awaited in turn, so a long list
     * delays the local write that follows.
     */
    private suspend fun acknowledgeRegisteredPurchaseTokens(
        remotePurchases: List<PurchaseStatus>
    ) {
        remotePurchases.forEach { inApp ->
            inApp.purchaseToken?.let { token ->
                val store = inApp.store
                when (store) {
                    Store.Google ->
                        Unit

                    Store.Tinkoff,
                    Store.Apple,
                    -> {
                        logger.info(
                            TAG,
                            "skip purchase acknowledge for store $store"
                        )
                        // return@forEach skips only this status, not the rest of the list.
                        return@forEach
                    }

                    // purchases without a store are acknowledged like Google ones
                    null -> Unit
                }
                // Wall-clock timing around the suspend call, used only for the debug log.
                val start = System.currentTimeMillis()
                playLocalDataSource.acknowledgePurchase(token)
                val costMillis = System.currentTimeMillis() - start
                logger.debug(TAG, "acknowledgePurchase costs $costMillis millis")
            }
        }
    }

    companion object {
        /**
         * Factory handed to the Play source; enablePendingPurchases lets the billing client take
         * purchases whose payment is still pending.
         */
        fun buildBillingClient(
            context: Context,
            purchasesUpdatedListener: PurchasesUpdatedListener
        ) = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        const val TAG = "ProductsRepository"

        /**
         * Collects the ids of one purchase type across all names and stores, keeping duplicates
         * and the map's order.
         */
        private fun Map<String, List<PurchaseDescription>>.productIdsByType(purchaseType: PurchaseType): List<String> {
            return flatMap { (_, products) ->
                products.filter {
                    it.type == purchaseType
                }.map { it.productId }
            }
        }

        /**
         * Same as productIdsByType, but limited to one store; used only to seed the Play source
         * with Google ids.
         */
        private fun Map<String, List<PurchaseDescription>>.productIdsByTypeAndStore(
            purchaseType: PurchaseType,
            store: Store
        ): List<String> {
            return flatMap { (_, products) ->
                products.filter {
                    it.type == purchaseType && it.store == store
                }.map { it.productId }
            }
        }

        /**
         * The order follows the map and then each list, which matters for the equality check in
         * the products setter.
         */
        private fun Map<String, List<PurchaseDescription>>.productIdsByStore(store: Store): List<String> {
            return flatMap { (_, products) ->
                products.filter { it.store == store }
                    .map { it.productId }
            }
        }

        // Marks statuses owned on this device and takes the Play purchase token; returns true if anything changed
        private fun updateLocalPurchaseTokens(
            localPurchases: List<PurchaseStatus>,
            logger: Logger2,
            playPurchases: List<Purchase>
        ): Boolean {
            var hasChanges = false
            localPurchases.forEach { status ->
                var purchaseToken = status.purchaseToken
                var isLocalPurchase = false
                // Every Play purchase is scanned, so when several contain the product id, the last
                // one's token is taken.
                playPurchases.forEach { purchase ->
                    if (purchase.products.contains(status.productId)) {
                        purchaseToken = purchase.purchaseToken
                        logger.debug(TAG, "updateLocalPurchaseTokens: $status is local")
                        isLocalPurchase = true
                    }
                }
                // The token is written only when the flag flips, so a status that is already
                // flagged keeps its stored token. Example: a status with isLocalPurchase false and
                // token t1, matched by a Play purchase with token t2, becomes true with t2, and
                // the method returns true.
                if (status.isLocalPurchase != isLocalPurchase) {
                    // Statuses are changed in place, so callers must write the same list back to
                    // persist the change.
                    status.isLocalPurchase = isLocalPurchase
                    status.purchaseToken = purchaseToken
                    logger.debug(
                        TAG,
                        "updateLocalPurchaseTokens: change $status isLocalPurchase to $isLocalPurchase"
                    )
                    hasChanges = true
                }
            }
            return hasChanges
        }
    }
}
