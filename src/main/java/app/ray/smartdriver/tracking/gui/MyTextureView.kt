/*
 * A TextureView subclass that only forwards the three standard view constructors, so it can be
 * created from code or from XML layouts.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class MyTextureView: TextureView {
    constructor(context: Context)
    : super(context)

    constructor(context: Context, attrs: AttributeSet)
    : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
    : super(context, attrs, defStyleAttr)
}
