/*
 * Shows a star-rating dialog, saves the chosen rating in settings and reports shown, rated and
 * dismissed events to analytics. onCreateDialog builds the view and stores session count, time
 * since install, premium label and day of week in companion fields, which every later event
 * reuses. onResume takes the positive button, keeps it disabled while the rating is zero and
 * replaces its click handler, so submitting goes through onSubmitClicked. A rating of 4 or more
 * opens the store-sharing dialog, and a lower one goes to SupportDialogs.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import ray.radardetector.R

class RateDialog : DialogFragment(), DialogInterface.OnClickListener {

    var hostActivity: AppCompatActivity? = null
    var ratingBar: RatingBar? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        hostActivity = activity as AppCompatActivity?
        val inflater = requireActivity().layoutInflater

        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.dialog_rate, null)

        ratingBar = view.findViewById<View>(R.id.app_rating_bar) as RatingBar
        // Keeps the positive button's enabled state in step with the stars while the dialog is
        // open.
        ratingBar!!.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser -> this.onRatingChanged(ratingBar, rating, fromUser) }

        val context = requireActivity().baseContext

        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(context.getString(R.string.start_dialog_rateTitle))
            .setMessage(context.getString(R.string.start_dialog_rateSubtitle))
            .setPositiveButton(context.getString(R.string.start_dialog_rateSendButton), this)
            .setNegativeButton(context.getString(R.string.start_dialog_rateAfterButton), this)
            .setView(view)

        val deps = Settings2.get(context)
        sessionCount = deps.sessionCount
        // Milliseconds from install to now: an install at 1000 ms read at 4600 ms gives 3600.
        sinceInstallMillis = Duration(deps.installTime, DateTime.now().millis).millis
        premium = premiumLabel(context)
        // Joda's ISO day of week in the device zone, 1 for Monday through 7 for Sunday.
        dayOfWeek = DateTime.now(DateTimeZone.getDefault()).dayOfWeek().get()

        // source is whatever the caller set on the companion before showing, and may be null.
        AnalyticsHelper.trackShown(
            sessionCount,
            sinceInstallMillis,
            premium,
            StatisticsPrefs.accessor.forContext(context),
            dayOfWeek,
            source)

        return builder.create()
    }

    private fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // positiveButton is assigned only in onResume, so rating changes before then are ignored
        // here and handled by the zero check there.
        val button = positiveButton ?: return
        val hasRating = rating > 0

        if (hasRating && !button.isEnabled) {
            button.isEnabled = true
        } else if (rating == 0f && button.isEnabled) {
            button.isEnabled = false
        }
    }

    var positiveButton: Button? = null

    override fun onResume() {
        super.onResume()
        val dialog = this.dialog as AlertDialog
        val context = requireActivity().baseContext
        val negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negative.setTextColor(ContextCompat.getColor(context, R.color.dialogRateNegativeButton))

        // Looked up here rather than in onCreateDialog because the AlertDialog's buttons only
        // exist once the dialog has been created and shown.
        positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        if (ratingBar!!.rating == 0f) {
            positiveButton!!.isEnabled = false
        }

        // Setting the listener directly replaces the builder's positive handler, so the dialog no
        // longer closes by itself on this button and onClick never sees BUTTON_POSITIVE.
        positiveButton!!.setOnClickListener { view -> onSubmitClicked(context, dialog, view) }
    }

    private fun onSubmitClicked(context: Context, dlg: AlertDialog, view: View) {

        // Second guard for a zero rating: warns with a toast and leaves the dialog open.
        if (ratingBar!!.rating == 0f) {
            Toast.makeText(hostActivity, context.getString(R.string.start_toast_rateSetRate), Toast.LENGTH_LONG).show()
            return
        }

        dlg.dismiss()

        RateDialog.ratingValue = ratingBar!!.progress
        val deps = Settings2.get(context)
        // Stored under the key "rate" with apply, so the write is asynchronous.
        deps.edit().putInt("rate", ratingValue).apply()

        AnalyticsHelper.trackRated(
            ratingValue,
            sessionCount,
            sinceInstallMillis,
            premium,
            StatisticsPrefs.accessor.forContext(context),
            dayOfWeek,
            source)

        // Ratings of 4 and 5 go to the store prompt, everything below to the support flow.
        if (ratingValue >= 4) {
            val fm = requireActivity().supportFragmentManager
            // Skips the prompt when the activity is finishing or one is already shown under the
            // same tag; show can still throw IllegalStateException after state is saved, which is
            // logged instead of crashing.
            if (!requireActivity().isFinishing) {
                if (fm.findFragmentByTag("DialogShareRateToStore") == null) {
                    try {
                        ShareRateToStoreDialog(null).show(fm, "DialogShareRateToStore")
                    } catch (ex: java.lang.IllegalStateException) {
                        Logger2.error("RateDialog", "", ex)
                    }
                }
            }
        }
        else {
            SupportDialogs.trackSupportClosed(requireActivity())
        }
    }

    /**
     * Back press or an outside tap counts as a dismissal, reported exactly like the negative
     * button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        val context = requireContext()
        AnalyticsHelper.trackDismissed(
            sessionCount,
            sinceInstallMillis,
            premium,
            StatisticsPrefs.accessor.forContext(context),
            dayOfWeek,
            source)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            val context = requireContext()
            AnalyticsHelper.trackDismissed(
                sessionCount,
                sinceInstallMillis,
                premium,
                StatisticsPrefs.accessor.forContext(context),
                dayOfWeek,
                source)
        }
    }

    /**
     * Shared by all instances; premium is lateinit and only set in onCreateDialog, so reading it
     * earlier throws.
     */
    companion object {

        var sessionCount: Int = 0
            private set

        var sinceInstallMillis: Long = 0
            private set

        var dayOfWeek: Int = 0
            private set

        lateinit var premium: String

        var ratingValue: Int = 0
            private set

        var source: String? = null

        // Label of the user's premium status, sent with the rate analytics events
        fun premiumLabel(c: Context): String {
            val now = DateTime.now().millis
            val di = AppContainer.billing
            // Checks run in order and the first match wins, so a lifetime purchase outranks an
            // active referral or documents period.
            return when {
                di.hasEntitlement(PremiumPurchaseType.Lifetime) -> "Пожизненный"
                di.hasEntitlement(PremiumPurchaseType.Month) || di.hasEntitlement(PremiumPurchaseType.MonthTrial) -> "Месячная подписка"
                di.hasEntitlement(PremiumPurchaseType.Year) -> "Годовая подписка"
                now <= AppContainer.referral.expiryMillis() -> "За друзей"
                now <= Settings2.get(c).documentsTimeMillis -> "За документ"
                CountryUtils.isCentralAsianCountry(c) -> "Бесплатная страна"
                else -> "Нет"
            }
        }
    }
}
