/*
 * Draws the header row of one fines group: the title, an expand arrow or a loading spinner, a set
 * of dividers, a fines counter and an optional add block with a check-fines button. `binding` must
 * be assigned from outside before `viewHolder` is read. Each read of `viewHolder` wraps the
 * binding's current views in a fresh `GroupViewHolder`. Its `update` then sets every one of these
 * views from the flags passed in, so one call fully describes the header.
 */
package app.ray.smartdriver.fines.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.FinesGroup
import app.core.FinesGroupBinding
import app.core.PluralUtils
import ray.radardetector.R

class FinesListGroupView : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    /**
     * Must be set before `viewHolder` is first read, or Kotlin throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: FinesGroupBinding

    /**
     * A new holder is built on every access; it holds only references to the binding's views, so
     * calls through different holders act on the same views.
     */
    val viewHolder: GroupViewHolder
        get() = GroupViewHolder(binding.title, binding.finesCounter, binding.expandDivider, binding.lineDivider, binding.ivExpand, binding.layoutAddVu, binding.groupDivider, binding.pbPaidLoading, binding.btnCheckFines, binding.expandLineDivider)

    inner class GroupViewHolder(
        private val title: TextView, private val finesCounter: TextView, private val expandDivider: View, private val lineDivider: View, private val ivExpand: ImageView, private var layoutAddVu: View, private var groupDivider: View, private var pbPaidLoading: View, private var btnCheckFines: TextView, private var expandLineDivider: View
    ) {

        // Exactly one of the three dividers stays visible. The `Payment` check comes first, so a
        // `Payment` group always gets `lineDivider`, even when it is collapsed and not first.
        private fun showDividers(isExpanded: Boolean, isFirst: Boolean, groupIndex: Int) {
            when {
                FinesAdapter.Groups[groupIndex] == FinesAdapter.Groups.Payment -> {
                    groupDivider.visibility = View.GONE
                    lineDivider.visibility = View.VISIBLE
                    expandLineDivider.visibility = View.GONE
                }
                // Example: a collapsed group that is not first and is not `Actual` gets
                // `expandLineDivider`. Expanding it, or making it the first group, falls through
                // to `groupDivider`.
                !isExpanded && !isFirst && FinesAdapter.Groups[groupIndex] != FinesAdapter.Groups.Actual -> {
                    groupDivider.visibility = View.GONE
                    lineDivider.visibility = View.GONE
                    expandLineDivider.visibility = View.VISIBLE
                }
                else -> {
                    groupDivider.visibility = View.VISIBLE
                    lineDivider.visibility = View.GONE
                    expandLineDivider.visibility = View.GONE
                }
            }
        }


        // Each call sets the visibility of every view it touches in both branches. The one
        // exception is `btnCheckFines`, which is left alone when the add block is hidden.
        fun update(
            group: FinesGroup,
            isSummary: Boolean,
            isExpanded: Boolean,
            isFirst: Boolean,
            hasExpandDivider: Boolean,
            showFinesCounter: Boolean,
            showAddButton: Boolean,
            btnAddBehavior: Int,
            isLoading: Boolean,
            groupIndex: Int
        ) {
            title.text = group.title
            // While loading, the spinner takes the arrow's place, so the expand state is not
            // drawn.
            if (isLoading) {
                ivExpand.visibility = View.GONE
                pbPaidLoading.visibility = View.VISIBLE
            } else {
                ivExpand.visibility = View.VISIBLE
                pbPaidLoading.visibility = View.GONE
                ivExpand.setImageResource(if (isExpanded) R.drawable.ic_button_group_collapse else R.drawable.ic_button_group_expand)
            }
            // `&&` binds tighter than `||`. The divider shows for an expanded summary or for a
            // collapsed group with `hasExpandDivider`. Example: summary, collapsed, no
            // `hasExpandDivider` gives `GONE`.
            expandDivider.visibility = if (isExpanded && isSummary || hasExpandDivider && !isExpanded) View.VISIBLE else View.GONE
            showDividers(isExpanded, isFirst, groupIndex)

            if (showFinesCounter) {
                finesCounter.visibility = View.VISIBLE

                // A summary always reads "нет штрафов" whatever its children are. Otherwise the
                // count is joined to the plural form picked from `finesPlural`; for example, 3
                // gives "3 " plus the form `PluralUtils` chooses for 3.
                val finesText = if (isSummary) "нет штрафов" else {
                    val finesCount = group.children.size
                    if (finesCount == 0) "нет штрафов" else {
                        resources.getStringArray(R.array.finesPlural).let { finesCount.toString() + " " + PluralUtils.getPlural(finesCount, it) }
                    }
                }
                finesCounter.text = finesText
            } else {
                // `INVISIBLE` keeps the counter's space in the layout, so the title does not
                // shift.
                finesCounter.visibility = View.INVISIBLE
            }
            if (showAddButton) {
                layoutAddVu.visibility = View.VISIBLE
                // 0 hides the button, 1 and 2 pick its text, any other value only shows it
                when (btnAddBehavior) {
                    0 -> btnCheckFines.visibility = View.GONE
                    1 -> {
                        btnCheckFines.setText(R.string.EmptyFines_Check_Auto_Link)
                        btnCheckFines.visibility = View.VISIBLE
                    }
                    2 -> {
                        btnCheckFines.setText(R.string.EmptyFines_Check_Driver_Link)
                        btnCheckFines.visibility = View.VISIBLE
                    }
                    else -> btnCheckFines.visibility = View.VISIBLE
                }
            } else {
                layoutAddVu.visibility = View.GONE
            }
        }
    }

    companion object
}
