/*
 * Hosts the fuel navigation flow and handles the results sent back to it. `onCreate` copies the
 * active station, the column ping and the prices from the shared `Fuel` object into the
 * activity-scoped `FuelViewModel`. The station and the prices must already be set, or the `!!`
 * throws. A later `ACTION_VIEW` intent carries either an error code, which is logged before
 * returning to the column screen, or a total and litres, which are logged before moving to the
 * charge result screen.
 */
package app.ray.smartdriver.fuel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.Navigation
import app.core.Logger2
import app.core.FuelChargeResult
import app.core.FuelViewModel
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import ray.radardetector.R

class FuelActivity : BaseActivity() {

    companion object {}

    override fun getAnalyticsScreenName(): String {
        return "Заправка"
    }

    /**
     * `viewModels()` ties the model to this activity, so every part of the flow that reads this
     * activity's model sees the same station state.
     */
    val viewModel: FuelViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuel)
        viewModel.station = Fuel.activeStation!!
        viewModel.columnsPing = Fuel.columnsPing
        viewModel.prices = Fuel.prices!!
    }


    /**
     * Only `ACTION_VIEW` intents with a data string are handled; all others are ignored after
     * logging.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.debug("FuelActivity", "onNewIntent")
        val action = intent.action
        val data = intent.dataString
        if (Intent.ACTION_VIEW == action && data != null) {
            val uri = Uri.parse(data)

            // A missing `errorCode` gives null and selects the success branch. A non-numeric value
            // makes `toInt` throw `NumberFormatException`.
            val errorCode = uri.getQueryParameter("errorCode")?.toInt()
            if (errorCode != null) {
                AnalyticsHelper.logFuelError(errorCode, when (errorCode) {
                    1 -> "АЗС недоступна"
                    2 -> "ТРК недоступна"
                    4 -> "Нет выбранного вида топлива"
                    5 -> "Неверная цена топлива"
                    6 -> "Сильно неверная арифметика литры*цена<>сумма (разница более 10 рублей)"
                    7 -> "Заказ меньше минимальной суммы"
                    8 -> "Хаказ больше максимальной суммы"
                    else -> "Неожиданное значение"
                })
                // `inclusive = false` keeps `fuelColumnFragment` on top of the back stack.
                Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.fuelColumnFragment, false)
            } else {
                // In the success branch both `total` and `litre` are required; if either is
                // absent, `!!` throws.
                val total = uri.getQueryParameter("total")!!.toFloat()
                val litres = uri.getQueryParameter("litre")!!.toFloat()
                AnalyticsHelper.logRefuel(total, litres)
                // `stationFuels` must already be set in the view model by this point.
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(
                    FuelChargeResult.toDirections(total, litres, viewModel.stationFuels!!)
                )
            }
        }
    }

}
