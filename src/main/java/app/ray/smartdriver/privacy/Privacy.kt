/*
 * Decides whether data collection is allowed and switches Firebase, AppsFlyer, Yandex, Facebook,
 * Branch and other tracking SDKs to match. Consent is implied unless the SIM country, cached in
 * PrivacyPrefs on first check, is on a fixed list; for those countries it comes from the stored
 * personalized-events flag. applyPrivacySettings reads that decision once and pushes it to each
 * SDK. In the consent branch it records a was-enabled flag, which the revoke branch later checks
 * before stopping AppsFlyer. It is called again after the flag changes, as the settings and
 * welcome screens do.
 */
package app.ray.smartdriver.privacy

import android.content.Context
import android.telephony.TelephonyManager
import app.core.Settings2
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.AppsFlyerTracker
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.InstallReceiver
import app.ray.smartdriver.general.CountryPreferences
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.general.Flavor
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.user.backend.User
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.perf.FirebasePerformance
import com.yandex.metrica.YandexMetrica
import io.branch.referral.Branch
import kotlinx.coroutines.launch
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.facebook.FacebookSdk
import java.util.Locale

object Privacy {
    /**
     * True outside the listed countries whatever the stored flag says; inside them, true only when
     * the user has enabled personalized events.
     */
    fun isConsentGiven(context: Context): Boolean {
        return !isGdprCountry(context) || PrivacyPrefs.fromContext(context).isPersonalizedEventsEnabled
    }

    fun canCollectData(context: Context): Boolean {
        return isConsentGiven(context)
    }

    fun applyPrivacySettings(context: Context) {
        // Computed once so every SDK switch below sees the same answer for this call.
        val consentGiven = isConsentGiven(context)
        AppContainer.appAnalytics.setAnalyticsEnabled(consentGiven)
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(consentGiven)
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(consentGiven)
        FirebaseInAppMessaging.getInstance().setAutomaticDataCollectionEnabled(consentGiven)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(consentGiven)
        if (consentGiven) {
            val countryPrefs = CountryPreferences.get(context)
            if (!countryPrefs.getFirstCountry().isEmpty()) {
                Amplitude.getInstance()
                    .identify(Identify().set("Первая страна", countryPrefs.getFirstCountry()))
            }
            AnalyticsHelper.onTrackingEnabled(context)
            if (CountryUtils.getCurrency(CountryUtils.getSavedCountry(context)) == null) {
                AnalyticsHelper.logCountryWithoutCurrency(CountryUtils.getSavedCountry(context))
            }
            val appComponents2 = Settings2.get(context)
            val instance = FirebaseCrashlytics.getInstance()
            instance.setUserId(AccountIdProvider.getAccountId(context, AppContainer.account))
            instance.setCustomKey("opengl", appComponents2.getCachedOpenGlEs())
            instance.setCustomKey("rides", StatisticsPrefs.accessor.forContext(context).getLaunch().toInt())
            instance.setCustomKey("country", CountryUtils.getSavedCountry(context))
            instance.setCustomKey("device_id", User.getDeviceId(context))
            // stop(false) lifts a stop set earlier, for example by the revoke branch below, before
            // the tracker is started again.
            AppsFlyerLib.getInstance().stop(false, context)
            AppsFlyerTracker.companion.start(context)
            // The startup content download runs on a new plain thread, so this call returns
            // without waiting for it.
            Thread { startUpdateWork(context) }.start()
            YandexMetrica.setLocationTracking(true)
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            FacebookSdk.setAutoLogAppEventsEnabled(true)
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
            // Marks that consent was granted at least once; the else branch uses it so that
            // AppsFlyer is stopped only for users who had consented before.
            PrivacyPrefs.fromContext(context).edit().putBoolean(
                PrivacyPrefs.personalizedEventsWasEnabledKey, true
            ).apply()
        } else {
            FirebaseCrashlytics.getInstance().setUserId("")
            YandexMetrica.setUserProfileID("")
            YandexMetrica.setLocationTracking(false)
            // Users who never consented skip the stop call, per the flag written in the consent
            // branch.
            if (PrivacyPrefs.fromContext(context).wasPersonalizedEventsEnabled()) {
                AppsFlyerLib.getInstance().stop(true, context)
            }
            FacebookSdk.setAutoInitEnabled(false)
            FacebookSdk.setAutoLogAppEventsEnabled(false)
            FacebookSdk.setAdvertiserIDCollectionEnabled(false)
        }
        val canCollectData = canCollectData(context)
        // Passes the inverse of the consent flag; getInstance is null until Branch has been set up.
        Branch.getInstance()?.disableTracking(!canCollectData)
        // The install referrer is sent to Amplitude in a coroutine on the app scope, so the caller
        // is not blocked.
        if (canCollectData) {
            AppContainer.scope
                .launch {
                    InstallReceiver.logInstallRefererToAmplitude(context)
                }
        }
    }

    private fun startUpdateWork(context: Context) {
        UpdateWork.downloadStartupContent(context, Settings2.get(context))
    }

    fun isGdprCountry(context: Context): Boolean {
        val privacyPrefs = PrivacyPrefs.fromContext(context)
        // The SIM country is looked up once and cached; an empty cached value, as when no country
        // is reported, causes a fresh lookup on the next call, and nothing is stored when the
        // telephony service is unavailable.
        if (privacyPrefs.getSimCountryIso().isEmpty()) {
            val systemService = context.getSystemService(Context.TELEPHONY_SERVICE)
            if (systemService != null) {
                var simCountryIso = ""
                if (!(Flavor.flavor.isRadarDetector && simCountryIso.isNotEmpty())) {
                    simCountryIso = (systemService as TelephonyManager).simCountryIso
                }
                privacyPrefs.edit().putString(
                    PrivacyPrefs.simCountryIsoKey, simCountryIso
                ).apply()
            }
        }
        val simCountryIso2 = privacyPrefs.getSimCountryIso()
        // With no known country, consent is implied.
        if (simCountryIso2.isEmpty()) {
            return false
        }
        // Matching ignores case: a SIM reporting "DE" becomes "de" and is found, while "us" is
        // not, so that user gets implied consent.
        return listOf(
            "at", "be", "bg", "cy", "cz", "de",
            "dk", "ee", "es", "fi", "fr", "gb",
            "gr", "hr", "hu", "ie", "it", "lt",
            "lu", "lv", "mt", "nl", "pl", "pt",
            "ro", "se", "si", "sk", "ch"
        )
            .contains(simCountryIso2.lowercase(Locale.ENGLISH))
    }
}
