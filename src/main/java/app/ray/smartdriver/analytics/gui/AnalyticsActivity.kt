/*
 * Base activity that reports lifecycle events to the shared analytics object: session start on
 * onStart, retention on onResume and session marking on onPause.
 */
package app.ray.smartdriver.analytics.gui

import androidx.appcompat.app.AppCompatActivity
import app.core.AppContainer

abstract class AnalyticsActivity : AppCompatActivity() {

    /**
     * BaseActivity compares this name to pick theme and style.
     */
    abstract fun getAnalyticsScreenName(): String

    override fun onStart() {
        super.onStart()
        AppContainer.appAnalytics.startSessionIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        AppContainer.appAnalytics.trackRetention(applicationContext)
    }

    override fun onPause() {
        super.onPause()
        AppContainer.appAnalytics.markSessionStart()
    }

    companion object
}
