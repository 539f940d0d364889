/*
 * Shows a list of support questions about fines, picked by the supportDialogCode navigation
 * argument, and turns a tapped question into a SupportDialogs request carrying a page code and the
 * question text. Two questions instead reopen this same fragment with code 7 or 8, which shows a
 * short follow-up list about how a fine was paid. onCreateView creates the view binding,
 * onActivityCreated wires back navigation, the adapter and one analytics event, and onDestroyView
 * drops the binding. The inner adapter reads the fragment's args when a row is clicked, so every
 * request uses the arguments of the current navigation entry.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.FinesQuestionsFragmentArgs
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import ray.radardetector.R
import ray.radardetector.databinding.FragmentFinesQuestionsBinding

/**
 * The layout id passed to the constructor is not what gets shown, because onCreateView inflates
 * the view through FragmentFinesQuestionsBinding.
 */
class FinesQuestionsFragment : Fragment(R.layout.fragment_fines_questions) {
    companion object {
        /**
         * Both labels are used twice: for codes 3 and 4 directly, and again as the code 8 label
         * when no fine is or is present.
         */
        private const val SUPPORT_DIALOG_PAID_FINE = "Диалог поддержки/Оплаченный штраф/"
        private const val SUPPORT_DIALOG_HISTORY = "Диалог поддержки/История оплат/"

        /**
         * Page code used by both branches of the fine-reason question; unlike the labels above, it
         * is a public val rather than a private const.
         */
        val PAGE_CODE_FINES_REASON = "370"
    }

    /**
     * The backing field is non-null only between onCreateView and onDestroyView; reading binding
     * outside that window throws from the !! in the getter.
     */
    private var _binding: FragmentFinesQuestionsBinding? = null
    private val binding get() = _binding!!
    /**
     * Arguments come from the navigation graph; the adapter reads fine, payment, gisIds,
     * supportMetadata and analyticsScreenName from them at click time.
     */
    private val args: FinesQuestionsFragmentArgs by navArgs()

    /**
     * Default analytics label; it is sent unchanged when supportDialogCode matches none of 1 to 8.
     */
    private var form = "Диалог поддержки/Неизвестно"

