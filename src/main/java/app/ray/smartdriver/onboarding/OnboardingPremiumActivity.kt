/*
 * Onboarding screen that offers premium and reacts to purchases. onCreate lays out the screen,
 * wires each button to a handler and starts three collections in lifecycleScope: the billing busy
 * state drives the loading indicator, premiumStatus refreshes the price buttons, and
 * launchOnActivePurchase shows a purchase dialog and completes onboarding when an active
 * entitlement appears. The purchase buttons go through startPurchase, which hands the purchase to
 * BillingViewModel. The stay-free and close buttons go through startPremiumFlow, which chooses the
 * trial screen, the referral screen or completing onboarding. Billing results come back through
 * onActivityResult into the same view model.
 */
package app.ray.smartdriver.onboarding

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.Slide
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ray.billing.play.model.PurchaseDescription
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.DetectorApplication
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.BuyActivity
import app.ray.smartdriver.licensing.ui.viewmodel.BillingViewModel
import app.ray.smartdriver.onboarding.ui.OnboardingReferralActivity
import app.core.ActivityIntents
import app.core.AppContainer
import app.core.BillingManager
import app.core.BillingViewModelFactory
import app.core.DeviceInfo
import app.core.Logger2
import app.core.OnboardingPremiumBinding
import app.core.OnboardingPremiumViewModelFactory
import app.core.PremiumArguments
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ray.radardetector.R

class OnboardingPremiumActivity : BaseActivity() {
    /**
     * Screen name reported to analytics for this activity.
     */
    override fun getAnalyticsScreenName() = "Онбординг Премиум"

    private lateinit var binding: OnboardingPremiumBinding
    private val logger: Logger2 = Logger2
    /**
     * Created lazily on first access, so the factory reads AppContainer.instance only once
     * onCreate has already called DetectorApplication.ensureInitialized().
     */
    private val billingViewModel by viewModels<BillingViewModel> {
        val appContainer = AppContainer.instance
        BillingViewModelFactory(
            appContainer.account,
            application,
            appContainer.billing,
            logger
        )
    }

    private val onboardingPremiumViewModel by viewModels<OnboardingPremiumViewModel> {
        OnboardingPremiumViewModelFactory(application, logger)
    }

