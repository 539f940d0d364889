package app.ray.smartdriver.main

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.core.ActivityContract
import app.core.Settings2
import app.core.AppContainer
import app.core.ButtonStyler
import app.core.ContextHelper
import app.core.CoroutineDispatchers
import app.core.Logger2
import app.core.DeviceInfo
import app.core.FeatureFlags
import app.core.FieldTextReader
import app.core.FinesKeyboardBinding
import app.core.FinesPremiumBinding
import app.core.MainActivityBinding
import app.core.Statistics2Binding
import app.core.VersionInfo
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.licensing.ui.PremiumFeatureActivity
import app.ray.smartdriver.tracking.LocationTracker
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import eu.okatrych.rightsheet.RightSheetBehavior
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ray.radardetector.R

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
    private var appUpdateManager: AppUpdateManager? = null
    private var installStateListener: InstallStateUpdatedListener? = null


    private lateinit var binding: MainActivityBinding
    private lateinit var bindingStatistics: Statistics2Binding
    private lateinit var bindingFines: FinesPremiumBinding
    private lateinit var bindingFinesKeyboard: FinesKeyboardBinding

    private var isKeyboardVisible = false
    private var baseInitialized = false
    private var fromQuickStart = false
    /**
     * Starts at 8, the value of View.GONE. It mirrors appUpdate's visibility as last set by
     * onAppUpdateStatus.
     */
    private var bannerVisibility = 8
    private var carNumberLength = 0

    private val lock = Any()

    private val screenName: String

    private var interstitialAd: InterstitialAd? = null
    private var pendingInterstitialAd: InterstitialAd? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var countDownTimer: CountDownTimer? = null
    private var dialog: androidx.appcompat.app.a? = null
    private var startRequested = false
    private var updateShown = false
    private var adLoading = false
    private var firstResume = true

    fun dismissDialog2(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
    }

    fun consumeTouch(
        v: View,
        event: MotionEvent
    ): Boolean = true

    /**
     * isPremium alone grants access. The stored finesPremiumEnd is still read and wrapped in a
     * DateTime on every call.
     */
    fun hasPremiumAccess(context: Context, isPremium: Boolean): Boolean {
        val finesPremiumEnd = DateTime(Settings2.get(context).finesPremiumEnd)
        return isPremium || finesPremiumEnd.r0(7).g()
    }

    /**
     * Adds the permission only when it is not granted. Duplicates are not filtered.
     */
    fun collectNotGranted(context: Context, permissionsNotGranted: MutableList<String>, permission: String) {
        if (ContextHelper.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            permissionsNotGranted.add(permission)
    }

    /**
     * A downloaded base only starts the location fetch on a plain thread, with no trace. Otherwise
     * the trace is started here and handed to the init thread, which only spawns when the base is
     * not yet initialized.
     */
    fun initBaseData(context: Context) {
        if (AppContainer.instance.isDownloaded(context)) {
            Thread { fetchLocationAndTrack(context) }.start()
        } else {
            // Catch all base load trace
            val trace = FirebasePerformance.getInstance().newTrace("base_init")
            trace.start()
            binding.baseStatus.text = context.getString(R.string.start_baseLoaded)
            // Only hidden when visible. INVISIBLE keeps the layout space, and GONE views are left
            // as they are.
            if (binding.update.visibility == View.VISIBLE) binding.update.visibility = View.INVISIBLE
            if (binding.buyUpdate.visibility == View.VISIBLE) binding.buyUpdate.visibility = View.INVISIBLE
            if (!baseInitialized) {
                Logger2.debug("Main", "init base")
                // While the update banner is visible, appUpdate keeps its layout space
                // (INVISIBLE). Otherwise it collapses (GONE).
                binding.appUpdate.visibility = if (bannerVisibility == View.VISIBLE) View.INVISIBLE else View.GONE
                Thread { initInBackground(context, trace) }.start()
            }
        }
    }

    fun onAppUpdateStatus(context: Context, status: Int, availableVersionCode: Int) {
        // 11: update downloaded
        if (status == 11 && LocationTracker.trackingState.f() != true) {
            binding.appUpdate.visibility = View.VISIBLE
        }
        // 3, 4: update installing or installed
        if (listOf(3, 4).contains(status)) {
            binding.appUpdate.visibility = View.GONE
        }
        // Cached after both status checks, so initBaseData later sees the final visibility rather
        // than an intermediate one.
        bannerVisibility = binding.appUpdate.visibility
        val version = VersionInfo(Logger2.config()).versionName(context)
        AnalyticsHelper.appUpdateStatus(status, version ?: "", availableVersionCode)
        // An NPE from the banner update is logged and swallowed, so the analytics status above is
        // already recorded.
        try {
            updateMainBanner(context)
        } catch (e: NullPointerException) {
            Logger2.error("Main/Adv", "main banner update NPE with app update status $status", e)
        }
    }

    /**
     * One validation result styles both buttons, but only the manual-input button also has its
     * enabled state changed.
     */
    fun updateButtonStyles() {
        val valid = validateFinesInput()
        // Style both keyboard and manual input enable button
        ButtonStyler.setMaterialButtonStyle(applicationContext, bindingFinesKeyboard.btnKbdCheck, valid)
        bindingFines.finesPremiumButton.apply {
            this.isEnabled = valid
            ButtonStyler.setMaterialButtonStyle(applicationContext, this, valid)
        }
    }

    // Sets the label's text color for the given input state
    fun setLabelColor(color: Int, tvLabel: TextView) {
        // 1 maps to the error color and 2 to secondary. Any other value falls back to grey.
        val colorRes = when(color) {
            1 -> R.color.errorColor
            2 -> R.color.secondary
            else -> R.color.grey_line
        }
        tvLabel.setTextColor(ContextHelper.getColor(applicationContext, colorRes))
    }

    // Scrolls the fines screen back to the top
    fun scrollFinesToTop2() {
        bindingFines.finesPremiumScrollView.scrollTo(0, 0)
    }


    fun resetQuickStart() {
        // Holds the shared lock so the permission request cannot interleave with other code
        // synchronized on it.
        synchronized(lock) {
            requestStartPermissions(false)
        }
    }


    /**
     * The free version shows the promo. Otherwise the discount screen opens with a scene
     * transition, and the sheets collapse after startActivity.
     */
    fun onStartClick(context: Context, button: View?) {
        if (FeatureFlags.isFreeVersion)
            showPromo(context)
        else {
            val activityOptions = ActivityOptions.makeSceneTransitionAnimation(this)
            val intent = Intent(this, PremiumDiscountActivity::class.java)
            intent.putExtra("from", "Стартовый экран")
            startActivity(intent, activityOptions.toBundle())
            collapseSheets(context)
        }
    }

    fun onCompleteUpdateClick(view: View?) {
        appUpdateManager?.completeUpdate()
    }

    private fun requestNotGrantedPermissions(
        permissionsNotGranted: ArrayList<String>,
        dialog: DialogInterface
    ) {
        // The permission result handler has to match request code 100.
        requestPermissionsWithAnalytics(permissionsNotGranted, 100)
    }

    fun onEconomyClick(context: Context, view: View) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        // Yandex devices are offered the All feature instead of Background.
        intent.putExtra("feature", if (DeviceInfo.isYandexDevice(context)) PremiumFeature.All.value else PremiumFeature.Background.value)
        intent.putExtra("from", "Экономия после поездки")
        startActivity(intent)
    }

    fun onMissedCamerasClick(view: View) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        intent.putExtra("feature", PremiumFeature.Background.value)
        intent.putExtra("from", "Пропущенные камеры после поездки")
        startActivity(intent)
    }

    fun onDisabledBackgroundClick(v: View?) {
        val intent = Intent(this, PremiumFeatureActivity::class.java)
        intent.putExtra("feature", PremiumFeature.Background.value)
        intent.putExtra("from", "Выключенный фон после поездки")
        startActivity(intent)
    }

    fun setupStatisticsSheet(context: Context) {
        val statisticsSheet = rightSheetBehavior
        statisticsSheet.f0(object : RightSheetBehavior.e() {
            override fun a(view: View, v: Float) {}
            override fun b(view: View, i: Int) {
                Logger2.info("Main/Stat", "newState = $i")
                // Any state other than 4 or 5 counts as opened. States 4 and 5 both reset the
                // statistics state and the fines groups.
                if (i != 4 && i != 5) {
                    onStatisticsSheetOpened(context)
                } else {
                    // The closed event is logged only if the sheet was open and start is enabled.
                    // This must run before setStatisticsOpen(false) below clears that flag.
                    if (viewModel.isStatisticsOpen() && binding.start.isEnabled) {
                        FirebaseAnalytics.getInstance(context).logEvent("main_ride_stat_closed", null)
                    }
                    viewModel.setStatisticsOpen(false)
                    viewModel.setStatisticsRide(null)
                    bindingFines.finesPremiumTipGroup.visibility = View.VISIBLE
                    bindingFines.finesPremiumMainGroup.visibility = View.GONE
                    rightSheet.C0(if (viewModel.shouldCollapseRightSheet()) 4 else 5)
                    if (i == 4 && viewModel.shouldTrackGesture()) {
                        trackGesture(context)
                    }
                    viewModel.setStatisticsRequested(false)
                }
                // After the reset, state 4 is pushed on to state 5.
                if (i == 4) {
                    statisticsSheet.C0(5)
                }
                updateMainBannerVisibility(context, false)
            }
        })
        // The initial state comes from the view model, so an open statistics sheet survives
        // recreation.
        statisticsSheet.C0(if (viewModel.isStatisticsOpen()) 3 else 4)
        statisticsSheet.x0(true)
        // The !! throws if the layout has no statBackground view.
        bindingStatistics.statBackground!!.setOnClickListener { hideSheet(it) }
        bindingStatistics.statClose.setOnClickListener { hideSheetOnClick(it) }
    }

    fun addDocument() {
        if (validateFinesInput()) {
            val vehicle = Vehicle(
                0, FieldTextReader.getText(bindingFines.carIdInput), FieldTextReader.getText(bindingFines.regionIdInput), FieldTextReader.getText(bindingFines.certificateIdInput)
            )

            // Captured once and shared by both coroutines, the preference write and the toast.
            val applicationContext = this.applicationContext

            // The vehicle is inserted synchronously, before the coroutine that adds its document
            // is launched.
            AppContainer.instance.pointStorage.insertVehicle(vehicle)
            viewModel.viewModelScope.launch(CoroutineDispatchers.defaultDispatcher) {
                addVehicleDocument(applicationContext, vehicle)
            }

            // Update premium finish date
            Settings2.get(applicationContext).editor.putLong("finesPremiumEnd", DateTime.m0().r0(7).millis).apply()
            Toast.makeText(applicationContext, R.string.finesPremium_activated, Toast.LENGTH_LONG).show()

            AnalyticsHelper.documentAdded(DocumentType.Vehicle)

            // The view changes and the FinesActivity launch run in this separate coroutine.
            // Nothing orders them against the addVehicleDocument coroutine.
            viewModel.viewModelScope.launch(CoroutineDispatchers.dispatcherFactory) {
                binding.documentsKeyboard.setVisibility(View.GONE)
                getFinesContainer(applicationContext).setVisibility(View.GONE)
                // Posted so the scroll reset runs after the queued visibility changes, not during
                // them.
                bindingFines.finesPremiumScrollView.apply { post { scrollFinesToTop2() } }

                val intent = Intent(this@MainActivity, FinesActivity::class.java)
                intent.putExtra("from", "Премиум за проверку штрафов")
                val data = Bundle()
                data.putString("doc_type", "2")
                // FinesActivity gets the certificate as doc_id inside the "data" bundle, not as a
                // top-level extra.
                data.putString("doc_id", vehicle.sts)
                intent.putExtra("data", data)

                startActivity(intent)
            }


            // Logged right away, without waiting for either coroutine to finish.
            AnalyticsHelper.premiumGranted(this.applicationContext, null, "Премиум за проверку штрафов")
        } else {
            // Only the first matching problem is reported, and the certificate is checked before
            // the number and region. The certificate must be exactly 10 characters. If every check
            // here passes but validation still failed, the fallback label is logged.
            val problemString =
                if (FieldTextReader.getText(bindingFines.certificateIdInput).isEmpty()) {
                    "СТС - Пустой ввод"
                } else if (FieldTextReader.getText(bindingFines.certificateIdInput).length < 10) {
                    "СТС - Меньше 10 символов"
                } else if (FieldTextReader.getText(bindingFines.certificateIdInput).length > 10) {
                    "СТС - Больше 10 символов"
                } else if (FieldTextReader.getText(bindingFines.carIdInput).isEmpty()) {
                    "Номер - Пустой ввод"
                } else if (FieldTextReader.getText(bindingFines.regionIdInput).isEmpty()) {
                    "Регион - Пустой ввод"
                } else "Неизвестно"
            AnalyticsHelper.documentInputError(problemString)
        }
    }
}
