/*
 * Sends purchase-related requests to a billing backend through Retrofit and turns each reply into
 * a Result value. The five request methods run inside one shared Mutex, so only one request is in
 * flight at a time, and each performs its HTTP call on Dispatchers.IO. Network exceptions and
 * other runtime exceptions are caught and mapped to error values. After a SUCCESS reply,
 * registerPurchase, transferPurchase, updatePurchasesStatus and cancelSubscription convert the
 * server's subscription and in-app lists into model objects and send them as a ProductStatus
 * through a channel that callers read as ownedPurchases. setBaseUrl swaps the API client, and
 * setAdvertisingId changes the value sent with later registrations.
 */
package app.ray.billing.play.sources

import app.ray.billing.play.CancelSubscriptionError
import app.ray.billing.play.NewOrderError
import app.ray.billing.play.RegisterPurchaseError
import app.ray.billing.play.Result
import app.ray.billing.play.Result.Failure
import app.ray.billing.play.Result.Success
import app.ray.billing.play.TransferPurchaseError
import app.ray.billing.play.UpdatePurchaseStatusError
import app.ray.billing.play.interfaces.PurchasesRemoteDataSource
import app.ray.billing.play.model.ProductStatus
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.sources.network.backend.apis.BillingApi
import app.ray.smartdriver.user.backend.infrastructure.ApiClient
import app.ray.billing.play.sources.network.backend.models.CancelSubscriptionRequest
import app.ray.smartdriver.user.backend.models.DeviceOs
import app.ray.billing.play.sources.network.backend.models.GetPurchasesRequest
import app.ray.billing.play.sources.network.backend.models.InAppStatus
import app.ray.billing.play.sources.network.backend.models.NewOrderRequest
import app.ray.smartdriver.user.backend.models.PurchaseErrorCode
import app.ray.billing.play.sources.network.backend.models.RegisterPurchaseRequest
import app.ray.smartdriver.user.backend.models.Store
import app.ray.billing.play.sources.network.backend.models.SubscriptionStatus
import app.ray.billing.play.sources.network.backend.models.TransferPurchaseRequest
import app.core.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.awaitResponse
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The constructor values deviceId, appVersion, applicationId and appsflyerId go into every
 * registration request unchanged. userId and advertisingId are mutable and are read each time a
 * request is built, so a change affects only requests that start afterwards.
 */
