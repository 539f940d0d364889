/*
 * Inflates the fines photo layout and, on creation, copies two optional string arguments into
 * fields.
 */
package app.ray.smartdriver.fines.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ray.radardetector.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FinesPhotoFragment : Fragment() {


    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both fields stay null; a missing key also leaves its field
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fines_photo, container, false)
    }

    companion object

}
