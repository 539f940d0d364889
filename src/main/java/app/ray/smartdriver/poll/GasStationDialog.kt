/*
 * Shows a full-screen poll with five checkbox answers and, on submit, opens the chosen answers in
 * a web form inside WebActivity. showIfNeeded in the companion gates display on an existing
 * fragment tag, connectivity, premium status, country and locale, and a ride-time threshold from
 * remote config. It then records the caller in the shared source field. onCreateView gathers
 * device facts once (purchases, whether a navigator package is installed, which quick-launch slots
 * open it, which taxi-driver apps exist) and passes them to every analytics call. Yes and No stay
 * disabled until a box is checked, and both buttons report the answers and dismiss.
 */
package app.ray.smartdriver.poll

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import app.core.ActivityIntents
import app.core.Settings2
import app.core.DelayedRunner
import app.core.FullScreenDialogFragment
import app.core.GasStationDialogBinding
import app.core.tintBackground
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.quicklaunch.QuickLaunchType
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import ray.radardetector.R

class GasStationDialog : FullScreenDialogFragment() {

    private lateinit var binding: GasStationDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before content is set, so this is done on the fresh
        // dialog returned by super.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GasStationDialogBinding.inflate(inflater)

        val c = requireContext()
        // Both buttons start disabled and grey until the first box is checked.
        updateButtonColors(c, false)

        val haveAnyPurchase = Settings2.get(c).hasAnyPurchase()
        val haveYandexNavigator = CommonUtils.isPackageInstalled(c, "ru.yandex.yandexnavi")
        val yandexNavigatorQuickLaunchers = findNavigatorLaunchers(c)
        val haveTaxometers = findTaxiApps(c)

        // Captured by the listener shared by all five boxes, so trackPollCheck fires for this view
        // only once, across every box.
        var checkSomething = false

        val checkers = listOf(
                binding.firstOption,
                binding.secondOption,
                binding.thirdOption,
                binding.fourthOption,
                binding.fifthOption
        )

        // Buttons are enabled only while at least one answer is checked; the first check is tracked once
        val checkListener = { _: CompoundButton, _: Boolean ->
            var hasChecked = false
            for(checker in checkers) {
                if(checker.isChecked) {
                    if(!checkSomething) {
                        AnalyticsHelper.trackPollCheck(c, haveAnyPurchase, source, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers)
                        checkSomething = true
                    }
                    // Every box is rescanned rather than using the changed one, so unchecking one
                    // box keeps the buttons enabled while another stays checked.
                    hasChecked = true
                }
            }
            updateButtonColors(c, hasChecked)
        }

        for(item in checkers)
            // Here c is the checked state and shadows the context c used elsewhere in this method.
            item.setOnCheckedChangeListener { b, c -> checkListener(b, c) }

        // The click handlers live in the companion, so the dialog and the gathered facts are
        // passed in explicitly.
        binding.yes.setOnClickListener { onSubmitClick(checkers, this@GasStationDialog, c, haveAnyPurchase, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers, it) }
        binding.no.setOnClickListener { onSkipClick(c, haveAnyPurchase, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers, this@GasStationDialog, checkers, it) }

        // Runs each time the view is created, before any answer is picked.
        AnalyticsHelper.trackPollShown(c, haveAnyPurchase, source, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers)

