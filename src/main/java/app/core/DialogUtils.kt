package app.core

import androidx.fragment.app.FragmentActivity

/** Guards against showing a dialog fragment twice or on a finishing activity. */
object DialogUtils {
    fun canShow(activity: FragmentActivity, tag: String): Boolean =
        !activity.isFinishing && activity.supportFragmentManager.findFragmentByTag(tag) == null
}
