/*
 * Shows the device's storage volumes as a single-choice list so the user can pick where recorded
 * video goes, using the video quality from Settings2. Each row shows a label, the free space in
 * gigabytes, and a radio button that is checked when the saved storage path starts with that
 * volume's path. Rows with less free space than the current quality needs are greyed out and given
 * a subtitle about how much space is missing. Choosing a row that has enough space passes its
 * StorageInfo to the host activity and closes the dialog.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils
import ray.radardetector.R

class MediaSelectionDialog: DialogFragment() {
    companion object {

        /**
         * The primary volume is matched by a path prefix: "external_primary" above API 28, the
         * external storage directory path on older versions. Any other path gets the SD-card
         * label, and a number only when the list has more than two entries. For example, with
         * three paths and index 2 the label ends in " 1".
         */
        fun getStorageLabel(context: Context, paths: List<String>, index: Int): String {
            val primaryPath = if (Build.VERSION.SDK_INT > 28) "external_primary" else Environment.getExternalStorageDirectory().absolutePath
            if (paths[index].startsWith(primaryPath)) {
                return context.getString(R.string.settings_dialog_mediaSelectionInternal)
            }
            var text = context.getString(R.string.settings_dialog_mediaSelectionSdCard)
            if (paths.size > 2) text += " ${index - 1}"
            return text
        }

        /**
         * Returns without dismissing when the volume is too small, so the dialog stays open. The
         * host activity must implement StorageSelectionListener, or the cast throws.
         */
        private fun selectStorage(storages: List<StorageInfo>, quality: Int, dialog: MediaSelectionDialog, di: DialogInterface, index: Int) {
            val selected = storages[index]
            if (selected.availableSpace < RecorderUtils.getMinFreeSpaceForQuality(quality)) return
            (dialog.activity as StorageSelectionListener).onStorageSelected(selected)
            di.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val ctx = requireContext()
        val baseContext = requireActivity().baseContext
        val storageVolumes = RecorderUtils.getStorageVolumes(ctx, true)
        // These path strings are both the adapter items and the label inputs, and they share
        // indices with storageVolumes.
        val storages = storageVolumes.mapTo(mutableListOf()) { it.storage }
        val settings = Settings2.get(ctx)
        val quality = settings.videoQuality
        val adapter = object : ArrayAdapter<String>(ctx, R.layout.storage_selection_layout, storages) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                val holder: Holder
                // A new row is inflated only when no recycled view is given, and its views are
                // cached in a Holder stored as the tag.
                if (convertView == null) {
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view = inflater.inflate(R.layout.storage_selection_layout, null)
                    holder = Holder(
                            selector = view.findViewById<RadioButton>(R.id.selector)!!,
                            name = view.findViewById<TextView>(R.id.name)!!,
                            freeSpace = view.findViewById<TextView>(R.id.freeSpace)!!,
                            subtitle = view.findViewById<TextView>(R.id.subtitle)!!,
                    )
                    view.tag = holder
                } else {
                    holder = view?.tag as Holder
                }
                // A nested folder on a volume still checks that volume's row, because only the
                // path prefix is compared.
                holder.selector.isChecked = settings.videoStoragePath.startsWith(storages[position])
                val minSpace = RecorderUtils.getMinFreeSpaceForQuality(quality)
                val spaceLeftInMb = storageVolumes[position].availableSpace
                val isEnabled = spaceLeftInMb >= minSpace
                holder.selector.isEnabled = isEnabled
                // Captured so the click listener can pass this row to performItemClick.
                val rowView = view
                // Clicking the radio button selects the whole row in the list
                holder.selector.setOnClickListener {
                    if (!isEnabled) return@setOnClickListener
                    val button = (it as RadioButton)
                    // Checking the button and redrawing the list makes the new choice show at
                    // once. The item click that follows goes to the builder's listener and then to
                    // selectStorage.
                    if (!button.isChecked) {
                        button.toggle()
                        notifyDataSetChanged()
                    }
                    (parent as ListView).performItemClick(rowView, position, position.toLong())
                }
                holder.name.setTextColor(CommonUtils.getColorCompat(context, if (isEnabled) R.color.settingsItemTitle else R.color.settingsItemSubTitle))
                holder.name.text = getStorageLabel(context, storages, position)
                // The value is divided by 1024 three times, so 2147483648 shows as 2.0.
                val spaceLeftInGb = spaceLeftInMb / 1024.0 / 1024.0 / 1024.0
                holder.freeSpace.setTextColor(CommonUtils.getColorCompat(context, if (isEnabled) R.color.settingsItemTitle else R.color.settingsItemSubTitle))
                holder.freeSpace.text = baseContext.getString(R.string.settings_dialog_mediaSelectionSizeInGbSuffix, spaceLeftInGb)
                holder.subtitle.visibility = if (isEnabled) View.GONE else View.VISIBLE
                val minSpace480p = RecorderUtils.getMinFreeSpaceForQuality(480)
                // Below the 480 minimum, the subtitle gives the shortfall in 1024×1024 units. For
                // example, a minimum of 500 units with 300 free shows 200. Otherwise it gives the
                // quality and that quality's minimum.
                val lowSpaceSubtitle = if (spaceLeftInMb < minSpace480p) {
                    baseContext.getString(R.string.settings_dialog_mediaSelectionLowSpace480pSubtitle, (minSpace480p - spaceLeftInMb) / 1024 / 1024)
                } else baseContext.getString(R.string.settings_dialog_mediaSelectionLowSpaceSubtitle, quality, minSpace / 1024 / 1024)
                holder.subtitle.text = lowSpaceSubtitle
                return view!!
            }
        }
        // A null listener on the close button just dismisses the dialog without selecting
        // anything.
        return builder.setTitle(R.string.settings_dialog_mediaSelectionTitle)
                .setAdapter(adapter, {
                    di, index -> selectStorage(storageVolumes, quality, this@MediaSelectionDialog, di, index)
                })
                .setPositiveButton(R.string.dialog_close, null)
                .create()
    }

    /**
     * Keeps a row's view lookups so a recycled row skips findViewById.
     */
    class Holder(
        val selector: RadioButton,
        val name: TextView,
        val freeSpace: TextView,
        val subtitle: TextView,
    )
}
