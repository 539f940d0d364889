/*
 * Shows a single-choice dialog of warning distances and saves the one picked. onCreateDialog
 * builds four labels in the same order in which distanceAt maps positions to values, so the list
 * index links what is shown, what is stored and what is checked. The adapter checks the row whose
 * distance equals the stored warningDistance and routes radio-button clicks to the list's item
 * click. That click stores the new value, tells the hosting activity only when the value changed,
 * and closes the dialog.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ray.radardetector.R

class WarningDistanceDialog : DialogFragment() {

    /**
     * Caches a row's three child views in the row's tag so that recycled rows skip findViewById;
     * being inner, it is built through a dialog instance.
     */
    inner class ViewHolder(
        private val radioButton: RadioButton,
        private val title: TextView,
        private val subtitle: TextView
    ) {
        fun getRadioButton() = radioButton
        fun getSubtitle() = subtitle
        fun getTitle() = title
    }

    class WarningDistanceAdapter(
        private val list: ArrayList<String>,
        private val dialog: WarningDistanceDialog,
        private val baseContext: Context,
        context: Context
    ) : ArrayAdapter<String>(context, R.layout.video_quality_list_item, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val viewHolder: ViewHolder
            if (null == view) {
                val inflater = context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
                view = inflater.inflate(R.layout.video_quality_list_item, null)
                viewHolder = dialog.ViewHolder(
                    radioButton = view.findViewById<RadioButton>(R.id.radioButton)!!,
                    title = view.findViewById<TextView>(R.id.title)!!,
                    subtitle = view.findViewById<TextView>(R.id.subtitle)!!
                )
                view.tag = viewHolder
            } else {
                // A recycled row reuses the holder stored in its tag.
                viewHolder = view.tag as ViewHolder
            }
            // The checked state is recomputed for every bind, e.g. a stored 750 checks only
            // position 2, because a recycled row would otherwise keep its old state.
            viewHolder.getRadioButton().isChecked =
                Settings2.get(context).warningDistance == dialog.distanceAt(position)
            viewHolder.getTitle().text = list[position]
            // Only the automatic row shows a subtitle; other rows must set GONE explicitly, since
            // a recycled row-0 view would still show it.
            viewHolder.getSubtitle().visibility = if (position == 0) View.VISIBLE else View.GONE
            if (position == 0) {
                viewHolder.getSubtitle().text =
                    baseContext.getString(R.string.settins_dialog_recorderWarningDistanceAutoSubtitle)
            }
            val v = view
            // An unchecked button is checked and the list redrawn, then the click is forwarded as
            // an item click so the dialog's adapter listener handles it just like a tap on the
            // row.
            viewHolder.getRadioButton().setOnClickListener {
                if (!(it as RadioButton).isChecked) {
                    it.toggle()
                    notifyDataSetChanged()
                }
                (parent as ListView).performItemClick(v, position, position.toLong())
            }
            return view
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.settins_dialog_recorderWarningDistanceTitle)
        builder.setPositiveButton(R.string.dialog_close, null)
        val context = requireActivity().baseContext
        val list = ArrayList<String>()
        list.add(context.getString(R.string.settins_dialog_recorderWarningDistanceAuto))
        list.add(context.getString(R.string.settins_dialog_recorderWarningDistance500))
        list.add(context.getString(R.string.settins_dialog_recorderWarningDistance750))
        list.add(context.getString(R.string.settins_dialog_recorderWarningDistance1000))
        builder.setAdapter(WarningDistanceAdapter(list = list, dialog = this, baseContext = context, requireContext())) { di: DialogInterface, which: Int ->
            val distance = distanceAt(which)
            val settingsStore = Settings2.get(requireContext())
            // Nothing is written and no callback fires when the same distance is chosen again, but
            // the dialog still closes.
            if (settingsStore.warningDistance != distance) {
                settingsStore.edit().putInt("warningDistance", distance).apply()
                // The cast throws ClassCastException if the hosting activity does not implement
                // WarningDistanceListener.
                val activity = activity as WarningDistanceListener
                activity.onWarningDistanceChanged(distance)
            }
            dismiss()
        }
        return builder.create()
    }

    // Maps the list position to a distance; -1 stands for the automatic choice
    private fun distanceAt(selection: Int): Int {
        return when (selection) {
            3 -> 1000
            2 -> 750
            1 -> 500
            0 -> -1
            else -> {
                // Only positions 0 to 3 are valid, matching the four labels.
                throw IllegalArgumentException("Unknown selection")
            }
        }
    }
}
