package app.ray.smartdriver.main

import android.view.View

class ReviewSheetDismissAction(private val activity: MainActivity, private val from: String) : () -> Unit {
    override fun invoke() {
        // Records the source before the review sheet view is hidden.
        activity.setFromSource(from)
        activity.binding.reviewSheet.visibility = View.GONE
    }
}
