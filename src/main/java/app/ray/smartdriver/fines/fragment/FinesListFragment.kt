/*
 * Shows the fines for one vehicle or driver document, or for all documents, along with their
 * payments, in an expandable list. requestFines puts the screen in the loading state, waits for
 * the view model to load fines, then shows either the list or an error taken from
 * model.finesAnswer. The fines and payments are observed from the view model and pushed into a
 * FinesAdapter. That adapter, the pending load job and the animation flag live in the view model,
 * so they survive when the view is recreated. A load still running at that point is awaited rather
 * than restarted.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AppContainer
import app.core.PaidStatus
import app.core.TextStyleHelper
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.fines.view.FinesAdapter
import app.ray.smartdriver.fines.view.ListItem
import app.ray.smartdriver.fines.viewmodel.FinesListViewModel
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ray.radardetector.R
import ray.radardetector.databinding.FragmentFinesListBinding

class FinesListFragment : ErrorViewFragment(R.layout.fragment_fines_list) {

    private var _binding: FragmentFinesListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    internal val binding get() = _binding!!

    /**
     * Scoped to the fragment, so its adapter, finesLoading job and payInProcessFines outlive each
     * view instance.
     */
    val model by viewModels<FinesListViewModel>()
    val args: FinesListFragmentArgs by navArgs()

    enum class State {
        Loading, Result
    }

    /**
     * Picks the loading phrase and the part to colour. A vehicle with the default name and plate
     * "A123BC" in region "77" highlights "A123BC 77". With no plate it falls back to the STS, and
     * with no STS to the generic text. A custom name is highlighted as is.
     */
    private fun getLoadingText(): SpannableString {
        // Part of the text shown in the secondary color
        var highlight: String? = null
        val text = if (args.allDocuments) {
            getString(R.string.my_fines_loading_docs)
        } else when (args.documentType) {
            DocumentType.Vehicle -> {
                // The !! requires the document in args to still exist in storage.
                val vehicle = AppContainer.instance.pointStorage.finesDao.getVehicle(args.documentId)!!
                if (TextStyleHelper.matchDefAuto(requireContext(), vehicle.name)) {
                    if (vehicle.plateMain.isEmpty() || vehicle.plateRegion.isEmpty()) {
                        if (vehicle.sts.isEmpty()) getString(R.string.my_fines_loading_docs)
                        else {
                            highlight = vehicle.sts
                            getString(R.string.my_fines_loading_sts, highlight)
                        }
                    } else {
                        highlight = vehicle.plateMain + " " + vehicle.plateRegion
                        getString(R.string.my_fines_loading_auto, highlight)
                    }
                } else {
                    highlight = vehicle.name!!
                    getString(R.string.my_fines_loading_auto, highlight)
                }
            }

            DocumentType.Driver -> {
                val driver = AppContainer.instance.pointStorage.finesDao.getDriver(args.documentId)!!
                if (TextStyleHelper.matchDefDriver(requireContext(), driver.name)) {
                    if (driver.license.isEmpty()) getString(R.string.my_fines_loading_docs)
                    else {
                        highlight = driver.license
                        getString(R.string.my_fines_loading_vu, highlight)
                    }
                } else {
                    highlight = driver.name
                    getString(R.string.my_fines_loading_driver, highlight)
                }
            }
        }
        // When nothing was chosen to highlight, an empty string is passed as the highlight.
        return TextStyleHelper.getTwoColorStyleText(
            requireContext(),
            text,
            highlight ?: "",
            false,
            R.color.secondary
        )
    }

    /**
     * Runs in the view's lifecycle scope, so the coroutine is cancelled if the view is destroyed
     * before the load finishes.
     */
    private fun requestFines() {
        viewLifecycleOwner.lifecycleScope.launch {
            updateState(State.Loading)
            if (args.allDocuments) {
                model.loadFines()
            } else {
                model.loadFines(
                    requireContext(),
                    args.documentType,
                    args.documentId
                )
            }
            updateState(State.Result)
        }
    }

    /**
     * Forces view changes onto the main thread, since callers include a job-completion callback.
     */
    private suspend fun updateState(state: State) = withContext(Dispatchers.Main) {
        when(state) {
            State.Loading -> {
                binding.loading.loadingOfferLayout.visibility = View.VISIBLE
                binding.expandableList.visibility = View.GONE
                binding.error.root.visibility = View.GONE

                Glide.with(requireContext()).asGif().load(R.drawable.kasko_loading_white)
                    .into(binding.loading.ivLoading)
                binding.loading.tvLoadingTitle.text = getLoadingText()
            }

            // Requires loadFines to have set finesAnswer. An error_code of 0 means success; any
            // other code goes to the base class error view with the server message.
            State.Result -> model.finesAnswer!!.run {
                if (error_code == 0) {
                    binding.expandableList.visibility = View.VISIBLE
                    showResult()
                } else showMistakeInfo(error_code, error_message)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFinesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hands the loading and error views to ErrorViewFragment, which uses them for its error
        // display and calls retry from the reload button.
        init(
            binding.loading.tvLoadingTitle,
            binding.error.tvErrorDesc,
            binding.loading.loadingOfferLayout,
            binding.error.root,
            binding.error.ivProblem,
            binding.loading.tvLoadingTitle,
            binding.error.btnReload,
        )

        // Opens the questions screen, passing the list screen's name as the source label.
        binding.fab.setOnClickListener {
            findNavController().navigate(
                FinesListFragmentDirections.Companion.actionFinesListFragmentToFinesQuestionsFragment(
                    null,
                    1,
                    "Список штрафов",
                    null,
                    SupportMetadata(),
                    null
                )
            )
        }

        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Cancels a running load first, so its result is not applied after leaving the
                // screen.
                model.finesLoading?.cancel(CancellationException("Navigate back"))
                if (isAdded) {
                    // After a document was just added, this goes to the documents screen instead
                    // of popping back to the adding flow.
                    if (args.afterAdding)
                        findNavController().navigate(
                            FinesListFragmentDirections.Companion.actionFinesListFragmentToFinesDocumentsFragment(
                                "Список штрафов",
                                true
                            )
                        )
                    else findNavController().popBackStack()
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedCallback.handleOnBackPressed() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        // Created only once per view model and then reused, so list state survives view
        // recreation.
        if (model.adapter == null) model.adapter =
            FinesAdapter(requireContext(), requireActivity() as FinesActivity, requireActivity().layoutInflater, this, false, null, isFinesEnabledUseCase = true)
        binding.expandableList.setAdapter(model.adapter)


        viewLifecycleOwner.lifecycleScope.launch {
            (if (!args.allDocuments) model.getFines(args.documentId, args.documentType) else model.getAllFines())
                .observe(viewLifecycleOwner) { fines ->

                    val inProcessFinesId = fines
                        .filter { it.paymentStatus == PaymentStatus.InProcess }
                        .map { it.id }

                    // Reloads when a fine newly shows as in process. With stored ids [1,2],
                    // in-process [1,2,3] triggers requestFines because 3 is not stored, while [1]
                    // does not. On the first emission the stored list is null, so the ids are only
                    // recorded.
                    val payInProcess = model.payInProcessFines
                    if (payInProcess != null && inProcessFinesId.isNotEmpty()) {
                        if (!inProcessFinesId.all(payInProcess::contains))
                            requestFines()
                    }
                    // Stored only when non-empty, so the previous ids stay when no fine is in
                    // process.
                    if (inProcessFinesId.isNotEmpty())
                        model.payInProcessFines = inProcessFinesId

                    model.adapter!!.setFines(fines)
                }
        }


        // A null job means nothing was ever started. An active job means a load from an earlier
        // view is still running; a finished job is left alone.
        val pendingFines = model.finesLoading
        if (pendingFines == null) requestFines()
        else if (pendingFines.isActive) {
            val viewScope = viewLifecycleOwner.lifecycleScope
            viewScope.launch {
                updateState(State.Loading)
                // The completion handler can run after the fragment is detached, hence the isAdded
                // check before launching the update.
                pendingFines.invokeOnCompletion {
                    if (!isAdded) return@invokeOnCompletion
                    viewScope.launch { updateState(State.Result) }
                }
            }
        }

        // Payments are keyed by the STS for vehicles and by the licence for drivers. Any other
        // document type fails here.
        viewLifecycleOwner.lifecycleScope.launch {
            (if (!args.allDocuments) AppContainer.instance.pointStorage.finesDao.run {
                when (args.documentType) {
                    DocumentType.Vehicle -> getVehicle(args.documentId)!!.sts
                    DocumentType.Driver -> getDriver(args.documentId)!!.license
                    else -> error("this document type not expected")
                }.let { model.getPayments(it) }
            } else model.getAllPayment())
                .observe(viewLifecycleOwner) { payments ->
                    model.adapter!!.setPayments(payments)
                }
        }

        // Each child is a ListItem pairing a fine with its payment, which the details screen
        // receives. Returning true marks the click as handled.
        binding.expandableList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            (model.adapter!!.getChild(groupPosition, childPosition) as ListItem).let {
                findNavController().navigate(
                    FinesListFragmentDirections.Companion.actionFinesListFragmentToFinesDetailsFragment(
                        it.fine,
                        it.payment
                    )
                )
            }
            true
        }

        // The entry animation plays only the first time the list is shown for this view model.
        if (!model.translateAnimationWasShow) {
            binding.expandableList.layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_translate)
            model.translateAnimationWasShow = true
        }
        AnalyticsHelper.finesListOpened(args.from, supermodel.pushType)
    }

    /**
     * Marks the payment group as loading and clears any old error. It collapses the group while
     * payments reload, then sets the check status and expands it again.
     */
    internal fun requestPayment() {
        viewLifecycleOwner.lifecycleScope.launch {

            model.adapter!!.run {
                setPaidStatus(PaidStatus.STATUS_LOADING)
                setPaidMistake("")
            }
            binding.expandableList.collapseGroup(FinesAdapter.Groups.Payment.ordinal)

            // Uses the same STS or licence key selection as the payments observer above.
            if (args.allDocuments) model.loadAllPayments() else {
                AppContainer.instance.pointStorage.finesDao.run {
                    when (args.documentType) {
                        DocumentType.Vehicle -> getVehicle(args.documentId)!!.sts
                        DocumentType.Driver -> getDriver(args.documentId)!!.license
                        else -> error("this document type not expected")
                    }
                }.let { model.loadPayments(it, args.documentType) }
            }

            model.adapter!!.setPaidStatus(PaidStatus.STATUS_CHECK)
            binding.expandableList.expandGroup(FinesAdapter.Groups.Payment.ordinal)
        }
    }

    /**
     * Reload from the error view repeats the full fines request.
     */
    override fun retry() = requestFines()

    companion object
}