        return binding.root
    }

    fun updateButtonColors(c: Context, enabled: Boolean) {
        binding.yes.setEnabled(enabled)
        binding.no.setEnabled(enabled)

        // The same tint goes on both buttons, accent when enabled and the disabled text color
        // otherwise.
        val bgColor = if(enabled) CommonUtils.getColorCompat(c, R.color.accent500) else CommonUtils.getColorCompat(c, R.color.textDisabled)
        binding.yes.tintBackground(bgColor)
        binding.no.tintBackground(bgColor)
    }

    /**
     * Returns the visible labels of the checked boxes in list order, or an empty list when none is
     * checked.
     */
    fun collectChecked(checkers: List<CheckBox>): List<String> {
        val checked = ArrayList<String>(0)

        for(item in checkers) {
            if(item.isChecked)
                checked.add(item.text.toString())
        }

        return checked
    }

    /**
     * Each of four driver-app packages found adds a fixed readable label, always in the same
     * order.
     */
    fun findTaxiApps(c: Context): List<String> {
        val foundTaxiApps = ArrayList<String>(0)
        val com = CommonUtils
        if(com.isPackageInstalled(c, "com.ubercab.driver"))
            foundTaxiApps.add("Uber Driver")
        if(com.isPackageInstalled(c, "ru.yandex.taximeter"))
            foundTaxiApps.add("Яндекс Таксометр")
        if(com.isPackageInstalled(c, "com.gettaxi.dbx.android"))
            foundTaxiApps.add("Gett Driver")
        if(com.isPackageInstalled(c, "com.taxsee.driver"))
            foundTaxiApps.add("Taxsee Driver")

        return foundTaxiApps
    }

    /**
     * Lists the QuickLaunchType names whose configured action is the navigator package checked in
     * onCreateView, e.g. only the icon action set gives ["Icon"].
     */
    fun findNavigatorLaunchers(c: Context): List<String> {
        val foundNavigatorLaunchers = ArrayList<String>(0)
        val prefs = Settings2.get(c)
        if(prefs.quickLaunchBluetoothAction == "ru.yandex.yandexnavi")
            foundNavigatorLaunchers.add(QuickLaunchType.Bluetooth.name)
        if(prefs.quickLaunchBootAction == "ru.yandex.yandexnavi")
            foundNavigatorLaunchers.add(QuickLaunchType.Boot.name)
        if(prefs.quickLaunchIconAction == "ru.yandex.yandexnavi")
            foundNavigatorLaunchers.add(QuickLaunchType.Icon.name)

        return foundNavigatorLaunchers
    }

    companion object {
        /**
         * Shared by all instances; showIfNeeded sets it just before showing, and the analytics
         * calls read it.
         */
        var source: String = ""

        /**
         * Joins the labels with commas, e.g. ["a","b"] gives "a,b", or uses fixed text when the
         * list is empty. The first parameter is encoded by appendQueryParameter, while the second
         * is concatenated raw after build().
         */
        fun buildFormUrl(selectedItems: List<String>): String {
            var m = ""
            selectedItems.map { var s = it
                if(m.isNotBlank())
                    s = ",$it"

                m += s
            }
            return Uri.parse("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform")
                    .buildUpon()
                    .appendQueryParameter("entry.748661644", if(m.isBlank()) "Не выбрано" else m)
                    .build().toString() + "&entry.1972626022=[user_id]"
        }

        private fun onSubmitClick(checkers: List<CheckBox>, dialog: GasStationDialog, c: Context, haveAnyPurchase: Boolean, haveYandexNavigator: Boolean, yandexNavigatorQuickLaunchers: List<String>, haveTaxometers: List<String>, view: View?) {
            val checked = dialog.collectChecked(checkers)
            // The intent is built and started only when the dialog is still attached to an
            // activity.
            dialog.activity?.startActivity(dialog.activity?.let { ActivityIntents.createIntent(it, WebActivity::class.java,
                    "from" to "Диалог Заправки",
                    "url" to buildFormUrl(checked),
                    "title" to "Опрос"
            ) })
            // true marks a submit; onSkipClick sends false with whatever boxes are currently
            // checked.
            AnalyticsHelper.trackPollResult(c, haveAnyPurchase, source, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers, true, checked)
            dialog.dismiss()
        }

        private fun onSkipClick(c: Context, haveAnyPurchase: Boolean, haveYandexNavigator: Boolean, yandexNavigatorQuickLaunchers: List<String>, haveTaxometers: List<String>, dialog: GasStationDialog, checkers: List<CheckBox>, view: View?) {
            AnalyticsHelper.trackPollResult(c, haveAnyPurchase, source, haveYandexNavigator, yandexNavigatorQuickLaunchers, haveTaxometers, false, dialog.collectChecked(checkers))
            dialog.dismiss()
        }

        fun showIfNeeded(c : Context, fragmentManager: FragmentManager, from: String) {
            // An existing fragment with this tag means the dialog is already showing or pending,
            // so no second one is added.
            val d = fragmentManager.findFragmentByTag("GasStationDialog")
            if(d != null)
                return

            if(CommonUtils.isOffline(c))
                return

            val appComponents = Settings2.get(c)
            if(appComponents.isPremium())
                return

            val countryUtils = CountryUtils
            val preferredCountry = countryUtils.getPreferredCountry(c)
            // Both the preferred country "ru" and a Russian locale are required.
            if(preferredCountry != "ru" || !CommonUtils.isRussianLocale(c))
                return

            // The threshold depends on the caller: any other value of from gives -1, and a config
            // value of 0 or less also suppresses the dialog.
            val requiredTime: Long =
                if(from == "Настройки")
                    GoogleProxy.getInstance().getLongValue("gas_service_settings_ride_minutes")
                else if(from == "Аккаунт")
                    GoogleProxy.getInstance().getLongValue("gas_service_account_ride_minutes")
                else
                    -1

            if(requiredTime <= 0)
                return

            val rideTime = StatisticsPrefs.accessor.forContext(c).duration

            // Shown once the accumulated duration reaches the threshold, e.g. a threshold of 60
            // with a duration of 75 shows it.
            if(rideTime >= requiredTime) {
                // After a 200 ms delay, source is set only when the dialog is actually shown.
                DelayedRunner().runDelayed({
                    source = from
                    val dialog = GasStationDialog()
                    dialog.show(fragmentManager, "GasStationDialog")

                    // The flag is written after showing, but none of the checks above reads it.
                    appComponents.edit().putBoolean("gasStationAsked", true).apply()
                }, 200)
            }
        }
    }
}
