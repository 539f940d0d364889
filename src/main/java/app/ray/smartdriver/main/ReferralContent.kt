/*
 * Builds ReferralCardMain with padding, premium status, referral text and theme, and wires three
 * actions: share, copy and remind later. Every action ends with
 * MainActivity.onReferralCardHandled. Share and copy also mark the referral as shared.
 */
package app.ray.smartdriver.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.referral.ui.ReferralCardMain
import app.ray.smartdriver.settings.Theme
import app.core.AppContainer

@Composable
internal fun ReferralContent(activity: MainActivity, context: Context) {
    val modifier: Modifier = Modifier.padding(horizontal = 16.dp)
    val isPremium: Boolean = AppContainer.billing.isPremium()
    val referralText: String = activity.viewModel.referralText
    // The theme is nullable here but is force-unwrapped when passed to the card, so a null theme
    // throws during composition.
    val appTheme: Theme? = activity.appTheme
    ReferralCardMain(modifier, isPremium, referralText, {
        activity.startActivity(ShareHelper.instance.createShareIntent(context, null, null, false, false))
        // The referral is marked shared as soon as the share intent starts, not when sharing
        // completes.
        activity.viewModel.markShared()
        MainActivity.onReferralCardHandled(activity, context)
    }, {
        val clipboard = activity.getSystemService("clipboard") as ClipboardManager
        // The text is read again from the view model at tap time, not taken from referralText
        // captured during composition.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", activity.viewModel.referralText))
        Toast.makeText(context, ray.radardetector.R.string.referralShareCopyToast, 0).show()
        activity.viewModel.markShared()
        MainActivity.onReferralCardHandled(activity, context)
    }, {
        activity.viewModel.onRemindLater()
        MainActivity.onReferralCardHandled(activity, context)
    }, appTheme!!)
}
