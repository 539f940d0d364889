/*
 * A FilledLayoutIcon field that also carries a SuggestCity in city; it starts null, and nothing in
 * this class sets it.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.util.AttributeSet
import app.ray.smartdriver.user.backend.models.SuggestCity

class FilledLayoutCity : FilledLayoutIcon {

    var city: SuggestCity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)
}
