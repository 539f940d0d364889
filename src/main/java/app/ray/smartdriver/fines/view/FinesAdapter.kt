/*
 * Backs an ExpandableListView with three fixed groups built from two lists. The hidden flag splits
 * fines into Actual and Hidden, and each payment is paired with its fine by fineId. Children are
 * recomputed from these lists on every call, so each setter only stores its value and calls
 * notifyDataSetChanged. The adapter records which groups are expanded itself, so a view can draw a
 * divider under an opened group above it. It calls fragment.requestPayment the first time the
 * Payment group opens.
 */
package app.ray.smartdriver.fines.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.navigation.fragment.findNavController
import app.core.AppContainer
import app.core.FinesGroup
import app.core.FinesGroupBinding
import app.core.PaidStatus
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.fragment.FinesListFragment
import app.ray.smartdriver.fines.fragment.FinesListFragmentDirections
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment
import ray.radardetector.R

/**
 * The fines list: unpaid fines, hidden fines and the payment history, each an expandable group of
 * FineListItemView rows under a FinesListGroupView header.
 */
class FinesAdapter(
    private val context: Context,
    private val activity: FinesActivity,
    private val inflater: LayoutInflater,
    private val fragment: FinesListFragment,
    private val fromPush: Boolean,
    /** Click on an empty group's add link; null opens the documents screen. */
    private val onAddDocument: View.OnClickListener?,
    private val isFinesEnabledUseCase: Boolean
) : BaseExpandableListAdapter() {

    enum class Groups {
        Actual, Hidden, Payment;

        companion object {
            /**
             * Maps a position to its group by ordinal, so the enum order is the on-screen order. A
             * position outside 0..2 throws ArrayIndexOutOfBoundsException.
             */
            operator fun get(index: Int): Groups = values()[index]
        }
    }

    private var fines: List<Fine> = emptyList()
    private var payments: List<Payment> = emptyList()
    /**
     * STATUS_LOADING turns on the Payment group's loading state in getGroupView.
     */
    private var paidStatus = PaidStatus.STATUS_CHECK
    private var paidMistake = ""
    /**
     * Nothing resets this flag, so requestPayment fires at most once per adapter instance.
     */
    private var paymentsRequested = false
    /**
     * Holds one flag per group position, read to decide whether a view sits below an expanded
     * group.
     */
    private val expanded = BooleanArray(Groups.values().size)

    fun setFines(fines: Array<Fine>) {
        this.fines = fines.toList()
        notifyDataSetChanged()
    }

    fun setPayments(payments: Array<Payment>) {
        this.payments = payments.toList()
        notifyDataSetChanged()
    }

    fun setPaidStatus(status: PaidStatus) {
        paidStatus = status
        notifyDataSetChanged()
    }

    fun setPaidMistake(mistake: String) {
        paidMistake = mistake
        notifyDataSetChanged()
    }

    /**
     * Filters and maps on each call, so getChildrenCount, getChild and both view methods each make
     * a full pass. Example: with three fines, one of them hidden, Actual has 2 children and Hidden
     * has 1.
     */
    private fun children(groupPosition: Int): List<ListItem> = when (Groups[groupPosition]) {
        Groups.Actual -> fines.filter { !it.hidden }.map { ListItem(it, null) }
        Groups.Hidden -> fines.filter { it.hidden }.map { ListItem(it, null) }
        // A payment whose fineId matches no loaded fine keeps a null fine, and getChildView still
        // draws it through updatePayment.
        Groups.Payment -> payments.map { p -> ListItem(fines.find { it.id == p.fineId }, p) }
    }

    private fun title(groupPosition: Int): String = context.getString(
        when (Groups[groupPosition]) {
            Groups.Actual -> R.string.fines_group_actual
            Groups.Hidden -> R.string.fines_group_hidden
            Groups.Payment -> R.string.fines_group_payment
        }
    )

    override fun getGroupCount() = Groups.values().size

    override fun getChildrenCount(groupPosition: Int) = children(groupPosition).size

    override fun getGroup(groupPosition: Int) = FinesGroup(title(groupPosition), children(groupPosition))

    override fun getChild(groupPosition: Int, childPosition: Int): Any = children(groupPosition)[childPosition]

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
        // Set here and cleared on collapse, this flag feeds hasExpandDivider and lastIsExpanded of
        // the next group down.
        expanded[groupPosition] = true
        // the payment history is asked for once, when its group is first opened
        if (Groups[groupPosition] == Groups.Payment && !paymentsRequested) {
            paymentsRequested = true
            fragment.requestPayment()
        }
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        super.onGroupCollapsed(groupPosition)
        expanded[groupPosition] = false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView as? FinesListGroupView)
            ?: inflater.inflate(R.layout.fines_group, parent, false) as FinesListGroupView
        // The view is bound on every call, reused views included, so the binding always belongs to
        // the view returned.
        view.binding = FinesGroupBinding.bind(view)
        val group = getGroup(groupPosition)
        val kind = Groups[groupPosition]
        val empty = group.children.isEmpty()
        // Both document lists are read from the DAO on each header redraw.
        val dao = AppContainer.instance.pointStorage.finesDao
        // an empty list of unpaid fines offers the document that is still missing
        val addBehavior = when {
            // 1 means no vehicle is stored, 2 means vehicles exist but no driver does, and 0 means
            // both exist. The add button needs a nonzero value, so with both documents stored an
            // empty Actual group shows no button.
            dao.allVehicles.isEmpty() -> 1
            dao.allDrivers.isEmpty() -> 2
            else -> 0
        }
        view.binding.btnCheckFines.setOnClickListener {
            // With no listener, this navigates to the documents screen with a fixed source label
            // and false. The listener is attached on every group, not just Actual.
            onAddDocument?.onClick(it) ?: fragment.findNavController().navigate(
                FinesListFragmentDirections.Companion.actionFinesListFragmentToFinesDocumentsFragment("Список штрафов", false)
            )
        }
        // Group 1 gets a divider only while group 0 is expanded. The counter is requested for
        // every group except Payment.
        view.viewHolder.update(
            group,
            isSummary = false,
            isExpanded = isExpanded,
            isFirst = groupPosition == 0,
            hasExpandDivider = groupPosition > 0 && expanded[groupPosition - 1],
            showFinesCounter = kind != Groups.Payment,
            showAddButton = isFinesEnabledUseCase && kind == Groups.Actual && empty && addBehavior != 0,
            btnAddBehavior = addBehavior,
            isLoading = kind == Groups.Payment && paidStatus == PaidStatus.STATUS_LOADING,
            groupIndex = groupPosition
        )
        // This runs after update, so a nonempty paidMistake makes the Payment header's counter
        // visible with the error text instead.
        if (kind == Groups.Payment && paidMistake.isNotEmpty()) {
            view.binding.finesCounter.visibility = View.VISIBLE
            view.binding.finesCounter.text = paidMistake
        }
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        // convertView is reused only when it is already a FineListItemView. Otherwise a new row is
        // inflated without attaching it to parent, as the list view requires.
        val view = (convertView as? FineListItemView)
            ?: inflater.inflate(R.layout.fine_list_item, parent, false) as FineListItemView
        val item = children(groupPosition)[childPosition]
        val isActual = Groups[groupPosition] == Groups.Actual
        val lastIsExpanded = groupPosition > 0 && expanded[groupPosition - 1]
        val holder = view.getViewHolder()
        val payment = item.payment
        // Payment rows always go through updatePayment. Actual and Hidden items always carry a
        // fine, so the non-null assertion below holds for them.
        if (payment != null)
            holder.updatePayment(context, payment, item.fine, fromPush, isActual, isLastChild, lastIsExpanded, groupPosition, childPosition, false)
        else
            holder.updateFine(context, activity, item.fine!!, fromPush, isActual, lastIsExpanded, groupPosition, childPosition, false)
        return view
    }
}
