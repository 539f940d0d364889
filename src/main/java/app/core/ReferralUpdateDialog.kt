/*
 * Shows a referral-program update dialog in one of three modes: a promo code was activated,
 * premium is ending, or friends' rides added days. onCreate reads four arguments, onCreateView
 * inflates the binding, and onActivityCreated fills texts, visibility and click handlers for the
 * chosen mode, then records the show through markShown in the last two modes. It finally cancels a
 * notification and sends analytics built from the texts it just set. Every click handler dismisses
 * the dialog, and most open a premium or referral screen first. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.core

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.licensing.ui.PremiumStatusUpdateActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.user.backend.models.Sale
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

class ReferralUpdateDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not held after
     * the view is gone.
     */
    private var _binding: ReferralDialogBinding? = null

    /**
     * True selects the promo-activated mode before any other flag is looked at.
     */
    private var needRide = false

    /**
     * Checked only when needRide is false; true selects the premium-ending mode.
     */
    var premiumEndNotification = false

    /**
     * Ride count before the update; the difference from the current count gives the days added,
     * and zero changes the primary button.
     */
    var ridesBefore = 0L

    /**
     * Ordinal of a Sale value; it is compared with the current sale's ordinal and used as an index
     * into Sale.values(), so it must be a valid ordinal.
     */
    var saleBefore = 0L

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: ReferralDialogBinding
        get() = _binding!!

    /**
     * Without arguments, all four fields keep their defaults of false and zero.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            needRide = args.getBoolean(ARG_NEED_RIDE)
            premiumEndNotification = args.getBoolean(ARG_END_NOTIFICATION)
            ridesBefore = args.getLong(ARG_IS_RIDE)
            saleBefore = args.getLong(ARG_SALE)
        }
    }

    /**
     * The no-title feature must be requested on the window before content is added; the dialog is
     * assumed to have a window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = super.onCreateDialog(savedInstanceState)
        val window = dlg.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        return dlg
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ReferralDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val b = binding

        super.onActivityCreated(savedInstanceState)

        val context = requireActivity().baseContext
        val inAppContext = requireActivity().baseContext

        // Hidden by default; only the premium-ending mode shows it.
        b.premiumEndView.visibility = View.GONE


        val analyticsStatus: String

        if (needRide) {//Активация
            b.counterText.visibility = View.GONE
            b.counterUnitText.visibility = View.GONE
            b.titleText.text = context.getString(R.string.referralUpdatePromoActivated)

            val component = AppContainer.instance

            // An empty promo code shows the need-ride text instead of a day count.
            if (component.referral.getPromoCode().isEmpty()) {
                b.messageText.text = context.getString(R.string.dialog_referral_needRide)
            } else {
                // Whole days until expiry plus one: 36 hours left gives standardDays 1, shown as 2
                // days.
                val days = (Duration(
                    component.referral.expiryMillis() - DateTime.now().millis
                ).standardDays + 1).toLong()
                val dayStr = CommonUtils.getQuantityText(inAppContext, days, R.plurals.days)
                b.messageText.text = context.getString(R.string.dialog_referral_statusFirstDaysAdded, days, dayStr)
            }
            b.secondaryButton.visibility = View.GONE
            b.primaryButton.text = context.getString(R.string.dialog_ok)
            b.primaryButton.setOnClickListener { this.onCloseClicked(it) }

            b.tertiaryButton.visibility = View.VISIBLE
            b.tertiaryButton.text = context.getString(R.string.referralUpdatePremiumInfo)
            b.tertiaryButton.setOnClickListener { this.onPremiumInfoClicked(it) }

            analyticsStatus = "Промокод активирован"
        } else {
            val component = AppContainer.instance
            val premiumEnd = component.referral.expiryMillis()
            val timeNow = DateTime.now().millis

            b.tertiaryButton.setOnClickListener { this.onOkClicked(it) }
            if (premiumEndNotification) {
                b.headerView.visibility = View.GONE
                b.premiumEndView.visibility = View.VISIBLE
                b.counterText.visibility = View.VISIBLE
                b.counterUnitText.visibility = View.VISIBLE

                // Zero or negative once premium has already expired.
                val premiumDuration = Duration(timeNow, premiumEnd)

                if (premiumDuration.getMillis() <= 0) {
                    b.counterText.text = "0"
                    b.titleText.text = context.getString(R.string.referralUpdatePremiumEndTitle)
                    b.messageText.text = context.getString(R.string.referralUpdatePremiumEndText)
                    b.primaryButton.text = context.getString(R.string.referralUpdatePremiumEndButton)
                } else {
                    // The counter shows whole days, while the message uses total hours, so 50
                    // hours left shows 2 in the counter and 50 hours in the text.
                    b.counterText.text = premiumDuration.standardDays.toString()
                    // Fewer than one full hour left, such as 40 minutes, still reads as 1 hour.
                    var hoursLeft = 1L

                    if (premiumDuration.standardHours > 0)
                        hoursLeft = premiumDuration.standardHours.toLong()
                    val hoursLeftStr = CommonUtils.getQuantityText(inAppContext, hoursLeft, R.plurals.hours)

                    val body = context.getString(R.string.dialog_referral_premium_end, hoursLeft, hoursLeftStr)
                    b.titleText.visibility = View.GONE
                    b.messageText.text = body
                    b.primaryButton.text = context.getString(R.string.referralUpdatePremiumLastButton)
                }
                b.primaryButton.setOnClickListener { this.onDetailsClicked(it) }
                b.secondaryButton.visibility = View.GONE
                // Records the time this dialog was shown in the referral state.
                component.referral.markShown(timeNow)

                analyticsStatus = "Конец премиума"
            } else {
                // Seven per ride added since ridesBefore, formatted with the days plural: going
                // from 2 to 4 rides gives 14.
                val secondsFromBackend = 7 * (component.referral.getRides() - ridesBefore)
                val daysNow = (Duration(
                    timeNow,
                    premiumEnd
                ).standardDays + 1).toLong()
                val dayStr = CommonUtils.getQuantityText(inAppContext, secondsFromBackend, R.plurals.days)
                var body: String
                // If the added days are fewer than the days now left, both numbers are shown; 14
                // added with 20 left picks the status-days-added text.
                if (secondsFromBackend < daysNow)
                    body = context.getString(R.string.dialog_referral_statusDaysAdded, secondsFromBackend, dayStr, daysNow)
                else
                    body = context.getString(R.string.dialog_referral_statusFirstDaysAdded, secondsFromBackend, dayStr)

                // The sale text is added only when the current sale ranks above the one saved
                // before.
                if (component.referral.currentSale().ordinal > saleBefore) {
                    val sale = component.referral.currentSale()
                    // The when has no else branch, so these three cases cover every Sale value.
                    val percent = when (sale) {
                        Sale.Empty -> ""
                        Sale.Medium -> "50%"
                        Sale.Super -> "90%"
                    }
                    body += context.getString(R.string.referralUpdateSale, percent)
                }

                b.counterText.visibility = View.GONE
                b.counterUnitText.visibility = View.GONE
                b.titleText.text = context.getString(R.string.referralUpdatePremiumActivateTitle)
                b.messageText.text = body

                // No rides before means the primary button opens the premium status screen;
                // otherwise it appears only for a better sale.
                if (ridesBefore == 0L) {
                    b.primaryButton.text = context.getString(R.string.referralUpdatePremiumInfo)
                    b.primaryButton.setOnClickListener { this.onActivateClicked(it) }
                } else {
                    if (component.referral.currentSale().ordinal > saleBefore) {

                        b.primaryButton.text = context.getString(R.string.referralUpdatePremiumSale)
                        b.primaryButton.setOnClickListener { this.onSaleClicked(it) }
                    } else
                        b.primaryButton.visibility = View.GONE
                }

                // Exact class comparison: only ReferralStatusActivity itself hides the invite
                // button and keeps the tertiary button visible.
                if (requireActivity().javaClass != ReferralStatusActivity::class.java) {
                    b.secondaryButton.text = context.getString(R.string.referralUpdatePremiumInvite)
                    b.secondaryButton.setOnClickListener { this.onInviteClicked(it) }

                    b.tertiaryButton.visibility = View.GONE
                } else {
                    b.secondaryButton.visibility = View.GONE
                    b.tertiaryButton.visibility = View.VISIBLE
                }
                component.referral.markShown(timeNow)

                analyticsStatus = "Друг поехал"
            }
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification posted under id 4.
        notificationManager.cancel(4)

        val component = AppContainer.instance

        val referralBefore = ridesBefore
        // Shadows the field; the stored ordinal is turned back into a Sale here.
        val saleBefore = Sale.values()[this.saleBefore.toInt()]
        val referralNow = component.referral.getRides()
        val saleNow = component.referral.currentSale()
        // Reason is the title text even when the title has been hidden, as in the premium-ending
        // mode before expiry.
        val reason = binding.titleText.text.toString()
        val action = binding.messageText.text.toString()
        var price = ""
        // Price is filled only when both counter views are visible, which only the premium-ending
        // mode sets.
        if (binding.counterText.visibility == View.VISIBLE && binding.counterUnitText.visibility == View.VISIBLE)
            price = binding.counterText.text.toString() + " " + binding.counterUnitText.text
        AnalyticsHelper.sendReferralUpdate(
            analyticsStatus,
            referralBefore,
            saleBefore,
            referralNow,
            saleNow,
            reason,
            action,
            price
        )


    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * Opens the premium status screen, then closes the dialog.
     */
    private fun onPremiumInfoClicked(v: View) {
        val intent = createPremiumStatusIntent()
        requireActivity().startActivity(intent)
        dismiss()
    }

    private fun onOkClicked(v: View) {
        dismiss()
    }

    /**
     * Same path as onPremiumInfoClicked.
     */
    private fun onDetailsClicked(v: View) {
        val intent = createPremiumStatusIntent()
        requireActivity().startActivity(intent)
        dismiss()
    }

    /**
     * Same path as onPremiumInfoClicked.
     */
    private fun onActivateClicked(v: View) {
        val intent = createPremiumStatusIntent()
        requireActivity().startActivity(intent)
        dismiss()
    }

    private fun onSaleClicked(v: View) {
        // Uses PremiumActivity.fromKey as the key, while the other screens get a plain "from".
        val intent = Intent(activity, PremiumActivity::class.java)
        intent.putExtra(PremiumActivity.fromKey, sourceTag)
        requireActivity().startActivity(intent)
        dismiss()
    }

    private fun onInviteClicked(v: View) {
        // Opens the referral status screen with sourceTag under the "from" key.
        val intent = Intent(activity, ReferralStatusActivity::class.java)
        intent.putExtra("from", sourceTag)
        requireActivity().startActivity(intent)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The "from" value is the same text that sourceTag returns.
     */
    private fun createPremiumStatusIntent(): Intent {
        val pairs = arrayOf<Pair<String, Any?>>(
            "from" to "Диалог Обновление рефералки"
        )
        val activity = requireActivity()
        return ActivityIntents.createIntent(activity, PremiumStatusUpdateActivity::class.java, *pairs)
    }

    private val sourceTag: String
        get() = "Диалог Обновление рефералки"

    companion object {

        /**
         * Keys read in onCreate; the caller must put values under these names in the fragment's
         * arguments.
         */
        private const val ARG_NEED_RIDE = "needRide"
        private const val ARG_END_NOTIFICATION = "premiumEndNotification"
        private const val ARG_IS_RIDE = "ridesBefore"
        private const val ARG_SALE = "saleBefore"
    }
}