    /**
     * This callback runs after onCreateView, so binding is already set when the toolbar and list
     * are wired here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The callback is created enabled; the isAdded check stops navigateUp from running after
        // the fragment has been detached.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) findNavController().navigateUp()
            }
        }
        // The toolbar's up arrow calls the same handler, so the system back button and the arrow
        // both behave the same way.
        binding.toolbar.setNavigationOnClickListener { onBackPressedCallback.handleOnBackPressed() }
        // Tied to viewLifecycleOwner, the callback is removed when the view is destroyed, so
        // callbacks do not pile up when the fragment returns from the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter builds its question list from the same code that selects the analytics label
        // below.
        binding.recyclerView.adapter = QuestionsAdapter(args.supportDialogCode)

        // Maps the dialog code to an analytics label; for example, code 4 selects the paid-fine
        // label and code 6 selects the document-entry label.
        when (args.supportDialogCode) {
            1 -> {
                form = "Диалог поддержки/Список штрафов/"
            }
            2 -> {
                form = "Диалог поддержки/Детали штрафа/"
            }
            3 -> {
                form = SUPPORT_DIALOG_HISTORY
            }
            4 -> {
                form = SUPPORT_DIALOG_PAID_FINE
            }
            5 -> {
                form = "Диалог поддержки/Оплата/"
            }
            6 -> {
                form = "Диалог поддержки/Ввод документов/"
            }
            // Codes 7 and 8 choose a label depending on whether a fine was passed, then return
            // early, so trackEvent below is never reached for these two codes.
            7 -> {
                form = if (args.fine == null) {
                    "Диалог поддержки/Список штрафов/"
                } else {
                    "Диалог поддержки/Детали штрафа/"
                }
                return
            }
            8 -> {
                form = if (args.fine == null) {
                    SUPPORT_DIALOG_HISTORY
                } else {
                    SUPPORT_DIALOG_PAID_FINE
                }
                return
            }
        }

        // Runs for codes 1 to 6 and for any unrecognised code; in the unrecognised case the
        // default label is sent.
        AnalyticsHelper.trackEvent(form)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFinesQuestionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Shows one header row at position 0, followed by one row for each string resource in
     * questionsTextRes.
     */
    inner class QuestionsAdapter(private val dialogCode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Header view type 0 doubles as the header's position: getItemViewType compares the row
         * position against this value.
         */
        private var VIEW_CODE_HEADER = 0
        private val VIEW_CODE_ITEM = 1

        /**
         * Each entry is a string resource id that sets both the row's text and, in
         * onBindViewHolder, which action a click runs.
         */
        private val questionsTextRes = ArrayList<Int>()

        init {
            val idOther = R.string.SupportDialogOtherQuestion

            // With an unrecognised code the list stays empty and only the header appears. As an
            // example, code 5 adds six questions, so getItemCount returns 7.
            when (dialogCode) {
                // Codes 1 and 2 share the same list; click handlers tell them apart by whether
                // args.fine is null, not by the code.
                1, 2 -> {
                    questionsTextRes.add(R.string.SupportDialogFinesPaid)
                    questionsTextRes.add(R.string.SupportDialogFinesReason)
                    questionsTextRes.add(R.string.SupportDialogFinesPhoto)
                    questionsTextRes.add(R.string.SupportDialogFinesNotMine)
                    questionsTextRes.add(idOther)
                }
                3, 4 -> {
                    questionsTextRes.add(R.string.SupportDialogPayHistory_Receipt)
                    questionsTextRes.add(R.string.SupportDialogPayHistory_Paid_No)
                    questionsTextRes.add(R.string.SupportDialogPayHistory_Paid_No_Complete)
                    questionsTextRes.add(idOther)
                }
                5 -> {
                    questionsTextRes.add(R.string.SupportDialogPayCVV)
                    questionsTextRes.add(R.string.SupportDialogPayOthersPaidMethods)
                    questionsTextRes.add(R.string.SupportDialogPayFinesSmsConfirm)
                    questionsTextRes.add(R.string.SupportDialogPayFinesGetReceipt)
                    questionsTextRes.add(R.string.SupportDialogPayFinesForgetCardPassword)
                    questionsTextRes.add(idOther)
                }
                6 -> {
                    questionsTextRes.add(R.string.SupportDialog_HowCheck)
                    questionsTextRes.add(R.string.SupportDialog_CheckForeignDocuments)
                    questionsTextRes.add(R.string.SupportDialog_SurnameCheck)
                    questionsTextRes.add(R.string.SupportDialog_NumberCheck)
                    questionsTextRes.add(idOther)
                }
                // The follow-up lists for codes 7 and 8 have no catch-all "other" question, only
                // the two payment-origin choices.
                7, 8 -> {
                    questionsTextRes.add(R.string.SupportDialog_FailPaidOurApp)
                    questionsTextRes.add(R.string.SupportDialog_FailPaidOtherApp)
                }
            }
        }

        /**
         * The extra 1 accounts for the header at position 0.
         */
        override fun getItemCount(): Int {
            return questionsTextRes.size + 1
        }

        /**
         * Only position 0 is the header; every other position is a question row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (VIEW_CODE_HEADER == position) {
                VIEW_CODE_HEADER
            } else {
                VIEW_CODE_ITEM
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                // Item positions are shifted by one for the header; for example, position 1 reads
                // index 0 of questionsTextRes.
                val intValue = questionsTextRes[position - 1]
                holder.tvQuestion.setText(intValue)
                // The click handler reads args and requireActivity when the row is tapped, not
                // when it is bound, so they reflect the fragment's state at that moment.
                holder.layoutQuestion.setOnClickListener {
                    val supportMetadata = args.supportMetadata
                    val supportMetadataValues = supportMetadata?.values
                    val activity = requireActivity()

                    // The action is chosen by the resource id of the tapped question. Shared
                    // questions use args.fine to decide between a fines-list request and a
                    // single-fine request.
                    when (intValue) {
                        R.string.SupportDialogFinesReason -> {
                            if (args.fine == null) {
                                SupportDialogs.sendFinesListSupport(
                                    activity,
                                    supportMetadataValues,
                                    args.analyticsScreenName,
                                    PAGE_CODE_FINES_REASON,
                                    getString(intValue)
                                )
                            } else {
                                SupportDialogs.sendFineSupport(
                                    activity, args.fine, supportMetadataValues, PAGE_CODE_FINES_REASON, getString(intValue)
                                )
                            }
                        }
                        R.string.SupportDialogFinesPhoto -> {
                            if (args.fine == null) {
                                SupportDialogs.sendFinesListSupport(
                                    activity,
                                    supportMetadataValues,
                                    args.analyticsScreenName,
                                    "373",
                                    getString(intValue)
                                )
                            } else {
                                // With a fine present, the page code depends on havePhoto: 374 is
                                // sent when the fine reports a photo, and 373 otherwise, including
                                // when havePhoto is null.
                                SupportDialogs.sendFineSupport(
                                    activity,
                                    args.fine,
                                    supportMetadataValues,
                                    if (args.fine?.havePhoto == true) "374" else "373",
                                    getString(intValue)
                                )
                            }
                        }
                        R.string.SupportDialogFinesNotMine -> {
                            if (args.fine == null) {
                                SupportDialogs.sendFinesListSupport(
                                    activity,
                                    supportMetadataValues,
                                    args.analyticsScreenName,
                                    "375",
                                    getString(intValue)
                                )
                            } else {
                                SupportDialogs.sendFineSupport(
                                    activity, args.fine, supportMetadataValues, "375", getString(intValue)
                                )
                            }
                        }
                        // Rather than sending a request, this opens the same fragment again with
                        // code 7 and forwards every argument unchanged, so back navigation returns
                        // to this list.
                        R.string.SupportDialogFinesPaid -> {
                            findNavController().navigate(
                                FinesQuestionsFragmentDirections.Companion.actionFinesQuestionsFragmentSelf(
                                    args.fine,
                                    7,
                                    args.analyticsScreenName,
                                    args.payment,
                                    args.supportMetadata,
                                    args.gisIds
                                )
                            )
                        }
                        // The catch-all question sends requests with null page code and text, and
                        // the request kind depends on which list is showing. Codes 7 and 8 have no
                        // such row, so no branch is needed for them.
                        R.string.SupportDialogOtherQuestion -> {
                            when (dialogCode) {
                                1, 2 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendFinesListSupport(
                                            activity,
                                            supportMetadataValues,
                                            args.analyticsScreenName,
                                            null,
                                            null
                                        )
                                    } else {
                                        SupportDialogs.sendFineSupport(
                                            activity, args.fine, supportMetadataValues, null, null
                                        )
                                    }
                                }
                                3, 4 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendPaymentHistorySupport(activity, null, null)
                                    } else {
                                        // When a fine is present, args.payment must also be
                                        // non-null; the !! throws a NullPointerException
                                        // otherwise. The same rule applies to the receipt and
                                        // paid-complete questions below.
                                        SupportDialogs.sendPaidFineSupport(activity, args.payment!!, null, null)
                                    }
                                }
                                5 -> {
                                    // Code 5 requires gisIds in the arguments; the !! throws when
                                    // they are missing.
                                    SupportDialogs.sendEmptySupport(activity, args.gisIds!!, args.analyticsScreenName)
                                }
                                6 -> {
                                    // For the document-entry list, this branch only calls
                                    // trackSupportOpened and passes no question text.
                                    SupportDialogs.trackSupportOpened(activity)
                                }
                            }
                        }
                        // The payment questions from code 5 and the document questions from code 6
                        // all use sendSupportWithMessage with the question text and a fixed page
                        // code, passing no fine or payment data.
                        R.string.SupportDialogPayCVV -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "377")
                        }
                        R.string.SupportDialogPayOthersPaidMethods -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "379")
                        }
                        R.string.SupportDialogPayFinesSmsConfirm -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "380")
                        }
                        R.string.SupportDialogPayFinesGetReceipt -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "381")
                        }
                        R.string.SupportDialogPayFinesForgetCardPassword -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "387")
                        }
                        // Payment-history questions send a history-level request when no fine is
                        // present, or a request built on args.payment when a fine is present.
                        R.string.SupportDialogPayHistory_Receipt -> {
                            if (args.fine == null) {
                                SupportDialogs.sendPaymentHistorySupport(activity, "381", getString(intValue))
                            } else {
                                SupportDialogs.sendPaidFineSupport(activity, args.payment!!, "381", getString(intValue))
                            }
                        }
                        // Opens the follow-up list with code 8 and forwards all arguments, the
                        // same way the fines-paid question opens code 7.
                        R.string.SupportDialogPayHistory_Paid_No -> {
                            findNavController().navigate(FinesQuestionsFragmentDirections.Companion.actionFinesQuestionsFragmentSelf(
                                args.fine,
                                8,
                                args.analyticsScreenName,
                                args.payment,
                                args.supportMetadata,
                                args.gisIds
                            ))
                        }
                        R.string.SupportDialogPayHistory_Paid_No_Complete -> {
                            if (args.fine == null) {
                                SupportDialogs.sendPaymentHistorySupport(activity, "382", getString(intValue))
                            } else {
                                SupportDialogs.sendPaidFineSupport(activity, args.payment!!, "382", getString(intValue))
                            }
                        }
                        R.string.SupportDialog_HowCheck -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "378")
                        }
                        R.string.SupportDialog_CheckForeignDocuments -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "383")
                        }
                        R.string.SupportDialog_SurnameCheck -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "384")
                        }
                        R.string.SupportDialog_NumberCheck -> {
                            SupportDialogs.sendSupportWithMessage(activity, getString(intValue), "385")
                        }
                        // How the follow-up answer is sent depends on args.supportDialogCode: code
                        // 7 sends a fines request, code 8 sends a payment-history request, and
                        // each then splits on args.fine. The message text here is a fixed literal,
                        // not the resource string.
                        R.string.SupportDialog_FailPaidOurApp -> {
                            when (args.supportDialogCode) {
                                7 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendFinesListSupport(activity, supportMetadataValues, args.analyticsScreenName, "382", "оплачен через наше приложение")
                                    } else {
                                        SupportDialogs.sendFineSupport(activity, args.fine, supportMetadataValues, "382", "оплачен через наше приложение")
                                    }
                                }
                                8 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendPaymentHistorySupport(activity, "376", "оплачен через наше приложение")
                                    } else {
                                        SupportDialogs.sendPaidFineSupport(activity, args.payment, "376", "оплачен через наше приложение")
                                    }
                                }
                            }
                        }
                        // Works the same way as the branch above, with different page codes and
                        // message text for payment through another app.
                        R.string.SupportDialog_FailPaidOtherApp -> {
                            when (args.supportDialogCode) {
                                7 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendFinesListSupport(activity, supportMetadataValues, args.analyticsScreenName, "369", "оплачен через другое приложение")
                                    } else {
                                        SupportDialogs.sendFineSupport(activity, args.fine, supportMetadataValues, "369", "оплачен через другое приложение")
                                    }
                                }
                                8 -> {
                                    if (args.fine == null) {
                                        SupportDialogs.sendPaymentHistorySupport(activity, "386", "оплачен через другое приложение")
                                    } else {
                                        SupportDialogs.sendPaidFineSupport(activity, args.payment, "386", "оплачен через другое приложение")
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (holder is HeaderViewHolder) {
                // Only the codes 7 and 8 lists replace the header text; every other code keeps
                // whatever text the header layout sets itself.
                if (dialogCode == 7 || dialogCode == 8) {
                    holder.tvSupportHeader.setText(R.string.SupportDialog_FailPaid_Title)
                }
            }
        }

        /**
         * viewType comes from getItemViewType, which returns only 0 or 1, so the else branch is
         * reached only if those two values stop matching.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_CODE_ITEM -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_support, parent, false)
                    ItemViewHolder(view)
                }
                VIEW_CODE_HEADER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.support_activity_header, parent, false)
                    HeaderViewHolder(view)
                }
                else -> throw IllegalStateException("unexpected view holder type")
            }
        }

        /**
         * The !! calls throw when item_support does not contain tvQuestion or layoutQuestion, so a
         * broken layout fails when the row is created.
         */
        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvQuestion: TextView = itemView.findViewById<TextView>(R.id.tvQuestion)!!
            val layoutQuestion: View = itemView.findViewById<View>(R.id.layoutQuestion)!!
        }

        /**
         * Holds only the header title view; onBindViewHolder changes its text for codes 7 and 8.
         */
        inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvSupportHeader: TextView = itemView.findViewById<TextView>(R.id.tvSupportHeader)!!
        }
    }
}
