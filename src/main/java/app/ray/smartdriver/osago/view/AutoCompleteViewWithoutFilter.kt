/*
 * An auto-complete text field whose typed text never triggers filtering, so editing the text does
 * not open or narrow the suggestion drop-down.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class AutoCompleteViewWithoutFilter : AppCompatAutoCompleteTextView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * The base class filters only when this returns true, so returning false skips filtering on
     * every edit.
     */
    override fun enoughToFilter(): Boolean {
        return false
    }
}
