/*
 * Base for settings screens: opts into a toolbar, installs my_toolbar as the action bar with an up
 * arrow, and maps the up arrow to back navigation.
 */
package app.ray.smartdriver.settings.gui

import androidx.appcompat.widget.Toolbar

import app.ray.smartdriver.analytics.gui.BaseActivity

import ray.radardetector.R

abstract class BaseSettingsActivity : BaseActivity() {
    override fun useToolbar(): Boolean {
        return true
    }

    /**
     * Must be called after the content view containing my_toolbar is set, otherwise the action bar
     * lookup fails.
     */
    fun setUpToolbar(){
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
