/*
 * Bottom-sheet dialog that only inflates the add-driver layout; its width on tablets and its fully
 * expanded opening come from OsagoBottomSheetDialog. Callers use the companion show(), which shows
 * a new instance only when DialogUtils.canShow allows it for the tag.
 */
package app.ray.smartdriver.osago

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.core.DialogUtils
import ray.radardetector.R

class AddDriverDialogFragment : OsagoBottomSheetDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = View.inflate(context, R.layout.dialog_fragment_add_driver, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun show(appCompatActivity: FragmentActivity) {
            // The same tag string goes to canShow and to the fragment manager, so both must change
            // together.
            if (DialogUtils.canShow(appCompatActivity, "DialogFragmentOsagoAddDriver")) {
                AddDriverDialogFragment().show(
                    appCompatActivity.supportFragmentManager,
                    "DialogFragmentOsagoAddDriver"
                )
            }
        }
    }
}
