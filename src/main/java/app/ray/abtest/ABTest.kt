package app.ray.abtest

import android.content.Context
import app.core.Logger2
import app.core.ParamsListener

/**
 * A/B test groups of this install: kept in the "ABTest" preferences (experiment to group) and sent
 * to the listener (analytics) as "experiment=group" parameters.
 */
class ABTest(private val listener: ParamsListener, context: Context, private val logger: Logger2) {
    private val prefs = context.getSharedPreferences("ABTest", Context.MODE_PRIVATE)
    private var sent: Set<String> = emptySet()

    /** The group this install is in for the experiment, null when it takes no part. */
    fun getGroup(experiment: String): String? = prefs.getString(experiment, null)

    fun setGroup(experiment: String, group: String?) {
        prefs.edit().apply { if (group == null) remove(experiment) else putString(experiment, group) }.apply()
        updateAnalytics()
    }

    /** Sends the current groups to the listener; groups sent before and gone now are unset. */
    fun updateAnalytics() {
        val current = prefs.all.mapNotNull { (k, v) -> (v as? String)?.let { "$k=$it" } }.toSet()
        val unset = sent.filter { it !in current }
        sent = current
        logger.debug("ABTest", "params: $current, unset: $unset")
        listener.updateParams(current.toList(), unset)
    }
}
