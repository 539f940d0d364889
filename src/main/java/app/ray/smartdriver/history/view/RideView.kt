/*
 * A ConstraintLayout for a ride that exposes an inner holder.
 */
package app.ray.smartdriver.history.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class RideView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Each access creates a new ViewHolder, and none is cached.
     */
    val viewHolder: ViewHolder
        get() = ViewHolder()

    inner class ViewHolder
}
