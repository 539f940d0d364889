/*
 * Adds a filled background and a bottom border line to MaterialFrameLayout's input states. Each
 * state override first lets the base class update its own state and then recolours the border: the
 * active colour and InputBorder height on reset, the border colour and InputBorderThink height
 * when passive, and the error colour on error. Subclasses must call initAttributes after inflating
 * a layout that contains layoutFilled and bottomBorder, because the later methods dereference
 * those views with !!.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.text.TextUtils
import ray.radardetector.R

abstract class FilledFrameLayout : MaterialFrameLayout {
    var bottomBorder: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun initAttributes(
        c: Context, attrs: TypedArray,
        errorRes: Int, activeRes: Int,
        passiveRes: Int, hintRes: Int,
        emptyRes: Int, borderColorRes: Int
    ) {
        super.initAttributes(
            c,
            attrs,
            errorRes,
            activeRes,
            passiveRes,
            hintRes,
            emptyRes,
            borderColorRes
        )
        // Both views are looked up through rootView rather than this view, so the search covers
        // the whole hierarchy this view currently belongs to.
        layoutFilled = rootView.findViewById(R.id.layoutFilled)
        bottomBorder = rootView.findViewById(R.id.bottomBorder)
    }

    override fun resetErrorState() {
        super.resetErrorState()
        bottomBorder!!.setBackgroundColor(activeColor)
        setBottomBorderHeight(R.dimen.InputBorder)
        showHelperText()
    }

    override fun applyPassiveState() {
        super.applyPassiveState()
        bottomBorder!!.setBackgroundColor(borderColor)
        setBottomBorderHeight(R.dimen.InputBorderThink)
        showHelperText()
    }

    override fun showError() {
        super.showError()
        bottomBorder!!.setBackgroundColor(errorColor)
        // The label takes the error colour only when a hint exists; with an empty hint its colour
        // is left as the base class set it.
        if (!TextUtils.isEmpty(hint)) {
            tvLabel!!.setTextColor(errorColor)
        }
    }

    fun setBottomBorderHeight(resHeight: Int) {
        val layoutParams = bottomBorder!!.layoutParams
        // The dimension resource is converted to whole pixels, and the params are assigned back so
        // the border requests a new layout at the new height.
        layoutParams.height = resources.getDimensionPixelSize(resHeight)
        bottomBorder!!.layoutParams = layoutParams
    }

    fun applyFilledState(color: Int, labelText: String?) {
        val layoutBg = layoutFilled!!.background
        // SRC_ATOP tints the existing background drawable with the colour while keeping its shape
        // and alpha. The label is then set, with null shown as empty text, and the passive state
        // is applied last.
        layoutBg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        layoutFilled!!.background = layoutBg
        tvLabel!!.text = labelText ?: ""
        applyPassiveState()
    }
}
