/*
 * Shows a single-choice dialog, backed by ShowWidgetAdapter, for when the widget appears. A newly
 * chosen row index is saved under "showWidget" and reported to the hosting activity. That activity
 * must implement ShowWidgetListener, or the cast throws.
 */
package app.ray.smartdriver.settings.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.core.Settings2
import app.core.ShowWidgetListener
import ray.radardetector.R

class ShowWidgetDialog : DialogFragment() {

    /**
     * This is an inner class, so the adapter creates holders through the dialog instance it is
     * given.
     */
    inner class ViewHolder(
            val radioButton: RadioButton,
            val title: TextView,
            val subtitle: TextView
    )

    /**
     * Writes and notifies only when the index differs from the saved ordinal. Picking the current
     * option just closes the dialog.
     */
    private fun onOptionSelected(di: DialogInterface, i: Int) {
        val settings = Settings2.get(requireContext())

        if (settings.showWidget.ordinal != i) {
            settings.edit()
                    .putInt("showWidget", i)
                    .apply()

            (activity as ShowWidgetListener).onShowWidgetChanged(ShowWidget.fromValue(i))
        }

        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(R.string.settings_backgroundShowWidget)
        builder.setPositiveButton(R.string.dialog_ok, null)

        // The index of each entry here is the value stored. The Always string maps to 0 and the
        // OnAlert string maps to 1.
        var options = ArrayList(listOf(
            requireActivity().baseContext.getString(R.string.settings_backgroundShowWidgetAlwaysShort),
            requireActivity().baseContext.getString(R.string.settings_backgroundShowWidgetOnAlertShort)
        ))

        builder.setAdapter(
                ShowWidgetAdapter(options, this, requireContext())
        ) { di: DialogInterface, i: Int ->
            onOptionSelected(di, i)
        }

        return builder.create()
    }
}
