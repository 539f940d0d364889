/*
 * Lists the fuels of the column picked on the previous screen and lets the user choose one. Once
 * the hosting activity is created, refreshFuelMarks fills up to eight mark views from the
 * navigation arguments and collapses unused trailing rows. A click stores the fuel in the shared
 * viewModel and navigates to the volume screen with the column, the fuel and that fuel's price.
 */
package app.ray.smartdriver.fuel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FuelMarkFragmentArgs
import app.core.FuelMarkFragmentBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import app.ray.smartdriver.general.CommonUtils
import ray.radardetector.R
import kotlin.math.max

class FuelMarkFragment : BaseFuelFragment(R.layout.fuel_mark_fragment) {

    private var binding: FuelMarkFragmentBinding? = null
    /**
     * The column, fuels and prices all arrive as navigation arguments from the column screen.
     */
    private val navArgs: FuelMarkFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FuelMarkFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().closeIcon.setOnClickListener { onCloseClicked() }
        requireBinding().backIcon.setOnClickListener { onBackClicked() }
        requireBinding().columnTitle.setOnClickListener { onBackButtonClicked() }

        // The observer receives ON_CREATE even if the activity is already created, and it removes
        // itself so the marks are filled only once.
        requireActivity().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    source.lifecycle.removeObserver(this)
                    refreshFuelMarks()
                }
            }
        })
    }

    private fun onCloseClicked() {
        requireActivity().finish()
    }

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    /**
     * The column title works as a second back control, popping the same back stack entry as the
     * back icon.
     */
    private fun onBackButtonClicked() {
        findNavController().popBackStack()
    }

    private fun refreshFuelMarks() {
        requireBinding().stationName.text = viewModel.getActiveStation()!!.name
        requireBinding().stationAddress.text = viewModel.getActiveStation()!!.address
        requireBinding().columnTitle.text = "Колонка ${navArgs.column.columnNumber}"

        var maxMarkId = 0
        for (i in 0 until 8) {
            val mark = when (i) {
                0 -> requireBinding().markOne
                1 -> requireBinding().markTwo
                2 -> requireBinding().markThree
                3 -> requireBinding().markFour
                4 -> requireBinding().markFive
                5 -> requireBinding().markSix
                6 -> requireBinding().markSeven
                7 -> requireBinding().markEight
                else -> error("unexpected ${i + 1} fuel mark")
            }
            // The number of marks shown comes from the size of the column's fuel id list, while
            // each shown mark binds the fuel at the same index in the fuels argument.
            if (i < navArgs.column.fuels.size) {
                val fuel = navArgs.fuels[i]
                mark.bindFuel(fuel, navArgs.prices)
                mark.setOnClickListener { onFuelMarkClicked(fuel) }
                mark.visibility = View.VISIBLE
                // maxMarkId is a zero-based index, so the row rounding below works on maxMarkId +
                // 1.
                maxMarkId = max(maxMarkId, i)
            } else {
                mark.visibility = View.INVISIBLE
            }
        }

        val columnsInRow = if (CommonUtils.isTablet(requireContext())) 2 else 3
        // On a phone, four fuels give maxMarkId 3 and 4 % 3 = 1, so it becomes 5 and the marks at
        // indexes 6 and 7 go GONE. With no fuels it stays at index 0 and rounds to 2, which
        // collapses indexes 3 to 7.
        if ((maxMarkId + 1) % columnsInRow != 0) {
            maxMarkId += (columnsInRow - ((maxMarkId + 1) % columnsInRow))
        }
        if (maxMarkId < 7) {
            for (i in maxMarkId + 1..7) {
                val mark = when (i) {
                    0 -> requireBinding().markOne
                    1 -> requireBinding().markTwo
                    2 -> requireBinding().markThree
                    3 -> requireBinding().markFour
                    4 -> requireBinding().markFive
                    5 -> requireBinding().markSix
                    6 -> requireBinding().markSeven
                    7 -> requireBinding().markEight
                    else -> error("unexpected ${i + 1} fuel mark")
                }
                mark.visibility = View.GONE
            }
        }

        AnalyticsHelper.trackFuelMark(
            stationId = viewModel.getActiveStation()!!.stationId,
            column = navArgs.column.columnNumber
        )
    }

    private fun onFuelMarkClicked(fuel: StationFuels) {
        viewModel.setActiveFuel(fuel)
        // first throws NoSuchElementException when no price has a productID equal to the fuel id,
        // so the prices must cover every listed fuel.
        findNavController().navigate(
            FuelMarkFragmentDirections.actionToFuelVolume(
                column = navArgs.column, fuel = fuel, price = navArgs.prices.first { it.productID == fuel.id }
            )
        )
    }

    private fun requireBinding(): FuelMarkFragmentBinding = binding!!
}
