/*
 * Shows a single-choice dialog of video storage limits, each labelled with how long recording at
 * the current quality fits in it. The first four entries get estimates for fixed sizes and the
 * last one for the free space now available. Picking a different entry stores its limit in
 * gigabytes and notifies the host activity, which must implement StorageLimitSizeChangedListener;
 * limitToIndex and indexToLimit map between saved limits and list positions.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.gui.StorageLimitSizeChangedListener
import ray.radardetector.R

class StorageSizeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setTitle(R.string.settings_dialog_recorderStorageLimitTitle)
        dialogBuilder.setPositiveButton(R.string.dialog_close, null)


        val context = requireContext()
        val baseContext = requireActivity().baseContext

        val globalSettings = Settings2.get(context)

        // Any saved limit other than 1, 2, 3 or 5, including the -1 saved for the last entry,
        // preselects the free-space entry at index 4.
        val selectedItem = limitToIndex(globalSettings.videoStorageLimit)

        val items = context.resources.getStringArray(R.array.recording_storage_size)
        val videoQuality = Settings2.get(context).videoQuality
        val oneMinuteSize = RecorderUtils.estimateSize(videoQuality, 1)

        // 1073741824 is 2^30 bytes, so the first four entries use 1, 2, 3 and 5 times that,
        // matching the limits indexToLimit returns.
        var estimatedStorageString = formatStorageEstimate(
            context,
            baseContext,
            1073741824L,
            oneMinuteSize
        )
        items[0] += estimatedStorageString
        estimatedStorageString = formatStorageEstimate(
            context,
            baseContext,
            2 * 1073741824L,
            oneMinuteSize
        )
        items[1] += estimatedStorageString
        estimatedStorageString = formatStorageEstimate(
            context,
            baseContext,
            3 * 1073741824L,
            oneMinuteSize
        )
        items[2] += estimatedStorageString
        estimatedStorageString = formatStorageEstimate(
            context,
            baseContext,
            5 * 1073741824L,
            oneMinuteSize
        )
        items[3] += estimatedStorageString

        estimatedStorageString = formatStorageEstimate(
            context,
            baseContext,
            RecorderUtils.getFreeSpace(context),
            oneMinuteSize
        )
        val freeSpaceTitle = items[4]
        // Where w520dp is true the estimate stays inline; otherwise it moves to a new line with
        // its leading space trimmed.
        items[4] = freeSpaceTitle + if (resources.getBoolean(R.bool.w520dp)) {
            estimatedStorageString
        } else {
            "\n" + estimatedStorageString.trim { it <= ' ' }
        }

        dialogBuilder.setSingleChoiceItems(items, selectedItem) {
                _, which ->
            if (which != selectedItem) {
                val videoStorageLimit = indexToLimit(which)
                // Save new storage limit
                globalSettings
                        .edit()
                        .putInt("videoStorageLimit", videoStorageLimit)
                        .apply()

                (activity as StorageLimitSizeChangedListener).onStorageLimitSizeChanged(videoStorageLimit)
            }
            dismiss()
        }

        return dialogBuilder.create()
    }

    companion object {
        var TAG = "StorageSizeDialog"

        private fun indexToLimit(index: Int): Int {
            // gb, index is Int
            return when(index) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 5
                else -> -1
            }
        }

        private fun limitToIndex(videoStorageLimit: Int): Int {
            // gb, index is Int
            return when (videoStorageLimit) {
                1 -> 0
                2 -> 1
                3 -> 2
                5 -> 3
                else -> 4
            }
        }

        /**
         * Returns the estimated recording duration that fits into the given storage size
         */
        fun formatStorageEstimate(
            c: Context,
            baseContext: Context,
            limitBytes: Long,
            bytesPerVideoMinute: Long
        ): String {
            // Switches to hours only above two hours' worth of data, and integer division
            // truncates: at 52428800 bytes per minute, 2^30 bytes give 20 minutes (not 20.48),
            // five times that gives 102 minutes, and twenty times that gives 409 minutes, shown as
            // 6 hours.
            val isHours = limitBytes > bytesPerVideoMinute * 120 // 120 minutes = 2 hours

            val estimatedUnits = if (isHours) {
                limitBytes / bytesPerVideoMinute / 60
            } else {
                limitBytes / bytesPerVideoMinute
            }

            // The result starts with a space so it can be appended to an item label; the hours
            // case picks the plural form that matches the count.
            return " (~$estimatedUnits ${if (isHours) CommonUtils.getQuantityText(baseContext, estimatedUnits, R.plurals.hours) else c.getString(R.string.minutes_short)})"
        }
    }
}
