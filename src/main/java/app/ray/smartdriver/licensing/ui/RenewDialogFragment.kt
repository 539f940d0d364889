/*
 * Shows a subscription renewal dialog: the fragment inflates its layout, then fills it either with
 * the whole days left on the subscription or with the money saved so far. It stores a flag in
 * Settings2 and sends an analytics event each time the view is built. Cancel dismisses the dialog,
 * renew opens PremiumActivity and dismisses, and share hands off to a support dialog. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.ray.smartdriver.licensing.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.core.Settings2
import app.core.AppContainer
import app.core.RenewDialogBinding
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import java.util.Locale
import ray.radardetector.R

class RenewDialogFragment : DialogFragment() {

    private var _binding: RenewDialogBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: RenewDialogBinding
        get() = _binding!!

    companion object {

        /**
         * Only 0 and 1 get their own wording; any other count, such as 5, fills the days template
         * with the number and the matching plural of "days". Locale.ENGLISH keeps the number's
         * digits in a fixed format.
         */
        fun formatDaysLeft(ctx: Context, appCtx: Context, remainingDays: Long): String =
            when (remainingDays) {
                0L -> ctx.getString(R.string.dialog_renewToday)
                1L -> ctx.getString(R.string.dialog_renewTomorrow)
                else -> String.format(Locale.ENGLISH, ctx.getString(R.string.dialog_renewAfterDays), remainingDays, CommonUtils.getQuantityText(appCtx, remainingDays, R.plurals.days))
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature has to be requested before the dialog receives content, so it is
        // set here rather than after the view is inflated.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window lets the inflated layout's own background and shape show instead of
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RenewDialogBinding.inflate(inflater, container, false)

        binding.cancel.setOnClickListener { handleButtonClick(it) }
        binding.renew.setOnClickListener { handleButtonClick(it) }
        binding.share.setOnClickListener { handleButtonClick(it) }

        val ctx = requireContext()
        // Day texts in the view below are resolved through the activity's base context, while the
        // formatDaysLeft templates use the fragment context.
        val appCtx = requireActivity().baseContext

        val appComponents2 = Settings2.get(ctx)
        val savedMoney = StatisticsPrefs.accessor.forContext(ctx).economy
        // The non-null assertion requires getRemainingTime to return a value even when there is no
        // premium status and the list is empty.
        val remainingDuration = AppContainer.billing.getRemainingTime(AppContainer.billing.premiumStatus.value?.subscriptions ?: emptyList())!!
        // Whole days of the remaining duration, also used for the title and the analytics event.
        val remainingDays = remainingDuration.standardDays
        // Licensed users, or users who have not saved much yet, see the remaining days instead of the saved money
        val isEligibleForDaysMessage = appComponents2.isPremium() || savedMoney < 15_000

        if (isEligibleForDaysMessage) {
            binding.money.visibility = View.GONE
            binding.counterDays.text = remainingDays.toString()
            // With 0 days a fixed title replaces the plural, so "0 days" is never shown.
            binding.counterDaysTitle.text = if (remainingDays == 0L) {
                appCtx.getString(R.string.dialog_renewTitleDays)
            } else {
                CommonUtils.getQuantityText(appCtx, remainingDays, R.plurals.days)
            }
            binding.message.text = appCtx.getString(R.string.start_dialog_renewMessageDays, formatDaysLeft(ctx, appCtx, remainingDays))
        } else {
            // A user who is not premium and has saved 20,000 lands here, so the days counter is
            // hidden and the saved amount is shown.
            binding.renewDaysContainer.visibility = View.GONE
            binding.money.text = PremiumActivity.formatCount(savedMoney)
            binding.message.text = appCtx.getString(R.string.start_dialog_renewMessageSavedMoney, appCtx.getString(R.string.app_name))
        }
        // This depends only on premium status, not on which branch was shown above.
        appComponents2.edit().putBoolean("renewDialog_showDays", !appComponents2.isPremium()).apply()
        AnalyticsHelper.trackStartDialog(
            ctx,
            "Стартовый экран",
            isEligibleForDaysMessage,
            remainingDays,
            savedMoney
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private val dialogTitle: String
        get() {
            return "Диалог Продления подписки"
        }

    /**
     * The share case leaves the dialog open, unlike cancel and renew.
     */
    private fun handleButtonClick(v: View) {
        when (v.id) {
            R.id.cancel -> {
                dismiss()
            }
            R.id.renew -> {
                requireActivity().startActivity(Intent(
                    activity,
                    PremiumActivity::class.java
                ).apply{
                    // The extras tell PremiumActivity to hide its top section and to record this
                    // dialog as the source of the visit.
                    putExtra(PremiumActivity.showTopKey, false)
                    putExtra(PremiumActivity.fromKey, dialogTitle)
                })
                dismiss()
            }
            R.id.share -> {
                SupportDialogs.reportProlongationDialog(requireActivity())
            }
        }
    }

}
