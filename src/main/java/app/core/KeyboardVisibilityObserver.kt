package app.core

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** Tells when the system keyboard opens or closes over an activity (its visible frame shrinks by more than a quarter). */
object KeyboardVisibilityObserver {
    fun observe(activity: Activity, listener: (visible: Boolean) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
        val content: View = activity.findViewById<View>(android.R.id.content)!!
        var visible: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            content.getWindowVisibleDisplayFrame(frame)
            val height = content.rootView.height
            val now = height > 0 && height - frame.bottom > height / 4
            if (now != visible) {
                visible = now
                listener(now)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }
}
