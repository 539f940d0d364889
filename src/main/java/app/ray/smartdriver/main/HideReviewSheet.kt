/*
 * Callback that sets the main screen's review sheet to View.GONE.
 */
package app.ray.smartdriver.main

import android.view.View

internal class HideReviewSheet(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.binding.reviewSheet.visibility = View.GONE
    }
}
