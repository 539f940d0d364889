package app.ray.smartdriver.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.ray.smartdriver.main.ui.ReviewSheet

class ReviewSheetContent(private val activity: MainActivity, private val from: String) : (Composer, Int) -> Unit {
    override fun invoke(c: Composer, i: Int) {
        // Renders only when the inputs changed or skipping is not allowed; otherwise the previous
        // content is kept.
        if (i and 0b1011 != 0b0010 || !c.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-2090779602, i, -1, "app.ray.smartdriver.main.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:390)")
            }
            // The same source value goes to both the value sender and the dismiss action.
            ReviewSheet(activity.viewModel.rate, ReviewSheetValueSender(activity, from), ReviewSheetCloseAction(activity), ReviewSheetDismissAction(activity, from), c, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            c.skipToGroupEnd()
        }
    }
}
