/*
 * Draws a horizontal row of bitmap segments that shows a percentage. A share of the segments is
 * drawn with an icon chosen by warning level, and the rest use the empty icon. The segment count
 * is the measured width divided by a fixed segment width, and it is recomputed in onMeasure and
 * again in onDraw. setPercentage caps its input at 100, sets the warning level and icon, then
 * invalidates. Direction picks whether filling starts at the left or the right.
 */
package app.ray.smartdriver.tracking.gui.controls

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.core.Logger2
import ray.radardetector.R
import app.ray.smartdriver.tracking.gui.WarningBackgroundColor
import app.ray.smartdriver.tracking.gui.WarningLevel

class CameraIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  companion object {
    @JvmField
    var TAG = "CameraIndicator"
  }

  private var percentage: Int = 0
  var warningLevel: WarningLevel = WarningLevel.LowLevel
    private set
  private var backgroundColor: WarningBackgroundColor = WarningBackgroundColor.Default

  private var filledCount = 0
  private var segmentCount = 0

  private var levelIcon: BitmapDrawable
  private val emptyIcon: BitmapDrawable
  private val contentHeight: Int
  private val segmentWidth: Int
  private var configuration: Configuration
  private var direction = IndicatorDirection.LeftLoRight

  init {
    val resources: Resources = context.resources
    levelIcon = resources.getDrawable(R.drawable.camera_indicator_full) as BitmapDrawable
    emptyIcon = resources.getDrawable(R.drawable.camera_indicator_empty) as BitmapDrawable

    val emptyIconHeight = emptyIcon.intrinsicHeight
    val emptyIconWidth = emptyIcon.intrinsicWidth

    contentHeight = emptyIconHeight + paddingTop + paddingBottom
    // Each segment is the empty icon's width plus a 6dp gap, so a 20px icon at density 2 takes
    // 32px.
    segmentWidth = emptyIconWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()

    configuration = resources.configuration

    updateIcon(resources)
  }

  private fun setWarningLevel(percentage: Int) {
    // Thresholds come from whole thirds of the segments. With 10 segments, 10/3 is 3, giving low
    // below 30 and high from 60. With 2 segments both thresholds are 0, so every level is high.
    val lowMediumLevel = (100f / segmentCount) * (segmentCount / 3)
    val mediumHighLevel = (100f / segmentCount) * (segmentCount / 3) * 2

    warningLevel = when {
      percentage < lowMediumLevel -> WarningLevel.LowLevel
      percentage >= mediumHighLevel -> WarningLevel.HighLevel
      else -> WarningLevel.MediumLevel
    }
  }

  fun updateSegments(width: Int) {
    segmentCount = width / segmentWidth
    // Rounds up, so 25% of 10 segments gives 2.5 and fills 3.
    filledCount = Math.ceil(segmentCount.toDouble() * percentage / 100).toInt()
    if (filledCount > segmentCount) filledCount = segmentCount
  }

  fun updateIcon(r: Resources) {
    var drawable = R.drawable.camera_indicator_small
    // Low keeps the small icon, medium uses the medium icon and high uses the full icon.
    when (warningLevel) {
      WarningLevel.MediumLevel -> drawable = R.drawable.camera_indicator_medium
      WarningLevel.HighLevel -> drawable = R.drawable.camera_indicator_full
      WarningLevel.LowLevel -> {}
    }
    levelIcon = r.getDrawable(drawable) as BitmapDrawable
  }

  fun setPercentage(percentage: Int, backgroundColor: WarningBackgroundColor) {
    var percentage = percentage
    if (percentage > 100) {
      Logger2.error(TAG, Exception("Get $percentage"))
      percentage = 100
    }
    this.percentage = percentage
    this.backgroundColor = backgroundColor

    // With zero segments the thresholds would not be finite numbers, so the level is set to low
    // directly.
    if (segmentCount > 0) setWarningLevel(percentage)
    else warningLevel = WarningLevel.LowLevel


    val r = context.resources
    updateIcon(r)

    invalidate()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    if (configuration !== newConfig) {
      configuration = newConfig
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    if (emptyIcon == null) return

    // Reapplies the stored percentage, because a level set before any segments existed was forced
    // to low.
    if (segmentCount == 0 && percentage > 0) {
      setPercentage(percentage, backgroundColor)
    }

    updateSegments(measuredWidth)

    val maxWidth = segmentWidth * segmentCount
    // Centers the row. A width of 330 with 10 segments of 32 leaves 5px on each side, and a
    // negative margin starts at 0.
    val minX = (measuredWidth - maxWidth) / 2
    val startX = if (minX > 0) minX else 0

    for (i in 0 until segmentCount) {
      if (direction == IndicatorDirection.LeftLoRight) {
        val drawable = if (i < filledCount) levelIcon else emptyIcon
        canvas.drawBitmap(drawable.bitmap, startX + i * segmentWidth.toFloat(),
            paddingTop.toFloat(), null)
      } else {
        // Fills from the right end: with 10 segments and 3 filled, indices 7 to 9 use the level
        // icon.
        val drawable = if (segmentCount - i > filledCount) emptyIcon else levelIcon

        canvas.drawBitmap(drawable.bitmap, startX + i * segmentWidth.toFloat(),
            paddingTop.toFloat(), null)
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
    // Height is always the icon height plus vertical padding, whatever the parent's spec allows.
    setMeasuredDimension(viewWidth, contentHeight)

    updateSegments(viewWidth)
  }

  fun setDirection(dir: IndicatorDirection) {
    this.direction = dir
  }
}