internal class PurchasesRemoteDataSourceImpl(
    private var advertisingId: String?,
    private val applicationId: String,
    private val appVersion: Long,
    private val appsflyerId: String?,
    backendUrl: String,
    private val deviceId: String,
    private val logger: Logger2,
    override var userId: String,
) : PurchasesRemoteDataSource {
    /**
     * Guards all five request methods. withLock releases the lock even when the body returns early
     * or throws. kotlinx Mutex is not reentrant, so one request method calling another would
     * suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Each request reads this field at the moment it makes the call. setBaseUrl replaces it
     * without taking the mutex, so a request that has already read the old client completes
     * against the old URL.
     */
    var api: BillingApi = createApi(backendUrl)
    /**
     * This is a rendezvous channel with no buffer. Each send therefore suspends until a collector
     * of ownedPurchases takes the value, and the mutex stays held during that wait.
     */
    private val purchasesChannel = Channel<ProductStatus>()
    /**
     * receiveAsFlow hands each ProductStatus to exactly one collector. If two collectors are
     * active, they split the updates between them rather than each seeing all of them.
     */
    override val ownedPurchases: Flow<ProductStatus> = purchasesChannel.receiveAsFlow()

    /**
     * Builds a fresh OkHttp client with 30-second connect, read and write timeouts. A timeout
     * surfaces as a SocketTimeoutException, which is an IOException, so the request methods report
     * it as NetworkError.
     */
    private fun createApi(url: String): BillingApi =
        ApiClient(
            url,
            OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
        ).createService(BillingApi::class.java).also {
            logger.debug(TAG, "API initialized with url: $url")
        }

    /**
     * Does not affect a request that has already read the previous api instance.
     */
    override fun setBaseUrl(url: String) {
        api = createApi(url)
    }

    /**
     * The request is built from the arguments plus the stored device, app and ad identifiers, the
     * current userId and the current advertisingId.
     */
    override suspend fun registerPurchase(
        productId: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        price: Float?,
        currency: String?,
        sessionId: Long,
        eventFrom: String,
        store: Store
    ): Result<Unit, RegisterPurchaseError> =
        mutex.withLock {
            logger.debug(TAG, "Calling: registerPurchase $productId")
            try {
                RegisterPurchaseRequest(
                    sku = productId,
                    token = purchaseToken,
                    userId = userId,
                    deviceId = deviceId,
                    deviceOs = DeviceOs.Android,
                    appVersion = appVersion,
                    sessionId = sessionId,
                    eventFrom = eventFrom,
                    price = price,
                    currency = currency,
                    appsflyerId = appsflyerId,
                    advertisingId = advertisingId,
                    applicationId = applicationId,
                    store = store
                ).let {
                    // awaitResponse suspends until the reply arrives and returns it for any HTTP
                    // status. Only transport failures are thrown, as IOException.
                    withContext(Dispatchers.IO) {
                        api.registerPurchase(it).awaitResponse()
                    }
                }
            } catch (e: IOException) {
                logger.debug(TAG, "Network error: $e")
                // An early return leaves the whole function, and withLock still unlocks the mutex.
                return Failure(RegisterPurchaseError.NetworkError)
            } catch (e: RuntimeException) {
                logger.debug(TAG, "Creating request on decoding response error: $e")
                // Any RuntimeException raised while building or sending the request, or while
                // reading the reply, becomes MarshalingError here. The other methods map the same
                // case to NetworkError.
                return Failure(RegisterPurchaseError.MarshalingError)
            }.let { response ->
                if (response.isSuccessful) {
                    // The result is null when a 2xx reply has no body or its errorCode is null.
                    // The when has no else branch, so the compiler requires a branch for every
                    // PurchaseErrorCode constant; adding a constant breaks the build until a
                    // branch is added here.
                    when (response.body()?.errorCode) {
                        PurchaseErrorCode.SUCCESS -> {
                            logger.info(TAG, "Purchase registration successful")
                            // The !! cannot fail here, because a non-null errorCode was read from
                            // this same body.
                            response.body()!!.let { body ->
                                val subscriptions =
                                    mapSubscriptionStatuses(body.subscriptions)?.toMutableList() ?: arrayListOf()
                                val inapps =
                                    mapInAppStatuses(body.inapps)?.toMutableList() ?: arrayListOf()
                                // ProductStatus takes in-apps first and subscriptions second. This
                                // send suspends until someone collects ownedPurchases, so without
                                // a collector this call never reaches Success.
                                purchasesChannel.send(ProductStatus(inapps, subscriptions))
                            }
                            Success(Unit)
                        }

                        PurchaseErrorCode.INTERNALERROR -> {
                            logger.debug(TAG, "Something went wrong on server", IllegalStateException())
                            Failure(RegisterPurchaseError.BackendError)
                        }

                        PurchaseErrorCode.NOTFOUND -> {
                            logger.debug(
                                TAG,
                                "Invalid productId or purchase token during registration",
                                IllegalStateException()
                            )
                            Failure(RegisterPurchaseError.ProductNotFound)
                        }

                        PurchaseErrorCode.USERNOTFOUND -> {
                            logger.debug(TAG, "User not found", IllegalStateException())
                            // The explicit return yields the same value that the branch expression
                            // would produce.
                            return Failure(RegisterPurchaseError.UserNotFound)
                        }

                        PurchaseErrorCode.ALREADYOWNED -> {
                            logger.info(TAG, "Purchase already owned by another user")
                            Failure(RegisterPurchaseError.ProductAlreadyOwned)
                        }

                        // Covers a 2xx reply that has no body or has no errorCode.
                        null -> {
                            logger.error(TAG, "Purchase register: empty response body")
                            Failure(RegisterPurchaseError.BackendError)
                        }
                    }
                } else {
                    // Any non-2xx status maps to BackendError whatever the body holds.
                    logger.error(TAG, "Purchase register server error: http code ${response.code()}")
                    Failure(RegisterPurchaseError.BackendError)
                }
            }
        }

    /**
     * The userId parameter shadows the userId property, so the transfer request carries the
     * parameter's value, not the stored user.
     */
    override suspend fun transferPurchase(
        productId: String,
        purchaseToken: String,
        purchaseType: PurchaseType,
        userId: String
    ): Result<Unit, TransferPurchaseError> =
        mutex.withLock {
            logger.debug(TAG, "Calling: transferPurchase")
            try {
                withContext(Dispatchers.IO) {
                    api.transferPurchase(
                        TransferPurchaseRequest(
                            productId,
                            purchaseToken,
                            userId
                        )
                    ).awaitResponse()
                }
            } catch (e: IOException) {
                logger.debug(TAG, "Network error: $e")
                return Failure(TransferPurchaseError.NetworkError)
            } catch (e: RuntimeException) {
                logger.debug(TAG, "Creating request on decoding response error: $e")
                // Unlike registerPurchase, a RuntimeException here is reported as NetworkError.
                return Failure(TransferPurchaseError.NetworkError)
            }.let { response ->
                if (response.isSuccessful) {
                    // The codes USERNOTFOUND and ALREADYOWNED, and a null body or errorCode, fall
                    // to else. That branch throws IllegalStateException to the caller, because it
                    // runs outside the try block.
                    when (response.body()?.errorCode) {
                        PurchaseErrorCode.SUCCESS -> {
                            logger.info(TAG, "Purchase transfer successful")
                            response.body()!!.let { body ->
                                val subscriptions =
                                    mapSubscriptionStatuses(body.subscriptions)?.toMutableList() ?: arrayListOf()
                                val inapps =
                                    mapInAppStatuses(body.inapps)?.toMutableList() ?: arrayListOf()
                                // The transfer reply carries a complete purchase list, which is
                                // pushed to ownedPurchases the same way as after a registration.
                                purchasesChannel.send(ProductStatus(inapps, subscriptions))
                            }
                            return Success(Unit)
                        }

                        PurchaseErrorCode.INTERNALERROR -> {
                            logger.debug(TAG, "Something went wrong on server", IllegalStateException())
                            Failure(TransferPurchaseError.BackendError)
                        }

                        PurchaseErrorCode.NOTFOUND -> {
                            logger.debug(
                                TAG,
                                "Invalid productId or purchase token during purchase transfer",
                                IllegalStateException()
                            )
                            Failure(TransferPurchaseError.ProductNotFound)
                        }

                        else -> throw IllegalStateException("Unexpected or unknown error during purchase transfer: ${response.body()?.errorCode}")
                    }
                } else {
                    logger.error(TAG, "Purchase transfer server error: http code ${response.code()}")
                    Failure(TransferPurchaseError.BackendError)
                }
            }
        }

    /**
     * Asks the backend for the purchases of the current userId and publishes the returned snapshot
     * to ownedPurchases.
     */
    override suspend fun updatePurchasesStatus(): Result<Unit, UpdatePurchaseStatusError> =
        mutex.withLock {
            logger.debug(TAG, "Calling: updatePurchasesStatus")
            try {
                withContext(Dispatchers.IO) {
                    api.getPurchases(GetPurchasesRequest(userId)).awaitResponse()
                }
            } catch (e: IOException) {
                logger.debug(TAG, "Network error: $e")
                return Failure(UpdatePurchaseStatusError.NetworkError)
            } catch (e: RuntimeException) {
                // Unlike the other catch blocks, this one also passes the exception object to the
                // logger.
                logger.debug(TAG, "Creating request on decoding response error: $e", e)
                return Failure(UpdatePurchaseStatusError.NetworkError)
            }.let { response ->
                if (response.isSuccessful) {
                    // Only SUCCESS and INTERNALERROR are mapped to results here. NOTFOUND,
                    // USERNOTFOUND, ALREADYOWNED and a missing body all throw
                    // IllegalStateException.
                    when (response.body()?.errorCode) {
                        PurchaseErrorCode.SUCCESS -> {
                            logger.info(TAG, "Update purchases successful")
                            response.body()!!.let { body ->
                                val subscriptions =
                                    mapSubscriptionStatuses(body.subscriptions)?.toMutableList() ?: arrayListOf()
                                val inapps =
                                    mapInAppStatuses(body.inapps)?.toMutableList() ?: arrayListOf()
                                purchasesChannel.send(ProductStatus(inapps, subscriptions))
                            }
                            return Success(Unit)
                        }

                        PurchaseErrorCode.INTERNALERROR -> {
                            logger.debug(TAG, "Something went wrong on server", IllegalStateException())
                            Failure(UpdatePurchaseStatusError.BackendError)
                        }

                        else -> throw IllegalStateException("Unexpected or unknown error during purchases update. Error code: ${response.body()?.errorCode}")
                    }
                } else {
                    logger.error(TAG, "Update purchases status server error: http code ${response.code()}")
                    Failure(UpdatePurchaseStatusError.BackendError)
                }
            }
        }

    /**
     * The request pairs the token with the current stored userId.
     */
    override suspend fun cancelSubscription(purchaseToken: String): Result<Unit, CancelSubscriptionError> =
        mutex.withLock {
            logger.debug(TAG, "Calling: cancelSubscription")
            try {
                withContext(Dispatchers.IO) {
                    api.cancelSubscription(CancelSubscriptionRequest(purchaseToken, userId)).awaitResponse()
                }
            } catch (e: IOException) {
                logger.debug(TAG, "Network error: $e")
                return Failure(CancelSubscriptionError.NetworkError)
            } catch (e: RuntimeException) {
                logger.debug(TAG, "Creating request on decoding response error: $e")
                return Failure(CancelSubscriptionError.NetworkError)
            }.let { response ->
                if (response.isSuccessful) {
                    // Handles SUCCESS, INTERNALERROR and NOTFOUND. Every other code, and a missing
                    // body, throws IllegalStateException to the caller.
                    when (response.body()?.errorCode) {
                        PurchaseErrorCode.SUCCESS -> {
                            logger.info(TAG, "Cancel subscription successful")
                            response.body()!!.let { body ->
                                val subscriptions =
                                    mapSubscriptionStatuses(body.subscriptions)?.toMutableList() ?: arrayListOf()
                                val inapps =
                                    mapInAppStatuses(body.inapps)?.toMutableList() ?: arrayListOf()
                                // After a cancel, the server's updated lists replace the state
                                // seen by collectors, just as after a registration.
                                purchasesChannel.send(ProductStatus(inapps, subscriptions))
                            }
                            return Success(Unit)
                        }

                        PurchaseErrorCode.INTERNALERROR -> {
                            logger.debug(TAG, "Something went wrong on server", IllegalStateException())
                            Failure(CancelSubscriptionError.BackendError)
                        }

                        PurchaseErrorCode.NOTFOUND -> {
                            logger.debug(
                                TAG,
                                "Invalid productId or purchase token during subscription cancel",
                                IllegalStateException()
                            )
                            Failure(CancelSubscriptionError.ProductNotFound)
                        }

                        else -> throw IllegalStateException("Unexpected or unknown error during subscription cancel: ${response.body()?.errorCode}")
                    }
                } else {
                    logger.error(TAG, "Cancel subscription server error: http code ${response.code()}")
                    Failure(CancelSubscriptionError.BackendError)
                }
            }
        }

    /**
     * The caller builds the request itself, so the stored userId and device fields are not added
     * here.
     */
    override suspend fun newOrder(request: NewOrderRequest): Result<String, NewOrderError> =
        mutex.withLock {
            logger.debug(TAG, "Calling: newOrder")
            try {
                withContext(Dispatchers.IO) {
                    api.newOrder(request).awaitResponse()
                }
            } catch (e: IOException) {
                logger.debug(TAG, "Network error: $e")
                return Failure(NewOrderError.NetworkError)
            } catch (e: RuntimeException) {
                logger.debug(TAG, "Creating request on decoding response error: $e")
                return Failure(NewOrderError.NetworkError)
            }.let { response ->
                if (response.isSuccessful) {
                    // This reply's errorCode is a Long, not a PurchaseErrorCode: 0 means success
                    // and 1 means user not found.
                    when (response.body()?.errorCode) {
                        0L -> {
                            logger.debug(TAG, "New order request successful")
                            // Code 0 requires orderId to be present; if it is null, the !! throws
                            // NullPointerException out of this call. The returned String is that
                            // order id.
                            Success(response.body()!!.orderId!!)
                        }

                        1L -> {
                            // Logs the userId from the request, which may differ from the stored
                            // userId property.
                            logger.debug(TAG, "No user ${request.userId}", IllegalStateException())
                            Failure(NewOrderError.UserNotFound)
                        }

                        else -> {
                            // Covers any code other than 0 or 1, including a missing body, whose
                            // null errorCode also lands here.
                            throw IllegalStateException("Unexpected or unknown error during new order request: ${response.body()?.errorCode}")
                        }
                    }
                } else {
                    // A non-2xx status maps to BackendError.
                    logger.error(TAG, "Cancel subscription server error: http code ${response.code()}")
                    Failure(NewOrderError.BackendError)
                }
            }
        }

    /**
     * Not guarded by the mutex. Only registerPurchase reads advertisingId, and only when it builds
     * its request, so the new value applies to registrations that start afterwards.
     */
    override fun setAdvertisingId(advertisingId: String?) {
        this.advertisingId = advertisingId
    }

    companion object {
        private const val TAG = "PurchasesRemoteDS"

        /**
         * The result is null when the input is null; callers turn that into an empty list. The sku
         * field becomes productId; the flags keep their names.
         */
        private fun mapSubscriptionStatuses(subscriptions: List<SubscriptionStatus>?): List<app.ray.billing.play.model.SubscriptionStatus>? {
            return subscriptions?.map {
                // The fully qualified name is required because the network-layer
                // SubscriptionStatus is imported under the same simple name. Every field except
                // sku is copied across under the same name.
                app.ray.billing.play.model.SubscriptionStatus(
                    store = it.store,
                    productId = it.sku,
                    purchaseToken = it.purchaseToken,
                    isEntitlementActive = it.isEntitlementActive,
                    price = it.price,
                    currency = it.currency,
                    playBasePlanId = it.playBasePlanId,
                    playOfferId = it.playOfferId,
                    willRenew = it.willRenew,
                    activeUntilMillisec = it.activeUntilMillisec,
                    isFreeTrial = it.isFreeTrial,
                    isGracePeriod = it.isGracePeriod,
                    isAccountHold = it.isAccountHold,
                    isPaused = it.isPaused,
                    autoResumeTimeMillis = it.autoResumeTimeMillis,
                )
            }
        }

        /**
         * Same null rule as mapSubscriptionStatuses. sku becomes productId.
         */
        private fun mapInAppStatuses(inapps: List<InAppStatus>?): List<app.ray.billing.play.model.InAppStatus>? {
            return inapps?.map {
                // Fully qualified for the same reason as above, since the network InAppStatus is
                // imported under the same simple name.
                app.ray.billing.play.model.InAppStatus(
                    store = it.store,
                    productId = it.sku,
                    purchaseToken = it.purchaseToken,
                    isEntitlementActive = it.isEntitlementActive,
                    price = it.price,
                    currency = it.currency,
                )
            }
        }
    }
}
