/*
 * Shows the active station's fuel columns and lets the user pick one. Once the hosting activity is
 * created, refreshStation decodes the station's JSON columns and fuels, draws their statuses
 * through updateColumnStatus, and keeps re-pinging them in a coroutine. updateColumnStatus owns
 * all column view state. Clicking an available column stores it in the shared viewModel and
 * navigates to the fuel mark screen with the column, its fuels and the prices.
 */
package app.ray.smartdriver.fuel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.core.FuelColumnFragmentBinding
import kotlinx.serialization.json.Json
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.benzuber.models.StationColumns
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import app.ray.smartdriver.fuel.view.FuelColumn
import app.ray.smartdriver.general.CommonUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import ray.radardetector.R
import kotlin.math.max

class FuelColumnFragment : BaseFuelFragment(R.layout.fuel_column_fragment) {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so code that may run later must check for null first.
     */
    private var binding: FuelColumnFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FuelColumnFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().closeIcon.setOnClickListener { onCloseClicked() }

        // The lifecycle registry replays ON_CREATE to a newly added observer when the activity is
        // already created, so refreshStation runs whether or not the activity is still being
        // created; removing the observer stops it from running again.
        requireActivity().lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    source.lifecycle.removeObserver(this)
                    refreshStation()
                }
            }
        })
    }

    private fun onCloseClicked() {
        requireActivity().finish()
    }

    private fun refreshStation() {
        val station = viewModel.getActiveStation()!!
        requireBinding().stationName.text = station.name
        requireBinding().stationAddress.text = station.address
        // The columns JSON is an object, and only its values are kept, so the keys play no part in
        // matching columns to views; malformed JSON makes decodeFromString throw.
        val stationColumns = Json.decodeFromString(
            MapSerializer(String.serializer(), StationColumns.serializer()), station.columns
        ).values
        val stationFuels = Json.decodeFromString(ListSerializer(StationFuels.serializer()), station.fuels)
        // The initial statuses must hold an entry for every column number, because
        // updateColumnStatus looks each one up with !!.
        val statuses = viewModel.getColumnsPing()!!
        updateColumnStatus(stationColumns, stationFuels, statuses)
        // re-check the columns every 5 seconds, 21 times
        lifecycleScope.launch {
            repeat(21) {
                delay(5000L)
                // Each round pings without prices and uses the first element of the returned pair
                // as the status map. That gives about 21 × 5 s = 105 s of polling in the
                // fragment's lifecycleScope, which outlives the view.
                val pings = Fuel.pingColumns(station, stationColumns, withPrices = false).first
                updateColumnStatus(stationColumns, stationFuels, pings)
            }
        }

        AnalyticsHelper.trackStation(stationId = viewModel.getActiveStation()!!.stationId)
    }

    private fun updateColumnStatus(stationColumns: Collection<StationColumns>,
                                   stationFuels: List<StationFuels>,
                                   statuses: HashMap<Int, Pair<Int, String>>) {
        // Polling rounds can arrive after onDestroyView has cleared the binding; returning here
        // stops requireBinding from throwing.
        if (binding == null) {
            Logger2.error("FuelColumn", "skip status update because null binding")
            return
        }

        Logger2.error("FuelColumn", "update status")

        // Highest column number shown as available or busy; it decides which trailing slots
        // collapse below.
        var maxColumnId = 0

        val columns = arrayOf<FuelColumn>(
            requireBinding().column1,
            requireBinding().column2,
            requireBinding().column3,
            requireBinding().column4,
            requireBinding().column5,
            requireBinding().column6,
            requireBinding().column7,
            requireBinding().column8,
        )

        // Every slot starts INVISIBLE, so slots with no matching station column keep their layout
        // space and do not shift the grid.
        for (ui in columns) {
            ui.visibility = View.INVISIBLE
        }

        for (column in stationColumns) {
            // Column numbers map one to one onto the eight views; any number outside 1..8 throws
            // through error.
            val ui = when (column.columnNumber.toInt()) {
                1 -> requireBinding().column1
                2 -> requireBinding().column2
                3 -> requireBinding().column3
                4 -> requireBinding().column4
                5 -> requireBinding().column5
                6 -> requireBinding().column6
                7 -> requireBinding().column7
                8 -> requireBinding().column8
                else -> error("don't have column ${column.columnNumber} in UI")
            }
            val status = statuses[column.columnNumber.toInt()]!!
            when (status.first) {
                200 -> {
                    Logger2.error("FuelColumn", "column ${column.columnNumber.toInt()} ok")
                    // column is available
                    ui.visibility = View.VISIBLE
                    // Keeps, in station order, the station fuels whose id appears in this column's
                    // fuel id list.
                    val fuels = mutableListOf<StationFuels>()
                    for (fuel in stationFuels) {
                        if (column.fuels.contains(fuel.id)) {
                            fuels += fuel
                        }
                    }
                    ui.setFuels(fuels)

                    maxColumnId = max(maxColumnId, column.columnNumber.toInt())

                    ui.alpha = 1f
                    ui.isEnabled = true
                    ui.isClickable = true
                    ui.setOnClickListener { onColumnClicked(column, fuels) }
                }
                503 -> {
                    // busy column
                    Logger2.error("FuelColumn", "column ${column.columnNumber.toInt()} busy")
                    ui.visibility = View.VISIBLE
                    val fuels = mutableListOf<StationFuels>()
                    for (fuel in stationFuels) {
                        if (column.fuels.contains(fuel.id)) {
                            fuels += fuel
                        }
                    }
                    ui.setFuels(fuels)

                    maxColumnId = max(maxColumnId, column.columnNumber.toInt())

                    // A busy column still shows its fuels and counts toward maxColumnId, but it is
                    // dimmed and disabled.
                    ui.alpha = 0.5f
                    ui.isEnabled = false
                    ui.isClickable = false
                }
                else -> {
                    // unavailable column
                    Logger2.error("FuelColumn", "column ${column.columnNumber.toInt()} ${status.first}: ${status.second}")
                    // Any other code hides the column but keeps its space, and it does not raise
                    // maxColumnId.
                    ui.visibility = View.INVISIBLE
                }
            }
        }

        // Rounds maxColumnId up to a full row. On a phone (3 per row), a highest column of 5 gives
        // 5 % 3 = 2, so it becomes 6; slots 7 and 8 go GONE while slot 6 stays INVISIBLE. With no
        // column shown the value stays 0 and all eight slots go GONE; a value of 7 rounds to 9, so
        // nothing collapses.
        val columnsInRow = if (CommonUtils.isTablet(requireContext())) 2 else 3
        if (maxColumnId % columnsInRow != 0) {
            maxColumnId += (columnsInRow - (maxColumnId % columnsInRow))
        }
        if (maxColumnId < MAX_COLUMNS) {
            for (i in (maxColumnId + 1)..MAX_COLUMNS) {
                when (i) {
                    1 -> requireBinding().column1
                    2 -> requireBinding().column2
                    3 -> requireBinding().column3
                    4 -> requireBinding().column4
                    5 -> requireBinding().column5
                    6 -> requireBinding().column6
                    7 -> requireBinding().column7
                    8 -> requireBinding().column8
                    else -> error("don't have column $i in UI")
                }.visibility = View.GONE
            }
        }
    }

    /**
     * Saves the chosen column in the shared viewModel before navigating; the prices must already
     * be loaded, since getPrices is forced with !!.
     */
    private fun onColumnClicked(column: StationColumns, fuels: List<StationFuels>) {
        viewModel.setActiveColumn(column.columnNumber)
        findNavController().navigate(
            FuelColumnFragmentDirections.actionToFuelMark(
                column = column, fuels = fuels.toTypedArray(), prices = viewModel.getPrices()!!
            )
        )
    }

    private fun requireBinding() = binding!!

    companion object {
        private const val MAX_COLUMNS = 8
    }
}
