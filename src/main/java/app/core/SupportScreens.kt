package app.core

import android.app.Activity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.AnalyticsActivity
import org.json.JSONObject

/**
 * Stand-in for the support chat: the chat SDK (its GUI and KnowledgeBaseModule) is not served, so
 * each support path opens the support e-mail (SupportDialogs.SupportEmailFactory) in its place.
 */
object SupportScreens {
    fun trackScreen(activity: Activity) {
        val screen = (activity as? AnalyticsActivity)?.getAnalyticsScreenName() ?: activity.javaClass.simpleName
        AnalyticsHelper.logEvent("Support opened", JSONObject().put("screen", screen))
        activity.startActivity(SupportDialogs.SupportEmailFactory.createSupportEmailIntent(activity, screen))
    }

    /** Opens support from the settings' feedback row (the request is recorded). */
    fun open(activity: Activity) {
        SupportDialogs.trackSupportRequested(activity)
    }

    /** Remote config can switch the support chat off. */
    fun isDisabled(): Boolean = SupportDialogs.isSupportChatDisabled()
}
