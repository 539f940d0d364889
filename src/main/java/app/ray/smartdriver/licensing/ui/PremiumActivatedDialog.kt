/*
 * Shows a dialog confirming premium activation, with a message picked from the purchase type in
 * its arguments. The binding is created in onCreateView, filled in onActivityCreated and cleared
 * in onDestroyView.
 */
package app.ray.smartdriver.licensing.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

import app.core.ActivatedBinding
import app.ray.smartdriver.licensing.PremiumPurchaseType
import ray.radardetector.R

class PremiumActivatedDialog(
    private val onClose: () -> Unit
) : DialogFragment() {

    /**
     * Android recreates fragments through this no-argument constructor, and a dialog built this
     * way gets an onClose that does nothing.
     */
    constructor() : this({})

    private var _binding: ActivatedBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that span _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        with(binding) {
            super.onActivityCreated(savedInstanceState)

            val context = requireActivity().baseContext

            // The arguments must hold a "purchaseType" string naming an enum constant, e.g.
            // "Year". A missing key fails on !!, and other text makes valueOf throw.
            val purchaseType = PremiumPurchaseType.valueOf(requireArguments().getString("purchaseType")!!)

            message.setText(
                when (purchaseType) {
                    PremiumPurchaseType.MonthTrial,
                    PremiumPurchaseType.Month -> context.getString(R.string.start_dialog_premiumActivatedMonthSubscriptionMessage)
                    PremiumPurchaseType.Year -> context.getString(R.string.start_dialog_premiumActivatedYearSubscriptionMessage)
                    PremiumPurchaseType.Lifetime -> context.getString(R.string.start_dialog_premiumActivatedLifetimeMessage)
                }
            )

            close.setOnClickListener { onClose() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivatedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        onClose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object
}
