/*
 * Builds ProductsRepositoryImpl against a local HTTP server that answers for the billing backend.
 * The server records each request's path and body and always returns one inactive subscription.
 * The first test syncs from the backend alone: it expects one "/purchase/get" call carrying the
 * user id, the subscription row in the database, and nothing owned. The second test uses products
 * that go through the billing client. There, sync, buy and product details all fail, nothing is
 * owned, and no register call reaches the backend. The repository's coroutines run in `scope`,
 * which is cancelled after each test together with the server.
 */
package app.ray.billing.play

import android.app.Activity
import app.core.Logger2
import app.ray.billing.play.interfaces.Analytics
import app.ray.billing.play.model.Purchase
import app.ray.billing.play.model.PurchaseDescription
import app.ray.billing.play.model.PurchaseType
import app.ray.billing.play.repositories.ProductsRepositoryImpl
import app.ray.billing.play.sources.database.AppDatabase
import app.ray.smartdriver.user.backend.models.Store
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The products repository built as ProductsRepositoryFactory builds it, with the real Play Billing
 * client (no Play Store here) and a local server for the billing backend.
 */
@RunWith(RobolectricTestRunner::class)
class ProductsRepositoryTest {

    /**
     * The server's handler thread appends here while the test thread reads, so a copy-on-write
     * list keeps both sides from clashing.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Records only the errors passed to logBuyError. The other callbacks do nothing and sessionId
     * stays null.
     */
    private val analytics = object : Analytics {
        val buyErrors = CopyOnWriteArrayList<BuyError?>()
        override val sessionId: Long? = null
        override fun logBuyError(tag: String?, error: BuyError?, purchase: PurchaseDescription?, userId: String?, token: String?) {
            buyErrors.add(error)
        }
        override fun logUnexpectedProduct(tag: String?, purchase: Purchase?) {}
        override fun updateProducts(tag: String?, product: String?, purchaseDescription: PurchaseDescription?) {}
    }

    @Before
    fun startBackend() {
        // Port 0 lets the system choose a free port. repository() reads the chosen port back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One handler serves every path with the same answer. The tests tell endpoints apart only
        // by the recorded path prefix.
        server.createContext("/") { exchange ->
            requests.add(exchange.requestURI.path + " " + exchange.requestBody.readBytes().decodeToString())
            // The user's one purchase: a Tinkoff subscription that has run out.
            val answer = """{"error_code":"SUCCESS","subscriptions":[{"sku":"premium_year_tinkoff",""" +
                    """"purchase_token":"order-1","is_entitlement_active":false,"store":"Tinkoff"}],"inapps":[]}"""
            // The response length is the byte count of the encoded body, not the string's length.
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() {
        // JUnit makes a new instance for each test, so each test has its own scope and server, and
        // both are shut down here.
        scope.cancel()
        server.stop(0)
    }

    /**
     * Builds the repository with the base URL of the local server, ending in "/". The last two
     * arguments are the device and user ids, and the first test expects the user id "user-1" in
     * the request body.
     */
    private fun repository(products: Map<String, List<PurchaseDescription>>) =
        ProductsRepositoryImpl(
            RuntimeEnvironment.getApplication(), analytics, null, 2136623L, null,
            "http://127.0.0.1:${server.address.port}/", Logger2, products, scope, "device-1", "user-1"
        )

    @Test
    fun purchasesLoadFromTheBackendAndNothingIsOwned() = runBlocking {
        val year = PurchaseDescription("Premium", productId = "premium_year_tinkoff", store = Store.Tinkoff, type = PurchaseType.Subscription)
        val repository = repository(mapOf("Premium" to listOf(year)))

        // Success is compared by equality, so the sync must return Success carrying Unit, not a
        // failure.
        assertEquals(Result.Success<Unit, SyncPurchasesError>(Unit), repository.syncOwnedProducts())

        // single() also fails the test unless exactly one request reached the server.
        assertTrue(requests.single().startsWith("/purchase/get "))
        assertTrue(requests.single().contains("\"user_id\":\"user-1\""))
        // The row is written after syncOwnedProducts returns. This loop re-reads the first value
        // of the subscriptions flow every 50 ms, and withTimeout fails the test if no row appears
        // within 10 s.
        val stored = withTimeout(10_000) {
            var rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).billingDao().getAllSubscriptions().first()
            while (rows.isEmpty()) {
                delay(50)
                rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).billingDao().getAllSubscriptions().first()
            }
            rows
        }
        assertEquals("order-1", stored.single().purchaseToken)
        assertFalse(stored.single().isEntitlementActive)
        // The only stored subscription has an inactive entitlement, so the owned-products map
        // stays empty.
        assertEquals(emptyMap<String, Any>(), repository.ownedProducts.first())
        assertFalse(repository.isEntitlementActive(year))
    }

    @Test
    fun aPlayPurchaseEndsUnpaid() = runBlocking {
        val lifetime = PurchaseDescription("Premium", productId = "premium_lifetime", type = PurchaseType.InApp)
        val month = PurchaseDescription("Premium", "month", productId = "premium_month", type = PurchaseType.Subscription)
        val repository = repository(mapOf("Premium" to listOf(lifetime, month)))
        // The activity is built but never created. buy only receives it as an argument.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        val sync = repository.syncOwnedProducts()
        val buy = repository.buy(activity, lifetime)

        // These products have no store set, unlike the first test's, and the billing client they
        // need has no store to reach here. So sync and buy both come back as Failure.
        assertTrue(sync is Result.Failure)
        assertTrue(buy is Result.Failure)
        assertTrue(repository.getProductDetails("premium_lifetime") is Result.Failure)
        assertEquals(emptyMap<String, Any>(), repository.ownedProducts.first())
        assertFalse(repository.isEntitlementActive(lifetime))
        assertFalse(repository.isEntitlementActive(month))
        // A purchase that failed must never be registered with the backend.
        assertTrue(requests.none { it.startsWith("/purchase/register") })
    }
}
