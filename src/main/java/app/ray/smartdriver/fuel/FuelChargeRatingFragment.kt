/*
 * Asks for a star rating after a refuel. Showing the screen is logged with the station, column and
 * fuel ids from the shared view model, and all three must be non-null. Back, close and done all
 * end in `submitRating`, which logs the rating bar's value and finishes the whole activity.
 */
package app.ray.smartdriver.fuel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.core.FuelChargeRatingBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fuel.fragment.BaseFuelFragment
import ray.radardetector.R

class FuelChargeRatingFragment : BaseFuelFragment(R.layout.fuel_rating_fragment) {

    /**
     * Non-null only between `onCreateView` and `onDestroyView`; the `!!` uses rely on that window.
     */
    private var binding: FuelChargeRatingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FuelChargeRatingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to `viewLifecycleOwner`, so the callback goes away with the view. While the view
        // exists, back submits the rating instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                submitRating()
            }
        })
        binding!!.closeButton.setOnClickListener { onCloseClicked(it) }
        binding!!.doneButton.setOnClickListener { onDoneClicked(it) }

        AnalyticsHelper.trackRatingShown(viewModel.station!!.stationId, viewModel.columnId!!, viewModel.stationFuels!!.id)
    }

    private fun onCloseClicked(view: View) {
        submitRating()
    }

    private fun onDoneClicked(view: View) {
        submitRating()
    }

    private fun submitRating() {
        // `progress` is read at submit time. If the user never moves the bar, the layout's
        // starting value is logged.
        AnalyticsHelper.trackRatingSubmitted(viewModel.station!!.stationId, viewModel.columnId!!, viewModel.stationFuels!!.id, binding!!.ratingBar.progress)
        requireActivity().finish()
    }

}
