package app.core

import android.view.View

/** Click listener that runs its action with the clicked view. */
class ViewClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = action(v)
}
