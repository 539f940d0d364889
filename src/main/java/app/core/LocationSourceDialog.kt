/*
 * Dialog that offers GPS plus each recorded track file as the location source. Choosing a
 * different entry saves it under "locationSource" and passes it to the host activity, which must
 * implement StringListener or the cast fails.
 */
package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.util.regex.Pattern
import ray.radardetector.R

class LocationSourceDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.settings_miscLocationsSource)
        builder.setPositiveButton(R.string.dialog_close, null)

        val context = requireContext()
        val utils = Settings2.get(context)
        val (sources, titles) = loadSourceOptions()
        // Index 0 is GPS, recorded track files follow it
        val checked = sources.indexOf(utils.getLocationSource()) + 1

        builder.setSingleChoiceItems(titles as Array<CharSequence>, checked) { _, which ->
            if (which != checked) {
                // Shifts back by one because titles carry GPS at index 0 and sources do not.
                val source = if (which == 0) "GPS" else sources[which - 1]
                utils.edit().putString("locationSource", source).apply()
                (activity as StringListener).onValue(source)
            }
            // Runs on every click, including a click on the item that is already checked.
            dismiss()
        }

        return builder.create()
    }

    /**
     * Returns the matching file names and their titles. A title is the file name with its first 19
     * characters and ".txt" removed, so "smart_driver_track_abc.txt" gives "abc". If the directory
     * cannot be listed, only GPS is offered.
     */
    fun loadSourceOptions(): Pair<List<String>, Array<String>> {
        val pattern = Pattern.compile("smart_driver_track_.*.txt")
        val fileList = AppStorage.trackDirectory().list()
        val logs = fileList?.filter { pattern.matcher(it).matches() }?.toMutableList()
        val names = logs?.map { it.substring(19, it.indexOf(".txt")) }?.toMutableList() ?: mutableListOf()
        names.add(0, "GPS")
        return Pair(logs ?: emptyList(), names.toTypedArray())
    }

}
