/*
 * Shows the offers computed for the current form and moves the user on to the next step once one
 * is picked. onActivityCreated wires the views, back handling, list and LiveData observer, then
 * calls load(). load() either shows an already finished result, waits for a running offerJob, or
 * starts a fast or full request. updateState then switches visibility on the main thread. The
 * fragment, CalculationAdapter and goNext share state through viewModel fields (complete,
 * reCalcInsurers, insurers, attemptCount, offerJob) and through osagoViewModel.form. A tap on an
 * offer stores its index in attemptCount before goNext reads it.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.viewmodel.OsagoErrors
import app.ray.smartdriver.osago.viewmodel.OsagoOfferViewModel
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import app.core.ItemViewTypes
import app.core.OsagoOffersBinding
import app.core.PriceFormatter
import app.core.dpToPx
import app.core.setButtonText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ray.radardetector.R

class OsagoOffersFragment : OsagoFormRequestFragment() {

    private val viewModel by viewModels<OsagoOfferViewModel>()

    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws NullPointerException
     * if it is read outside that window, for example from a late callback.
     */
    private var _binding: OsagoOffersBinding? = null

    private val binding get() = _binding!!

    /**
     * Because && binds tighter than ||, this reads as "not fast check, or (complete and an offer
     * chosen)". For example, a fast check with complete true but attemptCount null gives false.
     */
    override fun isFormComplete(): Boolean {
        return !osagoViewModel.form.isFastCheck || viewModel.complete == true && viewModel.attemptCount != null
    }

    /**
     * withAnim is ignored, so validation only repeats the completeness check.
     */
    override fun validateAll(withAnim: Boolean) = isFormComplete()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OsagoOffersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun goNext() {
        // Stage change and storing run on Dispatchers.Default, and navigation switches back to
        // Main afterwards, so the user leaves only after storeIfUpdated has returned.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            osagoViewModel.form.stage = Form.Stage.Offers
            osagoViewModel.storeIfUpdated(requireContext())
            withContext(Dispatchers.Main) {
            if (osagoViewModel.form.isFastCheck) {
                findNavController().navigate(
                    OsagoOfferFragmentDirections.actionToOsagoCitizen(
                        fromCheck = false,
                        insurer = true
                    )
                )
            } else {
                // attemptCount is the list position saved by the adapter's click handler, so
                // attemptCount 2 picks the third offer in complete.
                val offer = viewModel.reCalcInsurers!!.complete!![viewModel.attemptCount!!]
                // first throws NoSuchElementException if no insurer has the offer's insurer id.
                val company = viewModel.insurers!!.first { it.id == offer.insurer }
                findNavController().navigate(
                    OsagoOfferFragmentDirections.actionToOsagoBuy(offer, company)
                )
            }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindStateViews(
            binding.errorLayout.tvErrorTitle,
            binding.errorLayout.tvErrorDesc,
            binding.loading,
            binding.errorLayout.root,
            binding.errorLayout.ivProblem,
            binding.errorLayout.btnReload
        )

        binding.tvTitle.text = getString(
            if (osagoViewModel.form.isFastCheck)
                R.string.OsagoOffersFast else R.string.OsagoOffersFull
        )

        // Back cancels any running offer job first, so no late result reaches a screen that is
        // closing. Exit analytics are sent only when loading had not finished, and navigateUp runs
        // only while the fragment is still attached.
        val onBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Отменяем активный воркер немедленно при уходе с экрана
                viewModel.offerJob?.cancel(CancellationException("Navigate back"))
                if (viewModel.complete != true)
                    AnalyticsHelper.osagoOffersExit(
                        form = osagoViewModel.form,
                        reCalcInsurers = viewModel.reCalcInsurers,
                        insurers = viewModel.insurers,
                        requestTime = viewModel.requestTime
                    )
                if (isAdded)
                    findNavController().navigateUp()
            }
        }
        // The toolbar arrow reuses the same callback, so both exits behave the same.
        binding.toolbar.setNavigationOnClickListener { onBack.handleOnBackPressed() }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and is
        // not registered twice after a view recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBack)

        initSubmitButton()

        binding.rvOffers.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = CalculationAdapter()
        }

        // Every new value of offerLiveData re-runs the result rendering, which also shows partial
        // results while loading continues.
        viewModel.offerLiveData.observe(viewLifecycleOwner) {
            viewLifecycleOwner.lifecycleScope.launch { updateState(Action.LoadingToResult) }
        }

        updateNextButton()

        load()
    }

    private fun load() {
        // Three paths: results already complete, a job still active, or no usable job, which
        // starts a new request.
        if (viewModel.complete == true) {
            // Загрузка уже завершена — сразу показываем результат
            viewLifecycleOwner.lifecycleScope.launch {
                updateState(Action.LoadingToResult)
            }
            return
        }

        val currentJob = viewModel.offerJob
        if (currentJob?.isActive == true) {
            // Загрузка ещё идёт — показываем прогресс и ждём её завершения
            viewLifecycleOwner.lifecycleScope.launch {
                updateState(Action.InputToLoading)
                // The owner is captured now because reading viewLifecycleOwner inside the
                // completion handler would throw if the view is already gone by then.
                val owner = viewLifecycleOwner
                // The handler runs on whatever thread finishes the job, and also after
                // cancellation, so it only launches updateState, which moves to Main itself.
                viewModel.offerJob?.invokeOnCompletion {
                    if (!isAdded) return@invokeOnCompletion
                    owner.lifecycleScope.launch {
                        updateState(Action.LoadingToResult)
                    }
                }
            }
        } else {
            // No active job, so the fast or full request is started depending on the form, and the
            // result is rendered after the call returns.
            viewLifecycleOwner.lifecycleScope.launch {
                updateState(Action.InputToLoading)
                if (osagoViewModel.form.isFastCheck)
                    viewModel.getFastOffer(requireContext(), osagoViewModel.form)
                else
                    viewModel.getFullOffer(requireContext(), osagoViewModel.form)
                updateState(Action.LoadingToResult)
            }
        }
    }

    /**
     * Clearing complete and reCalcInsurers makes load() skip the finished-result path and the
     * adapter show no stale offers.
     */
    override fun retry() {
        viewModel.complete = null
        viewModel.reCalcInsurers = null
        load()
    }

    private suspend fun updateState(action: Action) = withContext(Dispatchers.Main) {
        // Guards against a coroutine resuming after the fragment was detached, when requireContext
        // and navigation would fail.
        if (!isAdded) return@withContext
        when (action) {
            Action.InputToLoading -> {
                binding.content.visibility = View.VISIBLE
                binding.errorLayout.root.visibility = View.GONE
                binding.loading.visibility = View.VISIBLE
                binding.rvOffers.visibility = View.GONE
                return@withContext
            }

            Action.LoadingToResult -> {
                // Without a LiveData value yet there is nothing to render, so the screen stays in
                // its loading state.
                val result = viewModel.offerLiveData.value ?: return@withContext
                // Errors from the result replace the stored ones, and become null when the result
                // carries none.
                osagoViewModel.errors = result.errorData?.errors
                osagoViewModel.saveErrors(requireContext())

                // Any returned form errors send the user back to the previous screen to correct
                // the form.
                if (result.errorData?.errors?.isNotEmpty() == true) {
                    findNavController().navigateUp()
                    return@withContext
                }

                when (result.code) {
                    // A timeout is treated like success: the form returns to the Check stage and
                    // keeps the returned hash. Any other code shows the error view instead of the
                    // list.
                    0, OsagoErrors.Timeout.code -> {
                        osagoViewModel.form.stage = Form.Stage.Check
                        osagoViewModel.form.setHash(result.formHash)
                        osagoViewModel.storeIfUpdated(requireContext())
                    }

                    else -> {
                        showMistakeInfo(result.code, result.message)
                        binding.loading.visibility = View.GONE
                        binding.rvOffers.visibility = View.GONE
                        return@withContext
                    }
                }
            }

            // ResetToInput is not a valid transition on this screen.
            Action.ResetToInput -> throw IllegalStateException()

            else -> return@withContext
        }

        // Reached only after a successful LoadingToResult, since every other branch returns
        // earlier.
        binding.errorLayout.root.visibility = View.GONE

        if (viewModel.complete == true) {
            // A finished fast check with no offers skips the list and goes straight to the next
            // step.
            if (osagoViewModel.form.isFastCheck && viewModel.reCalcInsurers!!.complete.isNullOrEmpty()) {
                goNext()
                return@withContext
            }

            binding.rvOffers.adapter?.notifyDataSetChanged()
            binding.rvOffers.visibility = View.VISIBLE
            binding.progress.visibility = View.GONE
            // Status is hidden for zero offers and uses the singular text only for exactly one, so
            // 1 gives OsagoOffersCompleteOne and 3 gives OsagoOffersCompleteFew.
            binding.tvStatus.visibility =
                if (viewModel.reCalcInsurers!!.complete!!.size == 0) View.GONE
                else View.VISIBLE
            binding.tvStatus.text = getString(
                if (viewModel.reCalcInsurers!!.complete!!.size == 1)
                    R.string.OsagoOffersCompleteOne
                else R.string.OsagoOffersCompleteFew
            )

            // Once complete, the progress view is gone, so the status is pinned to the top of
            // content with 16dp. During loading it sits 24dp below the progress view.
            ConstraintSet().apply {
                clone(binding.content)
                connect(binding.tvStatus.id, ConstraintSet.TOP, binding.content.id, ConstraintSet.TOP, requireActivity().dpToPx(16))
                applyTo(binding.content)
            }
        } else {
            binding.progress.visibility = View.VISIBLE

            ConstraintSet().apply {
                clone(binding.content)
                connect(binding.tvStatus.id, ConstraintSet.TOP, binding.progress.id, ConstraintSet.BOTTOM, requireActivity().dpToPx(24))
                applyTo(binding.content)
            }

            binding.tvStatus.text = getString(R.string.OsagoOffersProgress)

            // Offers that are already calculated are listed while the rest are still loading.
            if (!viewModel.reCalcInsurers?.complete.isNullOrEmpty()) {
                binding.rvOffers.adapter?.notifyDataSetChanged()
                binding.rvOffers.visibility = View.VISIBLE
            } else binding.rvOffers.visibility = View.GONE
        }
    }

    /**
     * The adapter holds no copy of the data and reads the view model on every call, so
     * notifyDataSetChanged in updateState is what refreshes it.
     */
    private inner class CalculationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int) =
            if (viewModel.reCalcInsurers?.complete.isNullOrEmpty()) ItemViewTypes.empty()
            else ItemViewTypes.offer()

        /**
         * With no offers the list still has one row, the empty placeholder, and getItemViewType
         * then returns the empty type for it.
         */
        override fun getItemCount() = when {
            viewModel.reCalcInsurers?.complete.isNullOrEmpty() -> 1
            else -> viewModel.reCalcInsurers!!.complete!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                ItemViewTypes.offer() -> {
                    val view: View = layoutInflater.inflate(R.layout.offer_item, parent, false)
                    OfferViewHolder(view)
                }
                ItemViewTypes.empty() -> {
                    val view: View = layoutInflater.inflate(R.layout.empty_layout_osago_offer, parent, false)
                    EmptyViewHolder(view)
                }
                else -> throw IllegalArgumentException("Отсутствующий холдер")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is OfferViewHolder -> {
                    val offer = viewModel.reCalcInsurers!!.complete!![position]
                    val company = viewModel.insurers!!.first { it.id == offer.insurer }
                    // Prefers the largest logo variant present, and blank strings count as
                    // missing. If none is present, the company name is shown as text.
                    val logoUrl = when {
                        !company.logoX3.isNullOrBlank() -> company.logoX3
                        !company.logoX2.isNullOrBlank() -> company.logoX2
                        !company.logo.isNullOrBlank() -> company.logo
                        else -> null
                    }
                    if (!logoUrl.isNullOrBlank()) {
                        Glide.with(this@OsagoOffersFragment).load(logoUrl).into(holder.iconView)
                        holder.nameView.isVisible = false
                        holder.iconView.isVisible = true
                    } else {
                        // Clearing the recycled image view cancels any pending load, so a reused
                        // row cannot show another company's logo.
                        Glide.with(this@OsagoOffersFragment).clear(holder.iconView)
                        holder.nameView.text = company.name
                        holder.nameView.isVisible = true
                        holder.iconView.isVisible = false
                    }
                    // A fast check formats the price with CommonFormatFrom, and a full calculation
                    // uses CommonRubFormat.
                    holder.amountView.text = PriceFormatter.format(
                        requireContext(),
                        requireContext().getString(
                            if (osagoViewModel.form.isFastCheck) R.string.CommonFormatFrom else R.string.CommonRubFormat,
                            offer.price
                        )
                    )
                    // The pay button appears only after all loading has finished.
                    holder.payButton.isVisible = viewModel.complete == true
                    holder.payButton.text = getString(
                        if (osagoViewModel.form.isFastCheck) R.string.Common_Checkout else R.string.Common_Pay
                    )

                    // Taps are ignored until loading completes. The bound position becomes
                    // attemptCount, which goNext and isFormComplete then read.
                    val onClickListener = { _: View ->
                        if (viewModel.complete == true) {
                            viewModel.attemptCount = position
                            goNext()
                        }
                    }
                    holder.itemView.setOnClickListener(onClickListener)
                    holder.payButton.setOnClickListener(onClickListener)
                }
                is EmptyViewHolder -> {
                    // The placeholder's reload button restarts loading through retry.
                    holder.itemView.findViewById<MaterialButton>(R.id.btnEmptyReload)!!
                        .setOnClickListener { retry() }
                }
            }
        }

        inner class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! calls fail at creation if offer_item lacks any of these ids.
             */
            val iconView: ImageView = itemView.findViewById<ImageView>(R.id.ivCompanyIcon)!!
            val nameView: TextView = itemView.findViewById<TextView>(R.id.tvOfferName)!!
            val amountView: TextView = itemView.findViewById<TextView>(R.id.tvOfferAmount)!!
            val payButton: Button = itemView.findViewById<Button>(R.id.btnOsagoPay)!!

            init {
                // Only a starting label; onBindViewHolder sets the final text for each row.
                payButton.setButtonText(R.string.Common_Checkout)
            }
        }

        inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    companion object
}
