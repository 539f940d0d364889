/*
 * Gathers share targets and opens external screens through intents. getShareProgramItems asks the
 * package manager for email, SMS and plain-text send handlers, keeps only listed packages and
 * reorders them. showShareDialog hands that list to ShareDialogFragment, or shows a toast when the
 * list is empty. The URL, store and subscription helpers all go through startIfResolvable, which
 * starts an activity only when one can handle the intent and otherwise shows a toast.
 */
package app.ray.smartdriver.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast

import app.core.SettingsProvider
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.PremiumFeature

import java.util.Locale

import ray.radardetector.R

object IntentHelper {
  /**
   * Only ACTION_SEND handlers from these packages become Default share targets.
   */
  val SOCIAL_PACKAGES = arrayOf("com.vkontakte.android", "ru.ok.android", "com.viber.voip", "com.whatsapp",
      "org.telegram.messenger", "com.facebook.orca", "com.twitter.android", "com.skype.raider")

  /**
   * Sets the order of the head of the share list; SOCIAL_PACKAGES entries missing here, such as
   * com.twitter.android, fall to the end.
   */
  val MESSENGER_PACKAGES = arrayOf("com.vkontakte.android", "ru.ok.android", "com.viber.voip", "com.whatsapp", "org.telegram.messenger", "com.facebook.orca")

  /**
   * Used both to filter SMS handlers and to label them in getAppDisplayName.
   */
  val SMS_PACKAGES = arrayOf("com.google.android.apps.messaging", "com.android.mms")

  fun buyClicked(activity: BaseActivity, feature: PremiumFeature) {
    // The premium screen intent is built and started inside the block given to
    // SettingsProvider.trackAndRun, so whether and when it opens rests on that call.
    SettingsProvider.trackAndRun(activity, activity.getAnalyticsScreenName()) {
      val intent = Intent(activity, CommonUtils.getPremiumFeatureActivityClass())
      intent.putExtra("from", activity.getAnalyticsScreenName())
      intent.putExtra("feature", feature.value)
      activity.startActivity(intent)
    }
  }

  fun getAppDisplayName(packageName: String): String {
    when (packageName) {
      "com.vkontakte.android" -> return "ВКонтакте"
      "ru.ok.android" -> return "Одноклассники"
      "com.viber.voip" -> return "Viber"
      "com.facebook.katana" -> return "Facebook"
      "com.facebook.lite" -> return "Facebook Lite"
      "com.facebook.orca" -> return "Messenger"
      "com.whatsapp" -> return "WhatsApp"
      "org.telegram.messenger" -> return "Telegram"
      "com.twitter.android" -> return "Twitter"
      "com.skype.raider" -> return "Skype"
    }
    // Checked only after the explicit names above, so this label applies to packages that matched
    // none of them.
    for (smsPackage in SMS_PACKAGES) if (packageName == smsPackage) return "СМС"
    // Case-insensitive fallback: a package such as "org.example.MailClient" lowercases to contain
    // "mail" and gets "Почта"; anything else gets "Другое".
    if (packageName.lowercase(Locale.ENGLISH).contains("mail")) return "Почта"
    return "Другое"
  }

