/*
 * Presents a full-screen Compose dialog after a premium purchase, rendering PremiumActivatedScreen
 * for the given purchase type along with the referral state and promo code from AppContainer. The
 * copy action builds share text from the last ride's economy figure and puts it on the clipboard,
 * while the share action launches a share intent; both log analytics with the same source label.
 * Closing only invokes the caller's onClose callback. onStart stretches the dialog window over the
 * whole screen and logs that the dialog was shown.
 */
package app.ray.smartdriver.referral.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.PremiumActivatedScreen
import app.ray.smartdriver.ui.theme.AppTheme
import app.core.AppContainer
import app.ray.smartdriver.analytics.AnalyticsHelper
import ray.radardetector.R

class PremiumActivatedReferralDialog(
    val purchaseType: PremiumPurchaseType = PremiumPurchaseType.Lifetime,
    val onClose: () -> Unit = {},
) : DialogFragment() {

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                AppTheme {
                    // In copy, a missing last ride leaves report null, so a null economy is passed
                    // to the share text builder. The resulting text serves as both the clip's
                    // label and its content.
                    PremiumActivatedScreen(
                        purchaseType = purchaseType,
                        showReferral = AppContainer.referral.isActive(),
                        promoCode = AppContainer.referral.getPromoCode(),
                        copy = {
                            val report = AppContainer.instance.pointStorage.getLastRide(context)
                            val text = ShareHelper.buildShareTextWithDefaults(ShareHelper.instance, context, report?.economy,
                                false, false, null, 16, null)
                            val clipboard = ClipData.newPlainText(text, text)
                            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboardManager.setPrimaryClip(clipboard)
                            Toast.makeText(context, R.string.referralShareCopyToast, Toast.LENGTH_SHORT).show()

                            AnalyticsHelper.logReferralCopied(context, "После покупки")
                        },
                        share = {
                            startActivity(ShareHelper.instance.createShareIntent(context, null, null, false, false))

                            AnalyticsHelper.logReferralShared(context, "После покупки")
                        },
                        onClose = { onClose() },
                    )
                }
            }
        }
    }

    // onStart runs again each time the dialog returns to the foreground, for example after the
    // share activity closes, so the shown event can be logged more than once per dialog.
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.apply {
            val params = attributes
            // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.statisticsBackground)))
            // Writing attributes back makes the window apply the MATCH_PARENT size set on params.
            attributes = params
        }
        AnalyticsHelper.premiumActivatedReferralShown()
    }
}
