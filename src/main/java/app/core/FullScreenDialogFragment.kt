/*
 * Base dialog fragment that applies the app's FullDialog1 style to every subclass.
 */
package app.core

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import ray.radardetector.R

open class FullScreenDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullDialog1)
    }
}