  fun getShareProgramItems(activity: BaseActivity): ArrayList<ShareProgramItem> {
    val pm = activity.packageManager
    val res = ArrayList<ShareProgramItem>()
    // Every app that answers a mailto: SENDTO intent is added as Email, with no package filter.
    val emailApps = pm.queryIntentActivities(Intent()
        .setAction(Intent.ACTION_SENDTO)
        .setData(Uri.parse("mailto:"))
        , 0)

    for (emailApp in emailApps) {
      res.add(ShareProgramItem(emailApp, ProgramType.Email))
    }

    val smsApps = ArrayList<ResolveInfo>()
    smsApps.addAll(pm.queryIntentActivities(Intent().setAction(Intent.ACTION_SENDTO).setData(Uri.parse("smsto:")), 0))

    for (smsApp in smsApps) {
      val ps = listOf(*SMS_PACKAGES)
      // smsto: handlers are kept only when their package is in SMS_PACKAGES; a null activityInfo
      // never matches.
      if (smsApp.activityInfo?.packageName in ps) res.add(ShareProgramItem(smsApp, ProgramType.SMS))
    }
    val network = ArrayList<ResolveInfo>()
    network.addAll(pm.queryIntentActivities(Intent().setAction(Intent.ACTION_SEND).setType("text/plain"), 0))

    val s = listOf(*SOCIAL_PACKAGES)
    val other = ArrayList<ResolveInfo>()
    // One package may contribute several plain-text send activities here, and each is kept.
    for (networkApp in network) {
      if (networkApp.activityInfo?.packageName in s) {
        other.add(networkApp)
      }
    }

    for (otherApp in other) {
      res.add(ShareProgramItem(otherApp, ProgramType.Default))
    }

    val result = ArrayList<ShareProgramItem>()

    // Walks MESSENGER_PACKAGES in order and moves at most one item per package (the first found)
    // to the front, so this array, not query order, decides the head. Example: res [email,
    // whatsapp, twitter] puts whatsapp first.
    for (messengerApp in MESSENGER_PACKAGES) {
      for (shareProgramItem in res) {
        if (messengerApp == shareProgramItem.resolveInfo?.activityInfo?.packageName) {
          result.add(shareProgramItem)
          break
        }
      }
    }

    // Each removeAll drops items already copied into result so later passes cannot add them twice.
    // Final order is messengers, Email, SMS, then the rest, e.g. [whatsapp, email, twitter].
    res.removeAll(result)
    for (shareProgramItem in res) {
      if (shareProgramItem.programType == ProgramType.Email) result.add(shareProgramItem)
    }


    res.removeAll(result)
    for (shareProgramItem in res) {
      if (shareProgramItem.programType == ProgramType.SMS) result.add(shareProgramItem)
    }

    res.removeAll(result)
    result.addAll(res)
    return result
  }

  fun openUrl(activity: Activity?, url: String?) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // A null activity throws here rather than being ignored.
    startIfResolvable(activity!!, intent)
  }

  fun openMarketDetails(activity: Activity, packageName: String): Boolean {
    val myIntent = Intent(Intent.ACTION_VIEW)
    // Resolves only when some app handles the market: scheme; otherwise it returns false after the
    // toast.
    myIntent.setData(Uri.parse("market://details?id=" + packageName))
    return startIfResolvable(activity, myIntent)
  }

  fun openSubscriptionManagement(activity: Activity, subscriptionSkuId: String?, from: String): Boolean {
    val myIntent = Intent(Intent.ACTION_VIEW)
    // The query becomes "sku=<id>&package=<own package>", or only "package=<own package>" when the
    // id is null.
    val url = "https://play.google.com/store/account/subscriptions?" +
        (if (subscriptionSkuId != null) "sku=$subscriptionSkuId&" else "") +
        "package=" + activity.packageName
    myIntent.setData(Uri.parse(url))
    // Logged before the resolve check, so the open is logged even when no app handles it and false
    // is returned.
    AnalyticsHelper.logUrlOpened(url, from, null)
    return startIfResolvable(activity, myIntent)
  }

  fun showShareDialog(activity: BaseActivity?) {
    if (activity == null) return
    val shareProgramItems = getShareProgramItems(activity)
    // An empty list, for example when none of the listed apps are installed, shows a toast instead
    // of the dialog.
    if (shareProgramItems.size > 0)
      ShareDialogFragment.show(activity, shareProgramItems)
    else
      Toast.makeText(activity, R.string.notFoundSuitableApp, Toast.LENGTH_SHORT).show()
  }

  fun startIfResolvable(activity: Activity, myIntent: Intent): Boolean {
    var result = false
    // A null result means no matching activity, so startActivity is skipped rather than failing.
    if (myIntent.resolveActivity(activity.packageManager) != null) {
      activity.startActivity(myIntent)
      result = true
    } else Toast.makeText(activity, R.string.start_dialog_highRateNotFoundMarketApp, Toast.LENGTH_SHORT).show()
    return result
  }
}
