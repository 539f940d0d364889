/*
 * Wraps Play Billing behind PlayLocalDataSource. The client is created with this object as its
 * PurchasesUpdatedListener, so purchase results arrive in onPurchasesUpdated, which completes the
 * deferred that buy suspends on. Product details from each query go two ways: Play's own objects
 * into playProductDetails for launching flows, and a batch into a channel whose mapped flow is
 * merged into productIdToDetailsMap. Purchases sit in one StateFlow per product type, replaced by
 * queryPurchases.
 */
package app.ray.billing.play.sources

import android.app.Activity
import app.core.Logger2
import app.ray.billing.play.GetProductDetailsError
import app.ray.billing.play.PlayBuyError
import app.ray.billing.play.QueryPurchasesError
import app.ray.billing.play.Result
import app.ray.billing.play.interfaces.PlayLocalDataSource
import app.ray.billing.play.model.ProductDetails
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.model.toPurchase
import app.ray.billing.play.sources.play.BillingClientStateListenerImpl
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.android.billingclient.api.ProductDetails as PlayProductDetails
import com.android.billingclient.api.Purchase as PlayPurchase

/**
 * Play Billing on this device: the purchases Play holds, the product details of the given ids and
 * the purchase flow. The client connects at construction and reconnects with a backoff; on each
 * connection the product details are queried again.
 */
