/*
 * A base activity that shows an up button in the action bar, hides the soft keyboard before
 * finishing, and picks window transition animations in onStart. The first onStart plays the pair
 * chosen by enterTransition and then clears firstStart. Every later onStart plays the pair chosen
 * by exitTransition, and codes 3 and 5 are reset to 1 after one use. restored records whether
 * onCreate received saved state, so subclasses can tell a fresh start from a recreation.
 */
package app.ray.smartdriver.osago

import android.os.Bundle
import android.view.MenuItem
import app.ray.smartdriver.analytics.gui.AnalyticsActivity
import app.core.KeyboardUtils
import ray.radardetector.R

abstract class AnimationActivity : AnalyticsActivity() {

    var restored: Boolean = false

    var firstStart: Boolean = true
    var enterTransition: Int = 1
    var exitTransition: Int = 1

    fun hideKeyboard() {
        val currentFocus = currentFocus
        if (currentFocus != null) {
            currentFocus.clearFocus()
            KeyboardUtils.hideKeyboard(applicationContext, currentFocus)
        }
    }

    fun hideKeyboardAndFinish() {
        hideKeyboard()
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // useToolbar always returns false here, so the up button is set up whenever an action bar
        // exists.
        if (!useToolbar() && supportActionBar != null) {
            val actionBar = supportActionBar!!
            with(actionBar) {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setHomeButtonEnabled(true)
            }
        }

        restored = savedInstanceState != null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up hides the keyboard and finishes, but the return value still comes from the
            // superclass.
            hideKeyboardAndFinish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        if (firstStart) {
            // Codes 1, 3 and 4 each set their own pair of animations; any other code, such as 2,
            // sets none and leaves the system default.
            when (enterTransition) {
                1 -> overridePendingTransition(
                    R.anim.slide_up_rl,
                    R.anim.stand
                )
                3 -> overridePendingTransition(
                    R.anim.stand,
                    R.anim.alpha_animation_exit
                )
                4 -> overridePendingTransition(
                    R.anim.stand,
                    R.anim.slide_up_lr
                )
            }
            firstStart = false
        } else {
            // Codes 3 and 5 apply once and reset to 1, so the next return falls to the else branch
            // and plays slide_up_lr.
            when (exitTransition) {
                3 -> {
                    overridePendingTransition(0, R.anim.alpha_animation_exit)
                    exitTransition = 1
                }
                5 -> {
                    overridePendingTransition(0, R.anim.slide_down)
                    exitTransition = 1
                }
                else -> overridePendingTransition(0, R.anim.slide_up_lr)
            }
        }

    }

    fun useToolbar(): Boolean = false
}
