/*
 * Builds the billing stack the way AppContainer wires it, against stub backends: recording
 * analytics, a referral manager, a products repository and BillingManagerImpl. Each test also
 * first registers the user. The tests check that the premium catalog loads while syncing owned
 * products and reading product details both fail. They also check that no premium status or
 * entitlement appears, and that a failed purchase registers nothing on the backend. The shared
 * scope runs on Dispatchers.Default under a SupervisorJob and is cancelled in tearDown, before the
 * backends close.
 */
package app.ray.smartdriver.licensing

import android.app.Activity
import app.core.AccountIdProvider
import app.core.AccountLocalDataSource
import app.core.AppContainer
import app.core.Logger2
import app.core.OperationFailure
import app.core.ProductsRepositoryFactory
import app.core.ReferralManager
import app.ray.billing.play.Result
import app.ray.billing.play.repositories.ProductsRepositoryImpl
import app.ray.smartdriver.account.RecordingAnalytics
import app.ray.smartdriver.account.StubBackends
import app.ray.smartdriver.user.backend.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Products, purchases and premium status through BillingManagerImpl as AppContainer builds it. */
@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A SupervisorJob keeps one failing coroutine from cancelling the others launched in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var backends: StubBackends
    private lateinit var products: ProductsRepositoryImpl
    private lateinit var billing: BillingManagerImpl

    @Before
    fun setUp() {
        backends = StubBackends(context)
        val analytics = RecordingAnalytics()
        // The AppContainer fields are set to these instances so that code reaching billing,
        // analytics or referral through AppContainer uses the ones under test.
        AppContainer.analytics = analytics
        val referral = ReferralManager(context)
        AppContainer.referral = referral
        // The repository is tied to this device's account id, read through the local account data
        // source.
        products = ProductsRepositoryFactory.createProductsRepository(
            analytics, context, Logger2, scope, AccountIdProvider.getAccountId(context, AccountLocalDataSource(context))
        )
        billing = BillingManagerImpl(context, Logger2, products, referral, scope)
        AppContainer.billing = billing
        // the user is registered as the app does at its start; that gives the promo code billing needs
        val init = runBlocking { User.init(context, AccountIdProvider.getUserId(context), User.getDeviceId(context)) }
        // Registration has to report error code 0 before any test runs.
        assertEquals(0L, init!!.errorCode)
    }

    @After
    fun tearDown() {
        // Cancelling the scope stops any coroutines the repository or billing launched, so none
        // outlive the test.
        scope.cancel()
        backends.close()
    }

    @Test
    fun productsAndPurchasesLoadAndPremiumIsUnpaid() = runBlocking {
        // The repository's products are exactly the premium catalog that BillingManagerImpl
        // declares.
        assertEquals(BillingManagerImpl.premiumCatalog, products.products)
        assertTrue(products.products.getValue("Premium").isNotEmpty())

        // Play is unavailable here: its products and purchases can't be read, and nothing is owned
        assertTrue(billing.syncOwnedProducts() is OperationFailure)
        assertTrue(billing.getProductDetails("year_id1") is Result.Failure)

        assertNull(billing.premiumStatus.value)
        assertFalse(billing.isPremium())
        assertFalse(billing.isPremiumEntitledNow())
        // Every purchase type is checked, and each is named in its failure message.
        PremiumPurchaseType.entries.forEach { assertFalse(it.name, billing.hasEntitlement(it)) }
    }

    @Test
    fun aPurchaseEndsUnpaid() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val year = billing.getPurchaseDescription(PremiumPurchaseType.Year)
        // The Year purchase maps to product id year_id1, the same id whose details fail to load
        // above.
        assertEquals("year_id1", year.productId)

        assertTrue(billing.buy(activity, year, null) is Result.Failure)

        assertFalse(billing.isEntitled(year))
        assertFalse(billing.isPremium())
        assertNull(billing.premiumStatus.value)
        // The stub backends' printed output must not mention purchase/register, so a failed
        // purchase is never registered.
        assertFalse(backends.printed().contains("purchase/register"))
    }
}
