/*
 * Base class for the OSAGO bottom sheets that adjusts the dialog at two points in its life.
 * setupDialog registers a show listener that expands the sheet fully, and onStart narrows the
 * window to a fixed dimension on tablets.
 */
package app.ray.smartdriver.osago

import android.app.Dialog
import android.view.View
import app.ray.smartdriver.general.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ray.radardetector.R

open class OsagoBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (CommonUtils.isTablet(requireContext())) {
            val window = dialog!!.window
            val params = window!!.attributes
            // Only tablets get this width; on other devices the window keeps the width the
            // bottom-sheet dialog gives it.
            params.width = resources.getDimensionPixelOffset(R.dimen.DialogBottomSheetWidth)
            window.attributes = params
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Open the sheet fully expanded once it is shown
        dialog.setOnShowListener { _ ->
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val bottomSheetBehaviour = BottomSheetBehavior.from(it)
                bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