    companion object {
        // Функция выполнения действия в случае, если уже есть покупка
        fun launchOnActivePurchase(
            billingManager: BillingManager,
            lifecycleScope: LifecycleCoroutineScope,
            logger: Logger2,
            onPurchaseSuccess: (BillingManager, PremiumPurchaseType) -> Unit
        ) {
            // Runs the callback on every non-null premiumStatus emission for as long as
            // lifecycleScope is alive. One emission can call it twice, once for an active in-app
            // and once for an unexpired subscription, and a later emission can call it again.
            billingManager.premiumStatus
                .filterNotNull()
                .onEach { status ->
                    val activeInApp = status.inApps.firstOrNull { it.isEntitlementActive }
                    // An active in-app purchase is always reported as Lifetime, whatever its
                    // product.
                    if (activeInApp != null) {
                        onPurchaseSuccess(billingManager, PremiumPurchaseType.Lifetime)
                    }

                    // A subscription counts only if its entitlement is active and
                    // activeUntilMillisec is still in the future. For example, an active flag with
                    // an end time one second ago is skipped.
                    val activeSubscription = status.subscriptions.firstOrNull {
                        it.isEntitlementActive && it.activeUntilMillisec > DateTime.now().millis
                    }
                    if (activeSubscription != null) {
                        // The subscription's productId must be non-null here, or the !! throws
                        // inside the collector.
                        onPurchaseSuccess(
                            billingManager,
                            billingManager.getPremiumPurchaseType(activeSubscription.productId!!, activeSubscription.playBasePlanId, activeSubscription.playOfferId)
                        )
                    }

                    // Reached when the status has neither an active in-app nor an unexpired
                    // subscription, including when both lists are empty.
                    if (activeInApp == null && activeSubscription == null) {
                        logger.info("OnboardingPremiumActivity", "Have premium but no active in-apps or subscriptions")
                    }
                }
                .launchIn(lifecycleScope)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Lets the billing view model handle the result before the base class does.
        billingViewModel.onActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so that app-wide objects such as AppContainer are ready for
        // the code below.
        DetectorApplication.ensureInitialized()

        super.onCreate(savedInstanceState)

        window.apply {
            setAllowEnterTransitionOverlap(true)
            // Slides the screen in from the end edge, resolved to left or right by the current
            // layout direction.
            enterTransition = Slide(
                GravityCompat.getAbsoluteGravity(Gravity.END, resources.configuration.layoutDirection)
            )
        }

        // Биндинг
        binding = OnboardingPremiumBinding.inflate(layoutInflater)
        val rootView: View = binding.root
        setContentView(rootView)

        // Устанавливаем поведение кнопки Назад
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(
            false
        ) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        // This context is captured by the click lambdas below and passed on to the purchase
        // handlers.
        val baseContext: Context = baseContext

        // Дополняем логику показа элементов
        val appContainer = AppContainer.instance

        val isDeviceSmall = DeviceInfo.isSmallScreen(baseContext)
        // Small screens get GONE for the third argument, other screens get VISIBLE.
        val deviceSmallGone: Int = if (isDeviceSmall) View.GONE else View.VISIBLE

        // Скрываем третий аргумент на маленьких экранах
        binding.argumentThreeIcon.visibility = deviceSmallGone
        binding.argumentThreeText.visibility = deviceSmallGone

        // Fills all three argument rows, including the third one even when it is hidden.
        PremiumArguments.bind(
            baseContext,
            binding.argumentOneIcon,
            binding.argumentOneText,
            binding.argumentTwoIcon,
            binding.argumentTwoText,
            binding.argumentThreeIcon,
            binding.argumentThreeText
        )

        val isTrialAvailable = appContainer.billing.isEnabled()
        // The stay-free button is hidden when billing is enabled. That same check sends
        // startPremiumFlow to the trial screen.
        val trialGone: Int = if (isTrialAvailable) View.GONE else View.VISIBLE

        // Если доступен триал, кнопку скрываем
        binding.stayFreeButton.visibility = trialGone

        // Второстепенные кнопки
        binding.stayFreeButton.setOnClickListener { view -> onPremiumClick(view) }

        // Основные кнопки Покупок
        binding.buyMonth.setOnClickListener { view ->
            onMonthClick(baseContext, view)
        }
        binding.buyYear.setOnClickListener { view ->
            onYearClick(baseContext, view)
        }
        binding.buyLifetime.setOnClickListener { view ->
            onLifetimeClick(baseContext, view)
        }
        // The close button is handled like stay-free: both go through startPremiumFlow.
        binding.close.setOnClickListener { view ->
            onTrialClick(view)
        }

        // Показываем индикатор загрузки
        billingViewModel.busyState
            .onEach { isLoading ->
                billingViewModel.updateLoading(
                    binding.loading,
                    binding.scroll,
                    isLoading
                )
            }
            .launchIn(lifecycleScope)

        // При активной покупке показываем диалог и завершаем онбординг
        launchOnActivePurchase(
            appContainer.billing,
            lifecycleScope,
            logger
        ) { billingManager, type ->
            BuyActivity.showPurchaseDialog(
                billingManager,
                supportFragmentManager,
                type
            ) {
                // Runs only from the purchase dialog's callback, after an active entitlement was
                // found.
                OnboardingNavigator.completeOnboarding(this@OnboardingPremiumActivity, "Премиум")
            }
        }

        // Установка стоимости продуктов (заполнение кнопок покупки)
        lifecycleScope.launch { bindPriceViews() }
        // The first launch fills the prices right away. After that, every premiumStatus emission,
        // including null, fills them again.
        appContainer.billing.premiumStatus
            .onEach { bindPriceViews() }
            .launchIn(lifecycleScope)

        // Called last, after every collector and listener is in place.
        onboardingPremiumViewModel.initUser()
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, so the full-screen, hidden-navigation immersive mode returns
        // after other screens or dialogs change it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    // Основные обработчики кнопок
    private fun onPremiumClick(view: View) {
        startPremiumFlow()
    }

    // Обработчик кнопки закрытия
    private fun onTrialClick(view: View) {
        startPremiumFlow()
    }

    // Обработчик кнопки Месяц
    private fun onMonthClick(context: Context, view: View) {
        startPurchase(context, PremiumPurchaseType.Month)
    }

    // Обработчик кнопки Год
    private fun onYearClick(context: Context, view: View) {
        startPurchase(context, PremiumPurchaseType.Year)
    }

    // Обработчик кнопки Всегда
    private fun onLifetimeClick(context: Context, view: View) {
        startPurchase(context, PremiumPurchaseType.Lifetime)
    }

    /**
     * Suspends, so it is only called from coroutines in lifecycleScope. It passes the three buy
     * buttons, their price views and their resource ids to BuyActivity.updateButtons.
     */
    private suspend fun bindPriceViews() {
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
            null,
            binding.buyLifetimeType
        )
    }

    // Функции основной логики кнопок
    private fun startPremiumFlow() {
        // Checks run in this order: trial screen first, then referral screen, then completing
        // onboarding. Only the first one that applies is used.
        val appContainer = AppContainer.instance

        // Если доступен триал, направляем на экран триала
        if (appContainer.billing.isEnabled()) {
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            val intent = ActivityIntents.createIntent(
                this,
                OnboardingTrialActivity::class.java
            )
            startActivity(intent, options.toBundle())
            // finish() is held back for 2000 ms instead of being called right away, so this
            // activity is still there while the scene transition starts. The Handler is bound to
            // the main thread's looper.
            Handler().postDelayed({ finishAfterTrial() }, 2000)
            return
        }

        // Если есть промокод, направляем на экран реферальной программы
        if (appContainer.referral.isActive() && appContainer.referral.getPromoCode().isNotBlank()) {
            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            val intent = ActivityIntents.createIntent(this, OnboardingReferralActivity::class.java)
            startActivity(intent, options.toBundle())
            Handler().postDelayed({ finishAfterReferral() }, 2000)
            return
        }

        // Иначе завершаем процедуру онбординга
        OnboardingNavigator.completeOnboarding(
            this,
            "Премиум",
            if (appContainer.referral.isActive() || appContainer.referral.getPromoCode().isNotBlank()) null else "Нет промокода"
        )
        return
    }

    private fun finishAfterTrial() {
        finish()
    }

    private fun finishAfterReferral() {
        finish()
    }

    private fun startPurchase(context: Context, purchaseType: PremiumPurchaseType) {
        // The buy callback here does nothing. The success dialog comes from the premiumStatus
        // collector set up in onCreate, once the new entitlement shows up there.
        billingViewModel.buy(this, purchaseType) { _: PurchaseDescription, _: BillingManager -> }

        // Отправка Аналитики
        AnalyticsHelper.trackPurchaseStart(
            context,
            true,
            when (purchaseType) {
                // Maps each purchase type to its analytics label. MonthTrial gets a label too,
                // even though no button on this screen starts it.
                PremiumPurchaseType.Month -> "Месяц"
                PremiumPurchaseType.Year -> "Год"
                PremiumPurchaseType.Lifetime -> "Безлимит"
                PremiumPurchaseType.MonthTrial -> "Триал"
            }
        )
    }
}
