package app.ray.smartdriver.main

import android.view.View

class ReviewSheetDismissAction(private val activity: MainActivity, private val from: String) : () -> Unit {
    override fun invoke() {
        // Records the source and acts on the rating (support mail or the store) before the review
        // sheet view is hidden.
        activity.setFromSource(from)
        activity.handleRating(from)
        activity.binding.reviewSheet.visibility = View.GONE
    }
}
