/*
 * Shows a stop zone overlay along the bottom of the screen that lights up and vibrates while a
 * touch point reported from outside is inside it. show and hide add and remove the view under
 * lock. Adding inflates the layout once and sizes the view with createLayoutParams, using the
 * orientation and the widget size setting. onTouch compares each point with isTouchInside and
 * changes the highlight only when the point enters or leaves the zone. updateRotation lays the
 * view out again when the orientation no longer matches the one stored in portrait.
 */
package app.ray.smartdriver.tracking.gui

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.core.BackgroundStopZoneBinding
import app.core.Logger2
import app.core.Settings2
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.gui.BackgroundWidgetSize
import ray.radardetector.R

class BackgroundStopZone(context: Context) : FrameLayout(context) {

    var _binding: BackgroundStopZoneBinding? = null

    private val binding: BackgroundStopZoneBinding
        get() = _binding!!

    var inflated: Boolean = false
    /**
     * The last in-or-out state, so onTouch reacts only to changes and does not vibrate on every
     * move inside the zone.
     */
    var inZone = false

    /**
     * The orientation used for the current layout; updateRotation compares against it.
     */
    var portrait: Boolean = true
    var scaledDensity = 0f
    val lock = Object()

    /**
     * Adds the view on every call, so callers must hold lock and have checked isShown, as show
     * does.
     */
    fun init(c: Context) {
        Logger2.debug("BackgroundStopZone", "initView")

        run {

            if (!inflated) {
                inflated = true

                _binding = BackgroundStopZoneBinding.inflate(getInflater(c), this, true)
            }
            val wm = getWindowManager(c)

            @Suppress("DEPRECATION")
            val metrics = DisplayMetrics().apply {
                wm.defaultDisplay.getMetrics(this)
            }
            scaledDensity = metrics.scaledDensity

            wm.addView(this, createLayoutParams(c))
        }

        Logger2.debug("BackgroundStopZone", "init width $width, height $height")
    }

    /**
     * Besides building the window params, this updates portrait and changes the container's own
     * width and height. Example: a landscape screen 2000 px wide gives a container 800 px wide,
     * anchored bottom-start.
     */
    fun createLayoutParams(c: Context) : WindowManager.LayoutParams {

        portrait = CommonUtils.instance.isPortrait(c)
        var width = if (portrait) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT

        val lp = WindowManager.LayoutParams(
                width,
                LayoutParams.WRAP_CONTENT,
                CommonUtils.instance.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )

        if (portrait) {
            binding.stopZoneContainer.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.BOTTOM
        } else {
            @Suppress("DEPRECATION")
            val size = Point().apply {
                getWindowManager(c).defaultDisplay.getSize(this)
            }
            binding.stopZoneContainer.layoutParams.width = size.x * 2 / 5
            lp.gravity = Gravity.BOTTOM or Gravity.START
        }

        val params = binding.stopZoneContainer.layoutParams
        val settings = Settings2.get(c)
        // Height comes from a dimension resource chosen by the user's widget size setting, in both
        // orientations.
        val resId =
            when (settings.backgroundWidgetSize) {
                BackgroundWidgetSize.Big -> R.dimen.backgroundStopZoneBigHeight
                BackgroundWidgetSize.Small -> R.dimen.backgroundStopZoneHeight
            }
        val height = resources.getDimension(resId).toInt()
        params.height = height

        return lp
    }

    fun setActive(c: Context, value: Boolean) {
        binding.stopZoneContainer.setBackgroundResource(if (value) R.drawable.stop_zone_bg_active else R.drawable.stop_zone_bg)
        if (value) {
            binding.stopIcon.setColorFilter(CommonUtils.instance.getColorCompat(c, R.color.semitransparent_black_background))
        } else {
            binding.stopIcon.clearColorFilter()
        }
        binding.stopText.setTextColor(CommonUtils.instance.getColorCompat(c, if (value) R.color.my_primary_text_default_material_light else R.color.my_primary_text_default_material_dark))
    }

    fun vibrate(c: Context) {
        val vib = c.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists from API 26; older devices use the duration-only call, here 100
        // ms in both cases.
        if (Build.VERSION.SDK_INT >= 26) {
            vib.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vib.vibrate(100)
        }
    }

    fun getInflater(c: Context): LayoutInflater =
        c.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    fun getWindowManager(c: Context): WindowManager {
        return c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Takes no lock itself; hide wraps it in lock.
     */
    fun remove(c: Context) {
        if (!isShown) {
            return
        }
        Logger2.debug("BackgroundStopZone", "remove")

        val wm = getWindowManager(c)
        wm.removeView(this)
    }

    fun hide(c: Context) {
        Logger2.debug("BackgroundStopZone", "hide")

        synchronized(lock) {
            remove(c)
        }
    }

    fun show(context: Context) {
        Logger2.debug("BackgroundStopZone", "show")

        synchronized(lock) {
            if (isShown) {
                return
            }

            init(context)
        }
    }

    fun onTouch(c: Context, x: Int, y: Int) {
        var newInZone = isTouchInside(c, x, y)
        // Entering the zone highlights it and vibrates once; leaving only removes the highlight.
        if (!inZone && newInZone) {
            inZone = true
            setActive(c, true)
            vibrate(c)
        }
        if (inZone && !newInZone) {
            inZone = false
            setActive(c, false)
        }
    }

    fun isTouchInside(c: Context, x: Int, y: Int): Boolean {
        val size = Point().apply {
            getWindowManager(c).defaultDisplay.getSize(this)
        }

        Logger2.debug("BackgroundStopZone", "y = $y, size.y = ${size.y}, height = $height")
        // Uses the view's measured height and width, which are 0 until it has been laid out.
        // Example: a screen height of 2000 and a view height of 300 give an active band where y is
        // from 1700 to 2000.
        val yActiveZone = size.y - height
        val xMin = 0
        val xMax = width

        // In portrait the zone spans the whole width, so only the vertical position matters
        return y <= size.y && y >= yActiveZone &&
                (CommonUtils.instance.isPortrait(c) || (x >= xMin && x <= xMax))
    }

    fun updateRotation(c: Context) {
        val newPortrait = CommonUtils.instance.isPortrait(c)
        // Does nothing while hidden; the next show builds fresh params anyway. createLayoutParams
        // also sets portrait again.
        if (portrait != newPortrait && isShown) {
            portrait = newPortrait
            Logger2.info("BackgroundStopZone", "update rotation: portrait =  to $newPortrait")
            getWindowManager(c).updateViewLayout(this, createLayoutParams(c))
        }
    }

    companion object
}
