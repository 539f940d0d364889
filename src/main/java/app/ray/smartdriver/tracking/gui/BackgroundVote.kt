/*
 * Shows a vote panel for the current camera warning as an overlay window added through the
 * WindowManager; the panel slides up from the bottom. showWarning inflates and adds the panel when
 * it is not shown, then fills the title, button texts and yes icon from the warning. While the
 * panel is up, updateDistance and updateProgress drive its progress bar. handleTouch reads
 * gestures: a short tap on the left or right part sends a vote and plays a circular colour reveal
 * that ends by removing the window, and a downward swipe dismisses it. The revealing flag, guarded
 * by lock, keeps showWarning and outside hide calls from disturbing a reveal in progress.
 */
package app.ray.smartdriver.tracking.gui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowManager
import android.widget.FrameLayout

import app.ray.smartdriver.general.CommonUtils

import app.core.AppContainer
import app.core.CameraWarning
import app.core.Logger2
import app.core.SpringInterpolator
import app.core.VoteBinding

import org.joda.time.DateTime
import org.joda.time.Duration

import ray.radardetector.R

import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class BackgroundVote(context: Context) : FrameLayout(context) {
    /**
     * Set by the first initView call; buildLayoutParams and every other binding access need
     * initView to have run first.
     */
    internal lateinit var binding: VoteBinding
    /**
     * Guards one-time inflation, listener setup and tapTolerance, while the panel itself is added
     * to the window again on every show.
     */
    private var viewInitialized: Boolean = false
    /**
     * Obtained on the first ACTION_DOWN, cleared on later ones and recycled on ACTION_CANCEL; the
     * MOVE branch expects it to exist.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Last vertical velocity computed during ACTION_MOVE; ACTION_UP reads it to decide whether the
     * swipe was fast enough to dismiss.
     */
    private var yVelocity = 0f

    /**
     * Touch-down point in view coordinates, used by isTap and as the drag origin; it is reset to
     * zero, and downTime to null, after each ACTION_UP.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime: DateTime? = null

    /**
     * Largest drift in pixels that still counts as a tap: 3% of the shorter screen side, e.g. 32.4
     * px on a 1080-pixel-wide screen.
     */
    private var tapTolerance = 0f

    /**
     * True from the start of a vote reveal until hide finishes; it is changed under lock and is
     * volatile so every thread reads the latest value.
     */
    @Volatile
    private var revealing = false

    private val lock = java.lang.Object()

    /**
     * Orientation the layout params were last built for; updateRotation compares against it so
     * params are rebuilt only on a real change.
     */
    private var portrait = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // If the view already has a size, the slide-in starts now; otherwise onSizeChanged starts
        // it after the first layout, because a slide from height 0 would show nothing.
        if (height > 0) {
            slideIn()
        }
    }

    /**
     * Runs on every size change, including a re-layout after rotation, so the panel slides in
     * again each time.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        slideIn()
    }

    /**
     * Animates translationY from the full height to 0 in 200 ms, so the panel rises from below its
     * own bottom edge.
     */
    private fun slideIn() {
        Logger2.debug("BackgroundVote", "animate")
        with(ObjectAnimator.ofFloat(this, "translationY", this.height.toFloat(), 0f)) {
            duration = 200
            interpolator = SpringInterpolator()
            start()
        }
    }

    /**
     * Returns without action if there is no warning, the warning is already confirmed, or
     * confirmWarning returns false. Otherwise it sends a positive vote with the speed truncated to
     * an integer, then turns the panel into a green confirmation and reveals it.
     */
    private fun votePositive(context: Context) {
        val container = AppContainer.instance
        val warningDisplay = container.cameraWarningDisplay
        val warning = warningDisplay.getCurrentWarning() ?: return
        if (warning.radarPoint.confirmed) {
            return
        }
        val helper = RideActivity
        if (!helper.confirmWarning(context, warning, "Фон")) {
            return
        }

        val locationChangedSubscriber = container.locationChangedSubscriber
        // lastPosition must be non-null here; a null position throws.
        val ccp = locationChangedSubscriber.lastPosition!!
        val velocity = ccp.speed.toInt()
        helper.sendVote(context, warning.radarPoint.id, warning.pointType, warning.radarPoint.source,
            velocity, true)
        warningDisplay.onVoteHidden(warning.radarPoint.id)

        // Leaves only the yes panel visible, with a white check on a green button, before the
        // reveal grows from its centre.
        binding.title.visibility = View.INVISIBLE

        binding.noPanel.visibility = View.INVISIBLE
        binding.yesText.visibility = View.INVISIBLE
        binding.progress.visibility = View.INVISIBLE

        binding.yesIcon.setImageResource(R.drawable.baseline_check)
        binding.yesIcon.setColorFilter(CommonUtils.getColorCompat(context, R.color.white), PorterDuff.Mode.MULTIPLY)
        binding.yesIcon.setBackgroundResource(R.drawable.background_bottom_panel_button_bg_green)

        revealFrom(context, binding.yesPanel, R.drawable.background_bottom_panel_bg_green)
    }

    /**
     * Follows the same order as votePositive, but skips the already-confirmed check and clears the
     * alert before the vote is sent; the panel then shows a red cross and a red reveal.
     */
    private fun voteNegative(context: Context) {
        val container = AppContainer.instance
        val cameraWarningDisplay = container.cameraWarningDisplay
        val warning = cameraWarningDisplay.getCurrentWarning() ?: return

        val helper = RideActivity
        if (!helper.rejectWarning(context, warning, "Фон")) {
            return
        }

        // Clears the ride's active point before the vote is sent and the alert sound is stopped.
        container.tripListener?.let { ride ->
            ride.resetActivePoint()
        }
        container.soundNotificationService.stopSound()

        val locationChangedSubscriber = container.locationChangedSubscriber
        val ccp = locationChangedSubscriber.lastPosition!!
        val velocity = ccp.speed.toInt()
        helper.sendVote(context, warning.radarPoint.id, warning.pointType, warning.radarPoint.source, velocity, false)

        cameraWarningDisplay.onVoteHidden(warning.radarPoint.id)

        // Leaves only the no panel visible for the red reveal.
        binding.title.visibility = View.INVISIBLE
        binding.yesPanel.visibility = View.INVISIBLE
        binding.noText.visibility = View.INVISIBLE
        binding.progress.visibility = View.INVISIBLE

        binding.noIcon.setImageResource(R.drawable.baseline_close)
        binding.noIcon.setColorFilter(CommonUtils.getColorCompat(context, R.color.white),
            PorterDuff.Mode.MULTIPLY)
        binding.noIcon.setBackgroundResource(R.drawable.background_bottom_panel_button_bg_red)

        revealFrom(context, binding.noPanel, R.drawable.background_bottom_panel_bg_red)
    }

    private fun revealFrom(context: Context, viewGroup: View, background: Int) {
        // Sets the flag under lock before the reveal starts, so showWarning and hide(context,
        // false) back off until the animation ends.
        synchronized(lock) {
            revealing = true
        }

        // Centre of the tapped panel in this view's coordinates; the reveal circle grows from this
        // point.
        val x = viewGroup.x + viewGroup.width / 2
        val y = viewGroup.y + viewGroup.height / 2
        // The end radius is the larger side of this view, e.g. 1080 for a 1080 x 400 panel, which
        // covers it from any point inside.
        val maxWidth = max(width, height).toFloat()

        val reveal = ViewAnimationUtils.createCircularReveal(binding.revealBackground,
            x.toInt(), y.toInt(), 0f, maxWidth)
        reveal.addListener(object: Animator.AnimatorListener {
            // Removes the window only once the reveal completes, passing fromAnimation true so the
            // revealing guard is bypassed.
            override fun onAnimationEnd(p0: Animator) {
                hide(context, true)
            }

            override fun onAnimationCancel(p0: Animator) = Unit
            override fun onAnimationStart(p0: Animator) = Unit
            override fun onAnimationRepeat(p0: Animator) = Unit
        })

        binding.revealBackground.setBackgroundResource(background)
        binding.revealBackground.visibility = View.VISIBLE
        reveal.start()
    }

    /**
     * Removes the panel from the window manager if it is shown. While a reveal runs, calls that do
     * not come from the animation are ignored, so a swipe or an outside caller cannot cut the
     * confirmation short; a completed hide clears revealing.
     */
    fun hide(context: Context, fromAnimation: Boolean) {
        Logger2.debug("BackgroundVote", "hide")
        synchronized(lock) {
            if (!isShown) {
                return
            }
            if (!fromAnimation && revealing) {
                return
            }
            Logger2.debug("BackgroundVote", "remove")
            // Setting GONE before removeView means a repeat call stops at the isShown check
            // instead of removing the view twice.
            if (this.visibility == VISIBLE) {
                this.visibility = GONE
                val mWindowManager = getWindowManager(context)
                mWindowManager.removeView(this)
            }
            revealing = false
        }
    }

    /**
     * Shows the hold countdown as a share of 200, e.g. 50 gives 25%. It is ignored when the panel
     * is not shown, and the change is animated on API 24 and later.
     */
    fun updateProgress(holdCountdown: Long) {
        if (!isShown) {
            return
        }
        
        val maxCountdown: Long = 200
        val percent = (holdCountdown.toFloat() * 100 / maxCountdown).toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progress.setProgress(percent, true)
        } else {
            binding.progress.progress = percent
        }
    }

    private fun getLayoutInflater(context: Context): LayoutInflater {
        return context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    // inflate the panel once, reset its controls and add it to the window manager
    private fun initView(context: Context) {
        Logger2.debug("BackgroundVote", "initView")

        // Inflation, the touch listener and tapTolerance are set up only on the first call; the
        // resets below run on every call and undo what the last vote changed.
        if (!viewInitialized) {
            viewInitialized = true

            // Inflates the layout and attaches it to this FrameLayout.
            binding = VoteBinding.inflate(getLayoutInflater(context), this, true)

            // handle touch interactions on the popup as a whole
            setOnTouchListener { view, event ->
                handleTouch(context, view, event)
            }

            val metrics = DisplayMetrics()
            getWindowManager(context).defaultDisplay.getMetrics(metrics)
            tapTolerance = min(metrics.heightPixels, metrics.widthPixels) * 0.03f
        }

        // reset vertical position
        y = 0f

        binding.title.visibility = View.VISIBLE

        binding.yesPanel.visibility = View.VISIBLE
        binding.yesText.visibility = View.VISIBLE
        binding.yesIcon.setImageResource(R.drawable.ic_thumb_up_black_48dp)
        binding.yesIcon.setColorFilter(CommonUtils.getColorCompat(context, R.color.vote_green))
        binding.yesIcon.setBackgroundResource(R.drawable.background_bottom_panel_button_bg)

        binding.noPanel.visibility = View.VISIBLE
        binding.noText.visibility = View.VISIBLE
        binding.noIcon.setImageResource(R.drawable.baseline_thumb_down)
        binding.noIcon.setColorFilter(CommonUtils.getColorCompat(context, R.color.background_red))
        binding.noIcon.setBackgroundResource(R.drawable.background_bottom_panel_button_bg)

        binding.progress.visibility = View.VISIBLE

        // Hides the coloured reveal layer that the last vote left visible.
        binding.revealBackground.visibility = View.GONE

        // Adds the window on each call; showWarning calls this only when the panel is not shown.
        getWindowManager(context).addView(this, buildLayoutParams(context))
    }

    /**
     * Tracks one gesture: ACTION_DOWN records the start, ACTION_MOVE drags the panel down and
     * updates the velocity, and ACTION_UP chooses between a tap vote, a dismiss and a snap back.
     */
    private fun handleTouch(context: Context, view: View, motionEvent: MotionEvent): Boolean {
        val log = Logger2

        val  action = motionEvent.action
        val pointerIndex = motionEvent.actionIndex
        val pointerId = motionEvent.getPointerId(pointerIndex)

        if (action == MotionEvent.ACTION_DOWN) {
            // add a new velocity tracker or reuse existing one
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain()
            } else {
                velocityTracker!!.clear()
            }

            velocityTracker!!.addMovement(motionEvent)

            downX = motionEvent.x
            downY = motionEvent.y
            downTime = DateTime.now()

            log.info("BackgroundVote", "mDownY event.y : " + motionEvent.y)

        } else if (action == MotionEvent.ACTION_UP) {
            log.debug("BackgroundVote", "up motion" + " y = " + motionEvent.y + ", y = " + y + ", mDownY = " + downY)
            // check if user has performed a tap action
            if (isTap(motionEvent)) {
                log.debug("BackgroundVote", "clicked")
                // The tap zones split the width into 22 parts: left of 9.5 votes yes, right of
                // 12.5 votes no, and the middle does nothing; at width 1080 the limits are about
                // 466 and 614 px.
                if (motionEvent.x < width * 9.5 / 22) {
                    votePositive(context)

                } else if (motionEvent.x > width * 12.5 / 22) {
                    voteNegative(context)
                }
            } else if (y > height * 0.7 || yVelocity > 1) {
                hide(context, false)
                val container = AppContainer.instance
                val cameraWarningDisplay = container.cameraWarningDisplay
                val currentWarning = cameraWarningDisplay.getCurrentWarning()
                currentWarning?.let { warning ->
                    cameraWarningDisplay.onVoteHidden(warning.radarPoint.id)
                }

            } else {
                // move view back to its default position
                y = 0f
            }

            // clear down data
            downX = 0f
            downY = 0f
            downTime = null


        } else if (action == MotionEvent.ACTION_MOVE) {
            log.debug("BackgroundVote", "move event.y = " + motionEvent.y + ", y = " + y)
            // inform the velocity tracker about the move so it can create axis-specific velocities
            velocityTracker!!.addMovement(motionEvent)

            // determine velocity
            velocityTracker!!.computeCurrentVelocity(1000 / height)
            yVelocity = velocityTracker!!.getYVelocity(pointerId)

            log.debug("BackgroundVote", "Y velocity: " + yVelocity)


            // move the view (but not upwards)
            if (motionEvent.y > 0) {
                // The drag offset is clamped at 0, so the panel only moves down from its rest
                // position.
                y = max(motionEvent.y - downY, 0f)
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // cancel velocity tracking
            velocityTracker!!.recycle()
            velocityTracker = null
        }

        // allow events through to views under the popup
        return false
    }

    /**
     * A tap must end within tapTolerance of the down point on both axes and less than 500 ms after
     * it; with no recorded down time it is not a tap.
     */
    private fun isTap(motionEvent: MotionEvent): Boolean {
        Logger2.debug("BackgroundVote", "x = " + motionEvent.x + ", down = " + downX + ", delta = " + tapTolerance)
        if (motionEvent.x in downX - tapTolerance..downX + tapTolerance) {
            Logger2.debug("BackgroundVote", "y = " + motionEvent.y + ", down = " + downY + ", delta = " + tapTolerance)
            if (motionEvent.y in downY - tapTolerance..downY + tapTolerance) {
                val downTimeLocal = downTime
                if (downTimeLocal != null) {
                    val duration = Duration(downTimeLocal, DateTime.now())
                    return duration.millis < 500L
                }
            }
        }
        return false
    }

    private fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Builds overlay params that leave the rest of the screen touchable and never take focus. It
     * also resizes binding.container and records portrait, so binding must already be inflated.
     */
    private fun buildLayoutParams(context: Context): WindowManager.LayoutParams {

        val isPortrait = CommonUtils.isPortrait(context)

        val width = if (isPortrait) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT

        val layoutParams = WindowManager.LayoutParams(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT,
            CommonUtils.getOverlayWindowType(),

            // FLAG_WATCH_OUTSIDE_TOUCH is required to receive MotionEvent.ACTION_OUTSIDE events on touches outside the window
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        )

        portrait = CommonUtils.isPortrait(context)
        if (portrait) {
            binding.container.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
        } else {
            val size = Point()
            getWindowManager(context).defaultDisplay.getSize(size)
            // In landscape the container takes two fifths of the display width, e.g. 960 px of
            // 2400, anchored at the bottom-start.
            binding.container.layoutParams.width = size.x * 2 / 5
            layoutParams.gravity = Gravity.BOTTOM or Gravity.START
        }

        return layoutParams
    }

    /**
     * Rebuilds and applies the layout params only when the orientation differs from the last build
     * and the panel is shown.
     */
    fun updateRotation(context: Context) {
        val portraitNow = CommonUtils.isPortrait(context)
        if (portrait != portraitNow && isShown) {
            portrait = portraitNow

            Logger2.info("BackgroundVote", "update rotation: portrait =  to $portraitNow")

            val layoutParams = buildLayoutParams(context)
            getWindowManager(context).updateViewLayout(this, layoutParams)
        }
    }

    /**
     * Shows or refreshes the panel for a warning that shouldShowWarning accepts. The call is
     * dropped while a reveal runs, and the panel is added only if it is not already shown, so
     * repeated calls just update texts, icon and progress.
     */
    fun showWarning(context: Context, warning: CameraWarning) {
        if (!AppContainer.instance.cameraWarningDisplay.shouldShowWarning(context, warning)) {
            Logger2.debug("BackgroundVote", "skip ${warning.radarPoint.id}, distance = ${warning.distance}")
            return
        }
        Logger2.info("BackgroundVote", "show ${warning.radarPoint.id}, distance = ${warning.distance}, confirmed = ${warning.radarPoint.confirmed}")

        synchronized(lock) {
            if (revealing) {
                return
            }
            if (!isShown) {
                initView(context)
            }
        }

        visibility = VISIBLE

        val titleId = when(warning.pointType) {
            PointType.Ambush -> R.string.background_vote_title_ambush_new
            else -> R.string.background_vote_title_new
        }
        binding.title.text = context.getString(titleId)

        val helper = RideActivity
        binding.yesText.text = helper.getWarningButtonText(context, warning, true)
        binding.noText.text = helper.getWarningButtonText(context, warning, false)

        // An already confirmed warning gets the yes button's confirmed look: a white check on
        // green.
        val confirmed = warning.radarPoint.confirmed
        val yesIconId = if (confirmed) R.drawable.baseline_check else R.drawable.ic_thumb_up_black_48dp
        binding.yesIcon.setImageResource(yesIconId)

        val yesIconColorId = if (confirmed) R.color.white else R.color.vote_green
        binding.yesIcon.setColorFilter(CommonUtils.getColorCompat(context, yesIconColorId))

        binding.yesIcon.setBackgroundResource(
            if (confirmed) R.drawable.background_bottom_panel_button_bg_green
            else R.drawable.background_bottom_panel_button_bg)

        updateDistance(context, warning.distance.toFloat())
    }

    /**
     * Maps distance to progress between 50 and 100: a distance of 100 or more gives 100, 40 gives
     * 70, and 0 gives 50.
     */
    fun updateDistance(context: Context, distance: Float) {
        if (overlay == null) {
            return
        }

        Logger2.debug("BackgroundVote", "updateDistance")

        val metrics = DisplayMetrics()
        getWindowManager(context).defaultDisplay.getMetrics(metrics)

        val ratio = (100 - min(distance, 100f)) / 100
        binding.progress.setProgress((100 * (0.5f + (1 - 0.5f) * (1 - ratio))).toInt())
    }

    companion object
}
