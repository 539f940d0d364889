/*
 * Screen host that sets the activity_osago layout and exposes an OsagoViewModel, which viewModels
 * creates lazily on first access and keeps across configuration changes; analytics report the
 * screen as "OSAGO".
 */
package app.ray.smartdriver.osago

import android.os.Bundle
import androidx.activity.viewModels
import app.ray.smartdriver.analytics.gui.AnalyticsActivity
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import ray.radardetector.R

class OsagoActivity : AnalyticsActivity() {
    val viewModel by viewModels<OsagoViewModel>()

    override fun getAnalyticsScreenName() = "OSAGO"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_osago)
    }
}
