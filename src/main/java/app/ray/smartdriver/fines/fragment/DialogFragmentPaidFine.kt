/*
 * Bottom sheet that lets the user mark a fine as paid or contact support. Pressing the paid button
 * hides the fine in storage, shows a toast and closes the dialog through navigation. The
 * underlined help link opens a support email tagged with the screen the dialog was opened from,
 * taken from the navigation arguments.
 */
package app.ray.smartdriver.fines.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.osago.OsagoBottomSheetDialog
import app.core.AppContainer
import app.core.DialogFragmentPaidFineArgs
import app.core.SupportDialogs
import ray.radardetector.R

class DialogFragmentPaidFine : OsagoBottomSheetDialog(), View.OnClickListener {

	companion object {
	}

	val args by navArgs<DialogFragmentPaidFineArgs>()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflated with no parent, and both clickable views must exist in this layout or the
		// non-null assertions throw.
		val v = View.inflate(context, R.layout.dialog_fragment_fine_hide, null)
		val linkHelp = v.findViewById<TextView>(R.id.tvLinkHelp)!!
		linkHelp.setOnClickListener(this)
		linkHelp.paintFlags = linkHelp.paintFlags or Paint.UNDERLINE_TEXT_FLAG
		v.findViewById<View>(R.id.btnPaid)!!.setOnClickListener(this)
		return v
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.btnPaid -> {
				// Hides the fine rather than changing its payment status.
				AppContainer.instance.pointStorage.finesDao.setFineHidden(args.fine.id, true)
				Toast.makeText(requireContext(), R.string.DialogPaidFineMarkPaidFin, Toast.LENGTH_SHORT).show()
				findNavController().navigateUp()
			}
			R.id.tvLinkHelp -> SupportDialogs.openFineSupportEmail(this.activity, args.from)
		}
	}
}