internal class PlayLocalDataSourceImpl(
    private val subscriptionIds: List<String>,
    private val inAppIds: List<String>,
    billingClientFactory: (PurchasesUpdatedListener) -> BillingClient,
    private val logger: Logger2,
    private val scope: CoroutineScope,
) : PlayLocalDataSource, PurchasesUpdatedListener {

    /**
     * Declared above init, so it exists when init starts the connection; the factory picks the
     * client's options.
     */
    private val billingClient: BillingClient = billingClientFactory(this)

    /**
     * Empty until the first successful queryPurchases; each then holds the last list Play returned
     * for its type.
     */
    private val _inAppPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    private val _subscriptionPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    override val inAppPurchases: StateFlow<List<Purchase>> = _inAppPurchases.asStateFlow()
    override val subscriptionPurchases: StateFlow<List<Purchase>> = _subscriptionPurchases.asStateFlow()
    /**
     * Built on each read from the two current values, subscriptions first; it is not a flow, so
     * readers are not told of changes.
     */
    override val purchases: List<Purchase>
        get() = subscriptionPurchases.value + inAppPurchases.value

    // Play's own details, needed to launch the purchase flow.
    private val playProductDetails = java.util.concurrent.ConcurrentHashMap<String, PlayProductDetails>()

    // Each query answer goes through this channel and is merged into productIdToDetailsMap.
    private val productDetailsChannel = Channel<java.util.HashMap<String, PlayProductDetails>>(Channel.UNLIMITED)
    /**
     * Starts empty, so getProductDetails finds nothing until a batch has been merged.
     */
    private val _productIdToDetailsMap = MutableStateFlow(java.util.HashMap<String, ProductDetails>())
    override val productIdToDetailsMap: StateFlow<java.util.HashMap<String, ProductDetails>> =
        _productIdToDetailsMap.asStateFlow()

    // The purchase flow waiting for onPurchasesUpdated.
    private var pendingPurchase: CompletableDeferred<Result<List<Purchase>, PlayBuyError>>? = null

    /**
     * The collector runs in scope and merges each mapped batch with the current map through
     * mergeDetailsMaps before publishing it. The channel is unbounded, so sends never suspend and
     * batches queue until it reads them.
     */
    init {
        MappedProductDetailsFlow(productDetailsChannel.receiveAsFlow())
            .onEach { _productIdToDetailsMap.value = mergeDetailsMaps(_productIdToDetailsMap.value, it) }
            .launchIn(scope)
        // onConnect does both refreshes in one coroutine, so details are queried before purchases;
        // disconnects are only logged here.
        billingClient.startConnection(
            BillingClientStateListenerImpl(
                billingClient,
                logger,
                onConnect = {
                    scope.launch {
                        queryAllProductDetailsOnConnect()
                        // Its Result is ignored here; non-OK answers are logged inside
                        // queryPurchases.
                        queryPurchases()
                    }
                },
                onDisconnect = { state -> logger.debug(TAG, "billing disconnected: connectionState=$state") },
                scope,
            )
        )
    }

    /**
     * Subscriptions are queried before in-apps; each type sends its own batch.
     */
    internal suspend fun queryAllProductDetails() {
        queryProductDetails(subscriptionIds, BillingClient.ProductType.SUBS)
        queryProductDetails(inAppIds, BillingClient.ProductType.INAPP)
    }

    /**
     * An empty list returns at once and sends nothing for that type. Duplicate ids are dropped
     * first: ["a","a","b"] queries two products and 2 is passed as the count asked for.
     */
    private suspend fun queryProductDetails(productIds: List<String>, productType: String) {
        if (productIds.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productIds.distinct().map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
            })
            .build()
        val result = queryProductDetailsResult(billingClient, params)
        // Details are keyed by productId; ids Play did not return are simply absent, and a null
        // list gives an empty map.
        if (result.billingResult.responseCode == BillingResponseCode.OK) {
            val map = java.util.HashMap<String, PlayProductDetails>()
            result.productDetailsList?.forEach { map[it.productId] = it }
            // putAll adds or overwrites but never removes, so details from earlier queries stay
            // usable by buy.
            playProductDetails.putAll(map)
            sendProductDetailsAndLog(productDetailsChannel, map, productIds.distinct().size, logger, productType)
        } else {
            logger.error(TAG, "queryProductDetails $productType: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            sendEmptyProductDetailsMap(productDetailsChannel)
        }
    }

    /**
     * Starts no query; answers only from the last published map.
     */
    override suspend fun getProductDetails(productId: String): Result<ProductDetails, GetProductDetailsError> =
        productIdToDetailsMap.value[productId]?.let { Result.Success(it) }
            ?: Result.Failure(GetProductDetailsError.ProductDetailsNotFound)

    /**
     * A CLOSED client gives BillingClosed, any other unconnected state BillingDisconnected, and no
     * query is made.
     */
    override suspend fun queryPurchases(): Result<Unit, QueryPurchasesError> {
        when (billingClient.connectionState) {
            BillingClient.ConnectionState.CONNECTED -> Unit
            BillingClient.ConnectionState.CLOSED -> return Result.Failure(QueryPurchasesError.BillingClosed)
            else -> return Result.Failure(QueryPurchasesError.BillingDisconnected)
        }
        // Subscriptions go first; a failure there returns before in-apps are queried, while a
        // failure on in-apps leaves the subscription list already updated.
        for ((productType, purchases) in listOf(
            BillingClient.ProductType.SUBS to _subscriptionPurchases,
            BillingClient.ProductType.INAPP to _inAppPurchases,
        )) {
            val result = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            )
            val code = result.billingResult.responseCode
            // Unlisted codes such as ERROR or DEVELOPER_ERROR become InternalPlayError.
            if (code != BillingResponseCode.OK) {
                logger.error(TAG, "queryPurchases $productType: $code ${result.billingResult.debugMessage}")
                return Result.Failure(
                    when (code) {
                        BillingResponseCode.NETWORK_ERROR -> QueryPurchasesError.NetworkError
                        BillingResponseCode.SERVICE_UNAVAILABLE -> QueryPurchasesError.ServiceUnavailableError
                        BillingResponseCode.BILLING_UNAVAILABLE -> QueryPurchasesError.BillingUnavailableError
                        BillingResponseCode.SERVICE_DISCONNECTED -> QueryPurchasesError.ServiceDisconnectedError
                        BillingResponseCode.FEATURE_NOT_SUPPORTED -> QueryPurchasesError.ProductDetailsFeatureNotSupported
                        else -> QueryPurchasesError.InternalPlayError
                    }
                )
            }
            // Replaces the whole list, so purchases Play no longer returns drop out.
            purchases.value = result.purchasesList.map { it.toPurchase() }
        }
        return Result.Success(Unit)
    }

    override suspend fun buy(
        activity: Activity,
        purchase: PurchaseDescription,
        subscriptionToReplacePurchaseToken: String?
    ): Result<List<Purchase>, PlayBuyError> {
        when (billingClient.connectionState) {
            BillingClient.ConnectionState.CONNECTED -> Unit
            BillingClient.ConnectionState.CLOSED -> return Result.Failure(PlayBuyError.BillingClosed)
            else -> return Result.Failure(PlayBuyError.BillingDisconnected)
        }
        // Reads Play's own details, not productIdToDetailsMap; without a successful details query
        // for the product, no flow is launched.
        val details = playProductDetails[purchase.productId]
            ?: return Result.Failure(PlayBuyError.ProductDetailsNotFound)
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (purchase.type == PurchaseType.Subscription) {
            // Both ids must match; a null list of offers gives OfferNotFound.
            val offer = details.subscriptionOfferDetails?.find {
                it.basePlanId == purchase.googleSubscriptionBasePlanId && it.offerId == purchase.googleSubscriptionOfferId
            } ?: return Result.Failure(PlayBuyError.OfferNotFound)
            // Subscriptions need an offer token; in-app purchases go without one.
            productParams.setOfferToken(offer.offerToken)
        }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build()))
        // With an old token the flow replaces that subscription; no replacement mode is set, so
        // Play's default applies.
        if (subscriptionToReplacePurchaseToken != null) {
            flowParams.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(subscriptionToReplacePurchaseToken)
                    .build()
            )
        }
        val pending = CompletableDeferred<Result<List<Purchase>, PlayBuyError>>()
        // Stored before launching so that onPurchasesUpdated finds it when the flow ends.
        pendingPurchase = pending
        val launchResult = billingClient.launchBillingFlow(activity, flowParams.build())
        // A failed launch clears the slot and returns the mapped code at once: ITEM_ALREADY_OWNED
        // gives ItemAlreadyOwned.
        if (launchResult.responseCode != BillingResponseCode.OK) {
            pendingPurchase = null
            logger.error(TAG, "launchBillingFlow: ${launchResult.responseCode} ${launchResult.debugMessage}")
            return Result.Failure(launchResult.responseCode.toPlayBuyError())
        }
        return pending.await()
    }

    /**
     * OK gives Success with the converted purchases, a null list becoming empty; any other code
     * goes through toPlayBuyError. The result completes a waiting buy, if any, and the slot is
     * cleared.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<PlayPurchase>?) {
        logger.debug(TAG, "onPurchasesUpdated: ${billingResult.responseCode}, ${purchases?.size} purchases")
        val result: Result<List<Purchase>, PlayBuyError> =
            if (billingResult.responseCode == BillingResponseCode.OK) {
                Result.Success(purchases.orEmpty().map { it.toPurchase() })
            } else {
                Result.Failure(billingResult.responseCode.toPlayBuyError())
            }
        pendingPurchase?.complete(result)
        pendingPurchase = null
    }

    /**
     * Returns nothing either way: skipped with a debug log when the client is not ready, otherwise
     * Play's answer is only logged.
     */
    override suspend fun acknowledgePurchase(purchaseToken: String) {
        if (!billingClient.isReady) {
            logger.debug(TAG, "acknowledgePurchase: billing client is not ready")
            return
        }
        val result = billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        )
        logger.debug(TAG, "acknowledgePurchase: ${result.responseCode} ${result.debugMessage}")
    }

    /**
     * NETWORK_ERROR and SERVICE_UNAVAILABLE both give NetworkError; unlisted codes such as ERROR
     * or FEATURE_NOT_SUPPORTED give BillingError.
     */
    private fun Int.toPlayBuyError(): PlayBuyError = when (this) {
        BillingResponseCode.USER_CANCELED -> PlayBuyError.UserCanceled
        BillingResponseCode.ITEM_ALREADY_OWNED -> PlayBuyError.ItemAlreadyOwned
        BillingResponseCode.DEVELOPER_ERROR -> PlayBuyError.DeveloperError
        BillingResponseCode.ITEM_UNAVAILABLE -> PlayBuyError.ItemUnavailable
        BillingResponseCode.NETWORK_ERROR,
        BillingResponseCode.SERVICE_UNAVAILABLE -> PlayBuyError.NetworkError
        BillingResponseCode.BILLING_UNAVAILABLE -> PlayBuyError.BillingUnavailable
        BillingResponseCode.SERVICE_DISCONNECTED -> PlayBuyError.BillingDisconnected
        else -> PlayBuyError.BillingError
    }

    companion object {
        private const val TAG = "PlayLocalDataSource"
    }
}
