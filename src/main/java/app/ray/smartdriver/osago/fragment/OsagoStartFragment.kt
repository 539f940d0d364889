/*
 * Entry screen of a step-by-step form flow. It shows a grid of icons and one of two panels: a "new
 * calculation" panel, or a summary of the stored vehicle when the activity's view model reports
 * needsVehicleNumber. From there it routes to the screen for the view model's nextStage. That view
 * model is reached through the host OsagoActivity and is the shared state. Starting over while a
 * calculation is stored asks for confirmation and resets it through resetAndStore. Binding access
 * is only valid between onCreateView and onDestroyView.
 */
package app.ray.smartdriver.osago.fragment

import android.app.Dialog
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.vehicleShortInfo
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.core.OsagoStartBinding
import app.core.PollPreferences
import app.core.ViewClickListener
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.BottomSheetDialogPoll
import app.ray.smartdriver.osago.OsagoActivity
import app.ray.smartdriver.osago.OsagoNeedDocsDialog
import app.ray.smartdriver.osago.form.Form.Stage
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import kotlinx.coroutines.runBlocking
import ray.radardetector.R

class OsagoStartFragment : Fragment(), OsagoNeedDocsDialog.NeedDocsListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; the binding getter throws if it is used
     * outside that window.
     */
    private var _binding: OsagoStartBinding? = null

    /**
     * Keeps the last confirmation dialog so dismissDialog can close it before a new one opens or
     * when the view is destroyed.
     */
    var dialog: Dialog? = null
    private val binding get() = _binding!!
    /**
     * Resolved on every access from the host activity, so the cast throws if this fragment is
     * hosted by any other activity.
     */
    private val viewModel: OsagoViewModel get() = (requireActivity() as OsagoActivity).viewModel

    /**
     * Runs after onCreateView, so binding is already inflated here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The callback is tied to the view lifecycle, so it is removed along with the view. The
        // isAdded check keeps requireActivity from throwing after detach. Back closes the whole
        // flow instead of popping.
        val button = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) requireActivity().finish()
            }
        }

        // The toolbar navigation button reuses the back callback, so both paths finish the
        // activity.
        binding.toolbar.setNavigationOnClickListener {
            button.handleOnBackPressed()
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, button)

        val context = requireContext()
        // The list order is the grid order; with 3 columns, these 8 icons lay out in rows of 3, 3
        // and 2.
        val imageIds = listOf(
            R.drawable.ic_alfa_color_svg,
            R.drawable.ic_ingostrax_color_svg,
            R.drawable.ic_renesans_color_svg,
            R.drawable.ic_rosgorstrax_color_svg,
            R.drawable.ic_soglasie_color_svg,
            R.drawable.ic_tinkoff_color_svg,
            R.drawable.ic_vsk_color_svg,
            R.drawable.ic_zetta_color_svg
        )

        val adapter = InsuranceIconAdapter(context, imageIds)
        binding.rvInsurances.adapter = adapter
        binding.rvInsurances.layoutManager = GridLayoutManager(context, 3)

        // scrollView and extraSpace are nullable bindings, meaning some layout variants lack them;
        // the safe calls skip them there.
        binding.scrollView?.scrollTo(0, 0)

        binding.content.buttons.layoutExtra.visibility = View.GONE
        binding.content.extraSpace?.visibility = View.GONE

        binding.content.buttons.btnInsuranceFind.setOnClickListener(ViewClickListener { startCalculation(false) })
        binding.content.buttons.btnInsuranceFast.setOnClickListener(ViewClickListener { startCalculation(true) })
        // Discards the stored calculation without confirmation and refreshes the panels in place
        // (update = true).
        binding.btnClose.setOnClickListener(ViewClickListener {
            AnalyticsHelper.logCloseClick()
            clearLastCalculation(true)
        })
        // Continues the stored calculation at its nextStage without resetting anything.
        binding.layoutLastInfo.setOnClickListener(ViewClickListener { onConfirm() })
        binding.content.buttons.layoutNeedDocs.setOnClickListener(ViewClickListener {
            // This fragment is passed as the NeedDocsListener, so confirming that dialog navigates
            // through onConfirm.
            OsagoNeedDocsDialog.companion.show(requireActivity(), this)
        })

        AnalyticsHelper.logInitialize(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = OsagoStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away, and before _binding is cleared.
        dismissDialog()
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Re-evaluated on every resume, so the panels follow the view model after returning from
        // later screens.
        updateLastInfo()

        val ae = PollPreferences.get(requireContext())

        // The pollShown flag is written before the sheet is shown; clearLastCalculation writes it
        // back to false.
        if (viewModel.needsVehicleNumber && !ae.isPollShown()) {
            ae.edit().putBoolean("pollShown", true).apply()
            BottomSheetDialogPoll.show(requireActivity())
        }
    }

    private fun startCalculation(fastCheck: Boolean) {
        // When a calculation is stored, OK discards it and starts fresh, while Cancel leaves
        // everything unchanged. Otherwise the flow continues directly.
        if (viewModel.needsVehicleNumber) {
            dismissDialog()

            val builder = AlertDialog.Builder(requireActivity())

            builder.setTitle(R.string.OsagoDialogNewCalculationTitle)
            builder.setMessage(R.string.OsagoDialogNewCalculationDesc)

            builder.setPositiveButton(
                getString(R.string.CommonOk)
            ) { _, _ ->
                AnalyticsHelper.logCalculation(fastCheck, true)
                // update = false because onConfirm navigates away right after, so refreshing the
                // panels would be wasted.
                clearLastCalculation(false)
                viewModel.form.isFastCheck = fastCheck
                viewModel.form.isFastCheck = fastCheck
                onConfirm()
            }

            builder.setNegativeButton(getString(R.string.CommonCancel), null)
            dialog = builder.show()
        } else {
            AnalyticsHelper.logCalculation(fastCheck, false)
            viewModel.form.isFastCheck = fastCheck
            viewModel.form.isFastCheck = fastCheck
            onConfirm()
        }
    }

    private fun updateLastInfo() {
        if (viewModel.needsVehicleNumber) {
            binding.layoutNewCalculation.visibility = View.GONE
            binding.layoutLastCalculation.visibility = View.VISIBLE
            binding.tvLastVehicle.text = viewModel.form.vehicle.vehicleShortInfo(requireContext())
        } else {
            binding.layoutNewCalculation.visibility = View.VISIBLE
            binding.layoutLastCalculation.visibility = View.GONE
        }
    }

    override fun onConfirm() {
        val controller = findNavController()

        // Maps the stage to a navigation action and optional arguments. Owner and AdditionalInfo
        // open the same citizen screen with insurer = false and insurer = true, while Insurer
        // opens it with no arguments. As an expression, the when must cover every Stage value.
        val (navigator, args) = when (viewModel.nextStage) {
            Stage.VehicleNumber -> Pair(R.id.action_osagoStartFragment_to_osagoVehicleNumberFragment, null)
            Stage.Vehicle -> Pair(R.id.action_osagoStartFragment_to_osagoVehicleFragment, null)
            Stage.City -> Pair(R.id.action_osagoStartFragment_to_osagoCityFragment, null)
            Stage.Owner -> Pair(R.id.action_osagoStartFragment_to_osagoCitizenFragment, bundleOf("insurer" to false))
            Stage.AdditionalInfo -> Pair(R.id.action_osagoStartFragment_to_osagoCitizenFragment, bundleOf("insurer" to true))
            Stage.Insurer -> Pair(R.id.action_osagoStartFragment_to_osagoCitizenFragment, null)
            Stage.Drivers -> Pair(R.id.action_osagoStartFragment_to_osagoDriverFragment, null)
            Stage.Check -> Pair(R.id.action_osagoStartFragment_to_osagoCheckFragment, null)
            Stage.Offers -> Pair(R.id.action_osagoStartFragment_to_osagoOfferFragment, null)
        }

        controller.navigateSafe(navigator, args)
    }

    private fun clearLastCalculation(update: Boolean) {
        // runBlocking holds the calling (main) thread until the reset finishes, so the
        // updateLastInfo call below reads needsVehicleNumber after the reset.
        runBlocking {
            viewModel.resetAndStore(requireContext())
        }

        PollPreferences.get(requireContext()).edit().putBoolean("pollShown", false).apply()

        if (update) updateLastInfo()
    }

    private fun dismissDialog() {
        // Copying the property into a local allows the smart cast to non-null.
        val dialog = dialog
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Turns drawable resource ids into Drawables once, at construction. Any id for which
     * VectorDrawableCompat.create returns null is dropped, so there can be fewer items than ids,
     * and later icons shift up one position.
     */
    private class InsuranceIconAdapter(context: Context, drawableRes: List<Int>) :
        RecyclerView.Adapter<InsuranceIconAdapter.IconViewHolder>() {
        private val drawables: MutableList<Drawable> = mutableListOf()

        class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.ivImageItem)
        }

        init {
            for (resId in drawableRes) {
                VectorDrawableCompat.create(context.resources, resId, null)?.let {
                    drawables.add(it)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_insurance, parent, false)
            return IconViewHolder(view)
        }

        /**
         * Counts the created drawables, not the ids passed in.
         */
        override fun getItemCount(): Int = drawables.size

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            holder.imageView.setImageDrawable(drawables[position])
        }
    }
}
