// Stand-in for the rightsheet library (eu.okatrych.rightsheet), which no registry here serves:
// a sheet on the right edge of a CoordinatorLayout, moved by its state (no dragging). Only the
// members the app calls.
package eu.okatrych.rightsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.lang.ref.WeakReference

class RightSheetBehavior<V : View> @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    abstract class RightSheetCallback {
        abstract fun onStateChanged(rightSheet: View, newState: Int)
        abstract fun onSlide(rightSheet: View, slideOffset: Float)
    }

    /** Width that stays visible when collapsed. */
    var peekWidth = 0

    /** Whether the sheet may be hidden (state 5); kept for callers, the stand-in does not drag. */
    var isHideable = false

    private var viewRef: WeakReference<V>? = null
    private val callbacks = mutableListOf<RightSheetCallback>()

    var state: Int = STATE_COLLAPSED
        set(value) {
            if (field == value) return
            field = value
            viewRef?.get()?.let { sheet ->
                place(sheet)
                callbacks.forEach { it.onStateChanged(sheet, value) }
            }
        }

    fun addRightSheetCallback(callback: RightSheetCallback) {
        callbacks.add(callback)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        viewRef = WeakReference(child)
        place(child)
        return true
    }

    private fun place(sheet: V) {
        val width = sheet.width.toFloat()
        sheet.translationX = when (state) {
            STATE_EXPANDED -> 0f
            STATE_COLLAPSED -> (width - peekWidth).coerceAtLeast(0f)
            else -> width
        }
        val offset = if (width > 0f) 1f - sheet.translationX / width else 0f
        callbacks.forEach { it.onSlide(sheet, offset) }
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <V : View> from(view: V): RightSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? RightSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with RightSheetBehavior")
        }
    }
}
