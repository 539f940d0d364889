/*
 * Shows a single-choice dialog for picking the car or moto radar mode. onCreateDialog builds both
 * labels in mode order and hands them to RadarModeAdapter. A row click reaches
 * onRadarModeSelected, which stores the position under "mode" and notifies the hosting
 * RadarActivity only when it differs from the saved mode. It then closes the dialog.
 */
package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.tracking.RadarMode
import ray.radardetector.R

class RadarModeDialog
    : DialogFragment()
{
    // Inner so the adapter creates holders through its dialog reference.
    inner class ViewHolder(
        var radioButton: RadioButton,
        var title: TextView,
        var subtitle: TextView,
    )

    // which is the clicked row index, used directly as the mode; for example, tapping the second
    // row stores 1.
    private fun onRadarModeSelected(dialog: DialogInterface, which: Int) {
        val settings = Settings2.get(requireContext())
        if(settings.mode.value != which){
            settings.edit().putInt("mode", which).apply()
            (this.activity as RadarActivity?)!!.onRadarModeChanged(RadarMode.fromValue(which))
        }
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder
            .setTitle(R.string.settins_dialog_radarModeTitle)
            .setPositiveButton(requireActivity().baseContext.getString(R.string.dialog_ok), null)
        // The insertion order sets each mode's index, which the adapter and the selection handler
        // both rely on.
        val values: ArrayList<String> = ArrayList()
        values.add(requireActivity().baseContext.getString(R.string.settings_dialog_radarModeCar))
        values.add(requireActivity().baseContext.getString(R.string.settings_dialog_radarModeMoto))
        val adapter = RadarModeAdapter(values, this, requireContext())
        builder.setAdapter(adapter) { dialog, which -> onRadarModeSelected(dialog, which)}
        return builder.create()
    }
}
