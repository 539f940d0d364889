package app.ray.smartdriver.main

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.licensing.ui.PremiumDiscountActivity
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.osago.OsagoActivity
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.utils.IntentHelper
import app.core.ActivityContract
import app.core.AnalyticsEvents
import app.core.Settings2
import core.AppContainer
import app.core.Logger2
import app.core.MainActivityBinding
import core.Statistics2Binding
import app.core.SupportScreens
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale
import kotlin.math.max

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener,
    TextWatcher {
    lateinit var binding: MainActivityBinding
    lateinit var bindingStatistics: Statistics2Binding

    fun handlePushIntent(context: Context, intent: Intent?): Boolean {
        if (intent != null && intent.extras != null) {
            val pushType = intent.getStringExtra("push_type")
            if (pushType != null && !pushType.isBlank()) {
                intent.removeExtra("push_type")
                when (pushType.lowercase(Locale.ENGLISH)) {
                    "referral_invite" -> {
                        val prefs = context.getSharedPreferences(
                            "ReferralPrefs",
                            Context.MODE_PRIVATE
                        )
                        val referralIntent = Intent(this, ReferralStatusActivity::class.java)
                        referralIntent.putExtra("activateDialog", true)
                        referralIntent.putExtra("ridesBefore", prefs.getLong("rides", 0))
                        referralIntent.putExtra("saleBefore", prefs.getLong("sale", 0))
                        referralIntent.putExtra(
                            "from",
                            "\u041f\u0443\u0448 \u043f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u044f"
                        )
                        startActivity(referralIntent)
                        AnalyticsHelper.referralPushOpened("\u041f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u0435")
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(3)
                        return true
                    }
                    "rph_sd_referral" -> {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(4)
                        val endTimeMillis = intent.getStringExtra("free_premium_end")
                            ?: return false.also { Logger2.error("Main", Exception("free_premium_end is null")) }
                        val freePremiumEndMillis = endTimeMillis.toLong() * 1000
                        val prefs = context.getSharedPreferences(
                            "ReferralPrefs",
                            Context.MODE_PRIVATE
                        )
                        prefs.edit()
                            .putLong("lastStatusUpdate", 0)
                            .putLong("freePremiumEndTime", freePremiumEndMillis)
                            .apply()
                        var analyticsEvent: String
                        if (freePremiumEndMillis < DateTime.now()
                                .withDurationAdded(Duration.g(1L), 1).millis
                        ) {
                            startActivity(
                                Intent(
                                    this,
                                    PremiumStatusUpdateActivity::class.java
                                )
                                    .putExtra("from", "\u041f\u0443\u0448")
                            )
                            analyticsEvent = "\u041a\u043e\u043d\u0435\u0446 \u043f\u0440\u0435\u043c\u0438\u0443\u043c\u0430"
                        } else {
                            val referralIntent = Intent(this, ReferralStatusActivity::class.java)
                            referralIntent.putExtra("activateDialog", true)
                            referralIntent.putExtra("ridesBefore", prefs.getLong("rides", 0))
                            referralIntent.putExtra("saleBefore", prefs.getLong("sale", 0))
                            referralIntent.putExtra("from", "\u041f\u0443\u0448")
                            startActivity(referralIntent)
                            analyticsEvent = "\u0414\u0440\u0443\u0433 \u043f\u043e\u0435\u0445\u0430\u043b"
                        }
                        AnalyticsHelper.referralPushOpened(analyticsEvent)
                        return true
                    }
                    "rph_sd_no_sale_referral" -> {
                        handleNoSaleReferral(context)
                        return false
                    }
                    "rph_sd_discount" -> {
                        if (CommonUtils.instance.isDiscountActive(context)) {
                            startActivity(
                                Intent(
                                    this,
                                    PremiumDiscountActivity::class.java
                                ).putExtra("from", "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438")
                            )
                        } else {
                            GoogleProxy.getInstance().fetchAndActivate2(
                                context
                            ) {
                                if (CommonUtils.instance.isDiscountActive(context)) {
                                    startActivity(
                                        Intent(
                                            this,
                                            PremiumDiscountActivity::class.java
                                        ).putExtra("from", "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438")
                                    )
                                }
                            }
                        }
                        return true
                    }
                    "web" -> {
                        val url = intent.getStringExtra("url")
                        val name = intent.getStringExtra("name")
                        if (!url.isNullOrBlank() && !name.isNullOrBlank()) {
                            if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, Uri.parse(
                                                "market://details?id=" + url.substring(46)
                                            )
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    val webIntent = Intent(
                                        this,
                                        WebActivity::class.java
                                    )
                                    webIntent.putExtra("from", "\u041f\u0443\u0448")
                                    webIntent.putExtra("url", url)
                                    webIntent.putExtra("title", name)
                                    startActivity(webIntent)
                                }
                            } else {
                                val webIntent = Intent(this, WebActivity::class.java)
                                webIntent.putExtra("from", "\u041f\u0443\u0448")
                                webIntent.putExtra("url", url)
                                webIntent.putExtra("title", name)
                                startActivity(webIntent)
                            }
                            AnalyticsHelper.webPushOpened(context, name)
                            return true
                        }
                    }
                    "fines" -> {
                        val finesIntent = Intent(this, FinesActivity::class.java)
                        finesIntent.putExtra("data", intent.extras)
                        startActivity(finesIntent)
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(6)
                        return true
                    }
                    "osago" -> {
                        val osagoIntent = Intent(this, OsagoActivity::class.java)
                        osagoIntent.putExtra("from", "\u041f\u0443\u0448")
                        startActivity(osagoIntent)
                        AnalyticsHelper.osagoPushOpened()
                        return true
                    }
                    "deferred_payment" -> {
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(9)
                        AnalyticsHelper.deferredPaymentPush(
                            "",
                            "", intent.getIntExtra("days_left", 0)
                        )
                        return true
                    }
                    "first_week_discount" -> {
                        startActivity(
                            Intent(
                                this,
                                PremiumDiscountActivity::class.java
                            )
                                .putExtra(
                                    "from",
                                    "\u041f\u0443\u0448 \u0441\u043a\u0438\u0434\u043a\u0438 \u0447\u0435\u0440\u0435\u0437 \u0447\u0435\u0442\u044b\u0440\u0435 \u0434\u043d\u044f"
                                )
                        )
                        AnalyticsHelper.firstWeekDiscountPushOpened()
                        return true
                    }
                    "subscription_on_hold" -> {
                        val sku = intent.getStringExtra("sku")!!
                        val analyticsEvent =
                            "\u041f\u0440\u0435\u043c\u0438\u0443\u043c/\u041f\u0443\u0448 \u043e\u0431 \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                        IntentHelper.instance.openSubscriptionManagement(this, sku, analyticsEvent)
                        AnalyticsHelper.subscriptionOnHoldPushOpened(sku)
                        return true
                    }
                    "subscription_recovered" -> {
                        val sku = intent.getStringExtra("sku")!!
                        val premiumIntent = Intent(this, PremiumActivity::class.java)
                        premiumIntent.putExtra(
                            "from",
                            "\u041f\u0443\u0448 \u043e \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                        )
                        startActivity(premiumIntent)
                        AnalyticsHelper.subscriptionRecoveredPushOpened(sku)
                        return true
                    }
                    "after_unsubscribe" -> {
                        val components = Settings2.get(context)
                        val endTime = max(
                            intent.getLongExtra("end_millis", components.unsubscribeDiscountEndMillis()),
                            DateTime.now().r0(1).millis
                        )
                        components.edit().putLong(
                            "unsubscribeDiscountEnd", endTime
                        ).apply()
                        startActivity(
                            Intent(
                                this,
                                PremiumDiscountActivity::class.java
                            )
                                .putExtra(
                                    "from",
                                    "\u041f\u0443\u0448 \u043f\u043e\u0441\u043b\u0435 \u043e\u0442\u043c\u0435\u043d\u044b \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0438"
                                )
                        )
                        val manager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancel(10)
                        AnalyticsHelper.afterUnsubscribePush(
                            "",
                            ""
                        )
                        return true
                    }
                }
            }
        }
        return false
    }

    fun handleRating(from: String) {
        var navigation: String
        if (viewModel.rating() <= 3) {
            SupportScreens.instance.openSupportChat(this)
            navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 \u0447\u0430\u0442 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438"
        } else {
            val packageName = applicationContext.packageName
            if (IntentHelper.instance.openMarketDetails(this, packageName)) {
                navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 Google Play"
            } else {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
                navigation = "\u041f\u0435\u0440\u0435\u0448\u043b\u0438 \u0432 Google Play Web"
            }
        }
        AnalyticsEvents.events.logRatingAction(navigation, viewModel.rating(), from)
    }

    fun showEconomy(context: Context, report: RideReport) {
        val rideEconomy = report.economy
        if (rideEconomy.isEmpty()) {
            bindingStatistics.economy.visibility = View.GONE
        } else {
            bindingStatistics.economy.visibility = View.VISIBLE
            val currencySymbol =
                rideEconomy.currency?.let { CountryUtils.instance.currencySymbol(it.currencyCode) } ?: ""
            bindingStatistics.economyTitle.text = context.getString(
                R.string.afterRide_economyTitle,
                rideEconomy.money, currencySymbol
            )
            val existedDTP = report.missedEconomy.money
            if (existedDTP > 0) {
                val economyField = (rideEconomy.money + existedDTP).toString() + currencySymbol
                val economyDescription =
                    context.getString(R.string.afterRide_economySubtitle, economyField)
                val economyDescriptionField = bindingStatistics.economyDescription
                val economyDescriptionSpannable = SpannableString(economyDescription)
                economyDescriptionSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    economyDescriptionSpannable.indexOf(economyField),
                    economyDescriptionSpannable.indexOf(economyField) + economyField.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                economyDescriptionField.text = economyDescriptionSpannable
                bindingStatistics.economyDescription.visibility = View.VISIBLE
                bindingStatistics.economyChart.visibility = View.VISIBLE
                bindingStatistics.economyIcon.visibility = View.GONE
                val constraintSelf = ConstraintSet()
                constraintSelf.clone(bindingStatistics.economy)
                constraintSelf.connect(
                    bindingStatistics.economyTitle.id,
                    ConstraintSet.START,
                    bindingStatistics.economyChart.id,
                    ConstraintSet.END,
                    (resources.getDisplayMetrics().density * 24).toInt()
                )
                constraintSelf.applyTo(bindingStatistics.economy)
                bindingStatistics.economyChart.setData(
                    arrayOf(
                        rideEconomy.money.toFloat(),
                        existedDTP.toFloat()
                    )
                )
                bindingStatistics.economyChart.invalidate()
            } else {
                bindingStatistics.economyDescription.visibility = View.GONE
                bindingStatistics.economyChart.visibility = View.GONE
                bindingStatistics.economyIcon.visibility = View.VISIBLE
                val constraintSelf = ConstraintSet()
                constraintSelf.clone(bindingStatistics.economy)
                constraintSelf.connect(
                    bindingStatistics.economyTitle.id,
                    ConstraintSet.START,
                    bindingStatistics.economyIcon.id,
                    ConstraintSet.END,
                    (resources.getDisplayMetrics().density * 24).toInt()
                )
                constraintSelf.applyTo(bindingStatistics.economy)
            }
            if (AppContainer.instance.billing().isPremium()) {
                bindingStatistics.economy.isClickable = false
                bindingStatistics.economy.elevation = 0f * resources.getDisplayMetrics().density
            } else {
                bindingStatistics.economy.isClickable = true
                bindingStatistics.economy.elevation = 4f * resources.getDisplayMetrics().density
            }
        }
    }

    fun showDocumentsKeyboard() {
        if (binding.documentsKeyboard.visibility != View.GONE) {
            return
        }
        binding.documentsKeyboard.visibility = View.VISIBLE
        binding.account.isEnabled = false
        binding.settings.isEnabled = false
        binding.start.isEnabled = false
    }

    fun onGesture(context: Context) {
        AnalyticsHelper.logAction("\u0416\u0435\u0441\u0442", "")
    }
}
