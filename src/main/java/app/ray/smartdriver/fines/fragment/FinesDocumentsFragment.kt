/*
 * Lists the user's driver and vehicle documents. When the activity was started from a fines push,
 * it jumps straight to the fines of the document named in the push payload. onActivityCreated
 * handles the "data" bundle first, then wires the support button, the back handling, the two
 * LiveData feeds into DocumentsAdapter and the first-run welcome redirect. After a push is
 * handled, from is cleared and the bundle is removed from the intent, so a later run neither
 * repeats the jump nor logs the screen as opened. Back and the toolbar arrow finish the whole
 * activity.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import app.core.Logger2
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.view.DocumentsAdapter
import ray.radardetector.R
import ray.radardetector.databinding.FinesDocumentsFragmentBinding

class FinesDocumentsFragment : BaseModelFragment(R.layout.fines_documents_fragment) {

    companion object {}

    private var _binding: FinesDocumentsFragmentBinding? = null
    private val binding get() = _binding!!

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Source label for analytics. It falls back to "Настройки" when the extra is absent and is
        // set to null once a push bundle is handled.
        var from = requireActivity().intent.extras?.getString("from", "Настройки")

        // Cleared on every run so a label from an earlier push is not kept; only the push branch
        // below sets it again.
        supermodel.pushType = null
        // открыть штрафы документа, указанного в пуше
        requireActivity().intent.extras?.getBundle("data")?.let { data ->
            val type: DocumentType? = when (data.getString("doc_type")) {
                "1" -> DocumentType.Driver
                "2" -> DocumentType.Vehicle
                else -> null
            }

            type?.let {type ->
                val id : String? = data.getString("doc_id", "")
                val uid: Long? = when (type) {
                    DocumentType.Driver -> AppContainer.instance.getPointStorage().finesDao.getDriver(id!!)?.uid
                    DocumentType.Vehicle -> AppContainer.instance.getPointStorage().finesDao.getVehicleBySts(id!!)?.uid
                }
                uid?.let {
                    // When the activity came from the premium screen, this label is kept and no
                    // push analytics are sent. Otherwise the notification type becomes a label
                    // such as "Пуш про новые штрафы" for newFines, and unknown types fall back to
                    // "штрафы".
                    var pushFrom = "Премиум за проверку штрафов"
                    if (from != "Премиум за проверку штрафов") {
                        val pushType = data.getString("notification")
                        val pushTypeStr = when (pushType) {
                            "timeEnd" -> "конец срока оплаты"
                            "saleEnd" -> "конец скидки"
                            "newFines" -> "новые штрафы"
                            else -> "штрафы"
                        }
                        pushFrom = "Пуш про $pushTypeStr"
                        supermodel.pushType = pushFrom
                        AnalyticsHelper.finesPushOpened(pushTypeStr, pushFrom, type, it)
                    }

                    findNavController().navigate(
                        FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesListFragment(it, type, pushFrom)
                    )
                } ?: run {
                    Logger2.error("FinesPush", IllegalStateException("no document for id $id"))
                }
            } ?: run {
                Logger2.error("FinesPush", IllegalStateException("unexpected push type ${data.getString("doc_type")}"))
            }
            // This is set whether or not the lookup succeeded, so a push launch never also reports
            // the documents screen as opened.
            from = null

            requireActivity().intent.removeExtra("data")

        }

        binding.supportButton.setOnClickListener {
            SupportDialogs.reportDocumentsSupport(requireActivity(), "Список документов")
        }

        val onBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    requireActivity().finish()
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener { onBackCallback.handleOnBackPressed() }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackCallback)

        // The observers cast the adapter that is assigned a few lines below. LiveData delivers
        // values only once the view lifecycle is started, which is after this method returns, so
        // the adapter is in place by then.
        AppContainer.instance.getPointStorage().finesDao.allVehiclesLive.observe(viewLifecycleOwner) {
            (binding.documentsList.adapter as DocumentsAdapter).setVehicles(it!!)
        }
        AppContainer.instance.getPointStorage().finesDao.allDriversLive.observe(viewLifecycleOwner) {
            (binding.documentsList.adapter as DocumentsAdapter).setDrivers(it!!)
        }

        binding.documentsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = DocumentsAdapter(requireActivity())
        }

        supermodel.let { model ->
            if (model.welcome && !model.haveDocuments) {
                findNavController().navigate(FinesDocumentsFragmentDirections.actionFinesDocumentsFragmentToFinesAddVehicleFragment(edit = false, welcome = true))
            } else if (model.welcome && model.haveDocuments) {
                model.welcome = false
            }
        }

        from?.let {
            AnalyticsHelper.finesDocumentsOpened(it)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FinesDocumentsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
