/*
 * Receives Firebase Cloud Messaging data messages, turns the recognised push types into system
 * notifications that open MainActivity, and keeps the device push token in sync. handleMessage
 * reads the push_type key, lowercases it and picks a branch; each branch builds a
 * NotificationCompat builder on a fixed channel, copies the whole data map into a Bundle and
 * passes it to setNotificationIntent before posting. The referral branch also reads and writes
 * referral state in AppContainer, and it may skip or reword the notification depending on premium
 * status and the free premium end time. Messages without a push type are only forwarded to
 * SupportDialogs on the main thread, and only when they come from the configured sender with
 * origin "helpshift". Token refreshes go from onNewToken through setToken, which stores the token
 * locally before sending it to the backend and to AppsFlyer.
 */
package app.ray.smartdriver.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.core.Settings2
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.Logger2
import app.core.SupportDialogs
import app.core.TextUtils2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.models.Sale
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.ray.smartdriver.licensing.PremiumPurchaseType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale
import java.util.Random

class PushListenerService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Delegates to the companion handler, passing the service itself so the support branch can
        // hand it to SupportDialogs.
        handleMessage(baseContext!!, this, remoteMessage)
    }

    companion object {
        fun getNotificationManager(context: Context) =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Kept in the companion object so the logic takes its context and service as arguments
         * instead of reading them from the instance.
         */
        fun handleMessage(
            context: Context, service: PushListenerService,
            remoteMessage: RemoteMessage,
        ) {
            Logger2.info("PushListenerService", "onMessageReceived")
            val from = remoteMessage.from
            val data = remoteMessage.data

            // Appsflyer страхуется от удаления
            if (data.containsKey("af-uinstall-tracking")) {
                // Such messages produce no notification, log entry or analytics event.
                return
            }

            val pushType = data["push_type"]
            if (!pushType.isNullOrBlank()) {
                val url = data["url"]
                val tag = data["name"]
                // Lowercasing with a fixed English locale keeps matching independent of the device
                // language, so "Fines" and "FINES" both reach the "fines" branch. Unknown types
                // match no branch and are dropped silently.
                when (pushType.lowercase(Locale.ENGLISH)) {
                    "rph_sd_referral" -> {
                        val freePremiumEnd = data["free_premium_end"]
                        if (freePremiumEnd == null) {
                            Logger2.error("PushListenerService", Exception("free_premium_end is null"))
                            return
                        }

                        // The payload carries the end time in seconds, so it is scaled to
                        // milliseconds to compare with DateTime millis: "1000" becomes 1000000.
                        val freePremiumEndTime = freePremiumEnd.toLong() * 1000
                        var title = context.getString(R.string.notification_referral_activate_title)

                        if (data.get("sale") != null) {
                            val sale = Sale.valueOf(data.get("sale")!!)
                            // The title is upgraded only when the incoming sale ranks above the
                            // user's current sale by enum ordinal. Any other sale value leaves the
                            // default title unchanged.
                            if (AppContainer.referral.currentSale().ordinal < sale.ordinal && (sale == Sale.Super || sale == Sale.Medium)) {
                                // данный пуш только с 90 или 50 процентами
                                val percentString: String = when (sale) {
                                    Sale.Super -> "90%"
                                    else -> "50%"
                                }
                                title = context.getString(R.string.notification_referral_activate_title_sale, percentString)
                            }
                        }

                        val emoticon = arrayOf("\uD83D\uDC3B", "\uD83D\uDC2C", "\uD83D\uDC28", "\uD83D\uDC25", "\uD83D\uDC6E", "\uD83D\uDC69", "\uD83D\uDC31", "\uD83D\uDC36", "\uD83D\uDC77", "\uD83D\uDC7B", "\uD83D\uDC7D", "\uD83D\uDC82")
                        // nextInt(12) yields 0..11, which matches the twelve array entries, so the
                        // index never goes out of bounds. Index 5 alone selects the alternative
                        // string resource.
                        val number = Random().nextInt(12)
                        var subtitle = context.getString(
                            if (number == 5) R.string.notification_referral_activate_woman else R.string.notification_referral_activate,
                            emoticon[number]
                        )

                        val appComponent = Settings2.get(context)
                        val premiumIsActive = appComponent.isPremium()

                        if (premiumIsActive) {
                            // A premium user who holds the Lifetime entitlement gets no
                            // notification. Only the analytics call marks that the push arrived
                            // and was skipped.
                            val oldPremiumIsActive = AppContainer.billing.hasEntitlement(PremiumPurchaseType.Lifetime)
                            if (oldPremiumIsActive) {
                                AnalyticsHelper.referralPushReceived("", subtitle, "", true, true)
                                Logger2.info("PushListenerService", "have lifetime purchase, skip push")
                                return
                            }
                            // при активном премиуме текст уходит в заголовок
                            title = subtitle
                            subtitle = ""
                        }

                        val nowDateTime = DateTime.now()
                        // True when the free premium lasts at least 24 hours beyond now. If now is
                        // 10:00 and the end time is 09:00 the next day, this is false and the
                        // end-of-premium texts are used.
                        val subscriptionWillContinue = freePremiumEndTime >= nowDateTime.withDurationAdded(Duration.standardDays(1), 1).millis

                        val action: String
                        if (!subscriptionWillContinue) {
                            // An end time already in the past overrides any title chosen above,
                            // including the premium-active rewording.
                            if (freePremiumEndTime < nowDateTime.millis) {
                                title = context.getString(R.string.referralPushEndTitle)
                                subtitle = context.getString(R.string.referralPushEndText)
                            } else {
                                val zone = DateTimeZone.getDefault()
                                val todayDate = DateTime.now(zone)
                                val endDate = DateTime(freePremiumEndTime, zone)
                                // Compares calendar dates in the device zone rather than elapsed
                                // time. With now at 22:00 and the end at 06:00 the next morning,
                                // the dates differ, so the "tomorrow" title is chosen. Both cases
                                // share the same body text.
                                val todayEnds = todayDate.toLocalDate() == endDate.toLocalDate()

                                title = context.getString(if (!todayEnds) R.string.referralPushEndTomorrowTitle else R.string.referralPushEndTodayTitle)
                                subtitle = context.getString(R.string.referralPushEndTodayText)
                            }
                            // The action label only feeds analytics and distinguishes an ending
                            // premium from a normal referral event.
                            action = "Конец премиума"
                        } else {
                            action = "Друг поехал"
                        }

                        val mBuilder = NotificationCompat.Builder(context, "referral")
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)

                        // The subtitle is empty after the premium-active swap unless an
                        // end-of-premium text replaced it. In that case no content text is set and
                        // only the title shows.
                        if (!TextUtils2.isEmpty(subtitle)) {
                            mBuilder.setContentText(subtitle)
                        }

                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }

                        setNotificationIntent(context, mBuilder, bundle)
                        // A fixed id with no tag means each new referral push replaces the
                        // previous one instead of stacking.
                        getNotificationManager(context).notify(4, mBuilder.build())
                        // Referral state is updated only after the notification is posted, and
                        // never on the skipped or missing-field paths above.
                        AppContainer.referral.setReferralTime(0)
                        AppContainer.referral.setFreePremiumEnd(freePremiumEndTime)

                        AnalyticsHelper.referralPushReceived(action, title, subtitle, premiumIsActive, false)
                    }
                    "referral_invite" -> {
                        val mBuilder = NotificationCompat.Builder(context, "referral")
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(data["push_title"])
                            .setContentText(data["push_text"])

                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }

                        setNotificationIntent(context, mBuilder, bundle)
                        getNotificationManager(context).notify(3, mBuilder.build())
                    }
                    "fines" -> {
                        val mBuilder = NotificationCompat.Builder(context, "fines")
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(data["push_title"])
                            .setContentText(data["push_text"])
                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }
                        setNotificationIntent(context, mBuilder, bundle)
                        // Posting with the message id as tag makes the identity the (tag, id)
                        // pair. Separate fines messages therefore stack, while a repeat of the
                        // same message id replaces its notification.
                        getNotificationManager(context).notify(remoteMessage.messageId, 6, mBuilder.build())
                    }
                    "deferred_payment" -> {
                        val mBuilder = NotificationCompat.Builder(context, "premium")
                        val title = data["push_title"]
                        val text = data["push_text"]
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(text)
                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }
                        setNotificationIntent(context, mBuilder, bundle)
                        getNotificationManager(context).notify(remoteMessage.messageId, 9, mBuilder.build())
                        // Analytics receives the raw title and text from the payload, together
                        // with the days_left value parsed as an integer.
                        AnalyticsHelper.deferredPaymentPushReceived(title!!, text!!, data["days_left"]!!.toInt())
                    }
                    "first_week_discount" -> {
                        val mBuilder = NotificationCompat.Builder(context, "premium")
                        val title = data["push_title"]
                        val text = data["push_text"]
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(text)
                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }
                        setNotificationIntent(context, mBuilder, bundle)
                        getNotificationManager(context).notify(remoteMessage.messageId, 11, mBuilder.build())
                        AnalyticsHelper.firstWeekDiscountPushReceived(title!!, text!!)
                    }
                    "after_unsubscribe" -> {
                        val mBuilder = NotificationCompat.Builder(context, "premium")
                        val title = data["push_title"]
                        val text = data["push_text"]
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(text)
                        val bundle = Bundle()
                        for (entry in data.entries) {
                            bundle.putString(entry.key, entry.value)
                        }
                        setNotificationIntent(context, mBuilder, bundle)
                        getNotificationManager(context).notify(remoteMessage.messageId, 10, mBuilder.build())
                        AnalyticsHelper.afterUnsubscribePushReceived(title!!, text!!)
                    }
                    "web" -> {
                        // Both url and name must be present. Otherwise the web push is ignored
                        // without a notification or analytics event.
                        if (!url.isNullOrBlank() && !tag.isNullOrBlank()) {
                            Logger2.info("PushListenerService", "web")
                            // The channel is picked from the name prefix: names starting with the
                            // update prefix go to the "update" channel, and everything else goes
                            // to "poll".
                            val channel = if (tag.startsWith("Обновление на ")) "update" else "poll"
                            val mBuilder = NotificationCompat.Builder(context, channel)
                            val bm = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)

                            mBuilder
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(bm)
                                .setContentTitle(data["push_title"])
                                .setContentText(data["push_text"])
                                .setColor(ContextCompat.getColor(context, R.color.primary500))

                            val bundle = Bundle()
                            for (entry in data.entries) {
                                bundle.putString(entry.key, entry.value)
                            }

                            setNotificationIntent(context, mBuilder, bundle)
                            getNotificationManager(context).notify(5, mBuilder.build())
                            // The analytics event name is built from the push name, so each web
                            // campaign reports under its own key.
                            AnalyticsHelper.sendEvent("$tag/Пуш/Получен")
                        }
                    }
                }
            } else {
                // Pushes without a push type are handled only when the sender matches this
                // constant; all others are ignored.
                if (from == "YOUR_FCM_SENDER_ID") {
                    val origin = data["origin"]
                    if (origin != null && origin == "helpshift") {
                        // Поддержка
                        // обрабатываем в главном потоке
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post { SupportDialogs.handlePushMessage(context, service, data) }
                    }
                }
            }
        }

        fun setNotificationIntent(
            context: Context,
            mBuilder: NotificationCompat.Builder,
            bundle: Bundle,
        ) {
            val intent = Intent(context, MainActivity::class.java)
            // Every payload key becomes an extra, so MainActivity receives the same key/value
            // strings that arrived in the push.
            intent.putExtras(bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val stackBuilder = TaskStackBuilder.create(context)
            // Adds MainActivity together with its declared parent activities, so Back from the
            // opened screen follows that stack.
            stackBuilder.addNextIntentWithParentStack(intent)
            // The request code is the current time truncated to Int, so successive notifications
            // usually get distinct PendingIntents. Their extras then do not overwrite each other,
            // which FLAG_UPDATE_CURRENT would do when two codes match.
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), CommonUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)))
        }

        suspend fun setToken(context: Context, token: String) {
            Logger2.debug("PushListenerService", "Refreshed token")

            // A blank token is neither stored nor sent anywhere.
            if (token.isNotBlank()) {
                Logger2.debug("PushListenerService", "Update all push tokens")
                val pushPrefs = PushPrefs.fromContext(context)
                // The token is saved locally first. If the suspend backend call below throws, the
                // local copy is already updated but AppsFlyer is not.
                pushPrefs.edit().putString(PushPrefs.fcmTokenKey, token).apply()

                updatePushToken(context, token)
                val appsFlyerLib = AppsFlyerLib.getInstance()
                appsFlyerLib.updateServerUninstallToken(context, token)
            }
        }

        suspend fun updatePushToken(context: Context, token: String) {
            // Если на клиенте токен поменялся, то его надо отправить в бэк
            val appInfo = AccountIdProvider.getAccountId(context, AppContainer.account)
            val deviceId = User.getDeviceId(context)
            User.updatePushToken(context, appInfo, deviceId, token)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // On unsupported setups a refreshed token is neither stored nor sent.
        if (CommonUtils.isUnsupported()) {
            return
        }

        // onNewToken is not a suspend function, so the suspend setToken runs in the
        // application-wide coroutine scope, and the callback returns before the upload finishes.
        AppContainer.scope.launch {
            setToken(baseContext, token)
        }
    }
}
