/*
 * Draws a two-slice ring chart inside a fixed square. setData turns raw values into sweep angles,
 * then onDraw paints the first slice, the remainder slice, and finally a filled circle over the
 * center, so only an outer band of the slices stays visible.
 */
package app.ray.smartdriver.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ray.smartdriver.general.CommonUtils
import ray.radardetector.R

class FinesPremiumPieChart : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val size = 56f * context.resources.displayMetrics.density
    var rectf = RectF(
        0f * context.resources.displayMetrics.density,
        0f * context.resources.displayMetrics.density,
        size,
        size
    )
    private var angles: Array<Float>? = null

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        angles?.let { angles ->
            paint.color = CommonUtils.instance.getColorCompat(context, R.color.finesPremiumRingData)
            // Slices start at -90 degrees, the top, and sweep clockwise. With angles [270, 90] the
            // second slice starts at 180 and ends back at the top.
            canvas.drawArc(rectf, -90f, angles[0], true, paint)

            paint.color = CommonUtils.instance.getColorCompat(context, R.color.finesPremiumRingBackground)
            canvas.drawArc(rectf, angles[0] - 90f, angles[1], true, paint)

            paint.color = CommonUtils.instance.getColorCompat(context, R.color.finesPremiumTipBackground)

            // The radius is half the side minus 6dp truncated to whole pixels. At density 2 that
            // is 56 minus 12, leaving a 12-pixel band.
            canvas.drawCircle(
                ((size / 2) as Float),
                ((size / 2) as Float),
                ((size / 2) as Float - (6 * context.resources.displayMetrics.density).toInt()),
                paint
            )
        }
    }

    // Converts the values in place into sweep angles in degrees
    fun setData(data: Array<Float>) {
        // Values [3, 1] sum to 4 and become [270, 90]. onDraw reads indices 0 and 1, so at least
        // two entries are needed, and a zero sum gives non-finite angles.
        angles = data.sum().let { angle ->
            data.forEachIndexed { i, value ->
                data[i] = value / angle * 360
            }
            data
        }
    }
}
