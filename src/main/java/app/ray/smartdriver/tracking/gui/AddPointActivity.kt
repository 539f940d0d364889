/*
 * Lets the user choose a point type and a speed limit for a new point or for an existing one, then
 * reports or edits that point and closes. onCreate reads the intent extras or the saved state and
 * wires the tiles and buttons. setupViews then turns the incoming speed value into an index into
 * getSpeedLimits and records the starting type and index. Each tap changes pointType or
 * speedLimitIndex through setPointType or updateSpeedLimit, and both of these end in updateState.
 * saveAndFinish compares the current pair with initialType and initSpeedLimitIndex to decide what
 * to send. On phones only the ambush and camera tiles show at first, and the rest appear through
 * showAllControls and scrollToView.
 */
package app.ray.smartdriver.tracking.gui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.core.AddPointScreenBinding
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.Logger2
import app.core.RadarUtils
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.detection.mobile.MobilePointsSync
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.tracking.gui.PointType.*
import app.ray.smartdriver.tracking.model.PositionInfo
import ray.radardetector.R

class AddPointActivity : BaseActivity() {
    private lateinit var binding: AddPointScreenBinding

    /**
     * Required intent extra. Its speed feeds the default speed limit, and the new-point report and
     * the mobile edit message use it.
     */
    lateinit var position: PositionInfo
    var isEdit = false
    /**
     * Identifies the point being edited, and is passed to storage, to the trip listener and to
     * analytics. It is 0 when the extra is missing.
     */
    var pointId = 0L
    private var pointType = PointType.Ambush
    /**
     * Index into the getSpeedLimits list, not a speed. It stays -1 until setupViews resolves it,
     * unless it is restored from saved state.
     */
    private var speedLimitIndex = -1
    /**
     * Index the screen opened with. -1 means not yet resolved, which makes setupViews derive it.
     * Any value at or above 0, including one restored from saved state, skips that step.
     */
    private var initSpeedLimitIndex = -1

    /**
     * Type the screen opened with. Every updateState call and the edit path dereference it, so it
     * must be set before either runs.
     */
    var initialType: PointType? = null
    /**
     * Either the vertical or the horizontal scroll container, chosen by orientation. It is later
     * cast to the matching ScrollView class.
     */
    private var scrollView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddPointScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.isEdit = intent.getBooleanExtra("edit", false)
        this.pointId = intent.getLongExtra("id", 0)
        // The intent carries the value understood by PointType.fromValue. A missing extra defaults to
        // Ambush.
        pointType = PointType.fromValue(intent.getIntExtra("type", Ambush.value))
        // The !! throws if the caller sent no position.
        position = intent.getParcelableExtra("position")!!
        // Unlike the saved-state key of the same name, this extra is a speed value. setupViews
        // converts it to an index.
        speedLimitIndex = intent.getIntExtra("speedLimit", speedLimitIndex)

        window.statusBarColor =
            CommonUtils.instance.getColorCompat(baseContext, R.color.recordStatusBar);

        if (!CommonUtils.instance.isTablet(baseContext)) {
            hideSystemUi()
        }

        // Restoring happens only when both "type" and "speedLimit" exist. Restored values are enum
        // ordinals and list indexes, unlike the intent's type value and speed.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("type") && savedInstanceState.containsKey("speedLimit")) {
                pointType = PointType.values()[savedInstanceState.getInt("type")]
                initialType = PointType.values()[savedInstanceState.getInt("initType")]
                speedLimitIndex = savedInstanceState.getInt("speedLimit")
                // A restored index is at or above 0, so setupViews keeps these values instead of
                // recomputing them from the intent.
                initSpeedLimitIndex = savedInstanceState.getInt("initSpeedLimit")
            }
        }

        Logger2.debug("AddPointActivity", "type = ${pointType.name}")

        binding.speedLowerTap.setOnClickListener { decreaseSpeedLimit() }
        binding.speedHigherTap.setOnClickListener { increaseSpeedLimit() }
        binding.typeBinding.camera.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.stop.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.line.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.tunnel.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.ambush.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.post.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.pair.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.danger.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.allRules.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.publicTransport.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.roadSide.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.paid.setOnClickListener { v -> selectSignType(v) }
        binding.typeBinding.showMore.setOnClickListener { scrollToExtras() }
        binding.scrollPrev?.setOnClickListener { scrollToStart() }
        binding.doneLayout.setOnClickListener { saveAndFinish() }
        binding.cancelLayout.setOnClickListener { closeActivity() }

        // Runs after the listeners are set so the initial selection and the scroll position use
        // the final state.
        setupViews()
    }

    private fun setupViews() {
        // Starts every tile grey. Types without a grey branch in setGrayIcon are left untouched.
        for (type in PointType.values()) {
            setGrayIcon(type)
        }
        // Phones hide ten of the twelve tiles, which leaves ambush, camera and the show-more tile
        // that reveals the rest.
        if (!CommonUtils.instance.isTablet(baseContext)) {
            binding.typeBinding.stop.visibility = View.GONE
            binding.typeBinding.publicTransport.visibility = View.GONE
            binding.typeBinding.pair.visibility = View.GONE
            binding.typeBinding.danger.visibility = View.GONE
            binding.typeBinding.post.visibility = View.GONE
            binding.typeBinding.roadSide.visibility = View.GONE
            binding.typeBinding.line.visibility = View.GONE
            binding.typeBinding.tunnel.visibility = View.GONE
            binding.typeBinding.paid.visibility = View.GONE
            binding.typeBinding.allRules.visibility = View.GONE
            binding.typeBinding.showMore.visibility = View.VISIBLE
            binding.scrollPrev?.visibility = View.GONE
        } else {
            binding.typeBinding.showMore.visibility = View.GONE
        }
        val russia = CountryUtils.instance.isRussia(baseContext)
        // The sixth row of tiles is shown only when CountryUtils reports Russia.
        binding.typeBinding.sixRow.visibility = if (russia) View.VISIBLE else View.GONE

        if (isPortrait()) {
            scrollView = findViewById(R.id.scrollVertical)
        } else {
            scrollView = findViewById(R.id.scrollHorizontal)
        }

        val header = findViewById<TextView>(R.id.header)!!
        header.text =
            baseContext.getString(if (isEdit) R.string.radar_point_editHeader else R.string.radar_point_addHeader)

        // Both initial values are filled only when they were not restored, so a recreated screen
        // keeps the starting point of the first launch.
        if (initialType == null) {
            initialType = pointType
        }
        if (initSpeedLimitIndex == -1) {
            if (speedLimitIndex == -1) {
                speedLimitIndex = getDefaultSpeedLimitIndex(baseContext, position)
            } else {
                var speedLimits = getSpeedLimits(baseContext)
                // The incoming value is converted by toKilometersIfNeeded and then looked up by
                // value. A value the list lacks falls back to index 0, the "no limit" entry.
                speedLimitIndex = RadarUtils.toKilometersIfNeeded(
                    speedLimitIndex,
                    CommonUtils.instance.isFirstRun(baseContext)
                )
                speedLimitIndex =
                    if (speedLimits.contains(speedLimitIndex)) speedLimits.indexOf(
                        speedLimitIndex
                    ) else 0
            }
            initSpeedLimitIndex = speedLimitIndex
        }
        // initialType is already set by this point, as the updateState call inside requires.
        updateSpeedLimit(speedLimitIndex)
        setGrayIcon(Ambush)
        setPointType(pointType)
        updateState()

        if (!CommonUtils.instance.isTablet(baseContext)) {
            // On the first drag the two leading tiles return to full opacity with their labels.
            // Returning false lets the scroll view still handle the movement.
            scrollView!!.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_MOVE -> {
                        binding.scrollPrev?.visibility = View.GONE
                        binding.typeBinding.ambushText.visibility = View.VISIBLE
                        binding.typeBinding.cameraText.visibility = View.VISIBLE
                        setViewAlpha(binding.typeBinding.ambushSign, 1F)
                        setViewAlpha(binding.typeBinding.cameraSign, 1F)
                    }
                }
                false
            }
        }

        if (isEdit) {
            if (initialType != Ambush) {
                // INVISIBLE rather than GONE keeps the tile's space in the layout, so the other
                // tiles do not shift.
                binding.typeBinding.ambush.visibility = View.INVISIBLE
            }
            var scrollTo: View? = null
            if (!CommonUtils.instance.isTablet(baseContext)) {
                // The scroll target depends on the starting type and the orientation. A null
                // target does no scroll, but scrollToView still reveals every tile.
                when (initialType) {
                    Ambush, Camera -> {
                    }
                    StopLine -> scrollTo = if (!isPortrait()) binding.typeBinding.stop else null
                    Police -> scrollTo = binding.typeBinding.post
                    PairBegin -> scrollTo = if (isPortrait()) binding.typeBinding.pair else null
                    PairEnd -> scrollTo = if (isPortrait()) binding.typeBinding.danger else null
                    PublicTransport -> scrollTo =
                        if (!isPortrait()) binding.typeBinding.publicTransport else null
                    else -> scrollTo = binding.typeBinding.post
                }
            }
            scrollToView(scrollTo)
        }
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Converts the starting index to a speed up front on the UI thread. The edit branch and the
     * report branch both use this initialSpeedLimit.
     */
    fun saveAndFinish() {
        val knownSpeedLimits = getSpeedLimits(baseContext)
        val initialSpeedLimit = getSpeedLimitValue(baseContext, knownSpeedLimits, initSpeedLimitIndex)
        if (isEdit) {
            // With nothing changed in edit mode, no work is done and no result is set, so the
            // caller gets the activity's default result.
            if (pointType != initialType || speedLimitIndex != initSpeedLimitIndex) {
                // All edit work runs on a separate thread. The activity finishes at once without
                // waiting, so the outcome only reaches storage, the server and analytics.
                Thread(Runnable {
                    // Single-slot holder that checkSyncAllowed can fill. Its first element is
                    // later passed to logPointSaved.
                    val errorMessageHolder = arrayOf("")
                    val reason = arrayOf("", "")
                    // The last argument tells the check whether the new type is Ambush. The
                    // resulting flag goes to editUserPoint and to analytics.
                    val syncAllowed = Server.checkSyncAllowed(baseContext, errorMessageHolder, reason, pointType == Ambush)
                    val newSpeedLimit = getSpeedLimitValue(baseContext, knownSpeedLimits, speedLimitIndex)
                    val updated = AppContainer.instance.pointStorage.editUserPoint(baseContext, pointId, pointType, newSpeedLimit, syncAllowed)
                    val activeTripDetector = AppContainer.instance.tripListener
                    activeTripDetector?.editNearestPoint(pointId, pointType, newSpeedLimit)
                    // After the local edit, every point that storage returns as pending is sent.
                    Server.syncPoints(baseContext, AppContainer.instance.pointStorage.getPointsToSync(baseContext), "Добавление")
                    val sessionId = Server.generateDeviceId(baseContext)
                    // The edit is sent to the mobile channel only for types that Storage counts as
                    // dynamic, and only while the trip listener reports ride tracking. The message
                    // carries both the old and the new type and limit.
                    if (Storage.isDynamicType(pointType) && AppContainer.instance.tripListener?.isRideTracking() == true) {
                        MobilePointsSync.sender.sendEdit(baseContext, pointId, initialType, initialSpeedLimit, pointType, newSpeedLimit,
                                AccountIdProvider.getAccountId(baseContext, AppContainer.instance.account),
                                sessionId, position.speed.toInt())
                    }
                    AnalyticsHelper.logPointSaved(baseContext, initialType!!, pointType, initialSpeedLimit, newSpeedLimit, pointId, syncAllowed, errorMessageHolder[0], sessionId, Server.extractDeviceSuffix(sessionId), updated)
                }).start()
                setResult(Activity.RESULT_OK)
            }
        } else {
            // A new point is reported with both the chosen speed and the starting speed, each
            // converted by getSpeedLimitValue.
            Server.report(
                baseContext,
                position,
                pointType,
                getSpeedLimitValue(baseContext, knownSpeedLimits, speedLimitIndex),
                initialSpeedLimit,
                getAnalyticsScreenName()
            )
            // The caller gets the chosen type's enum name as "typeName".
            setResult(Activity.RESULT_OK, Intent().putExtra("typeName", pointType.name))
        }
        finish()
    }

    /**
     * Hides the status bar and lets the layout extend under it, then hides the action bar if there
     * is one.
     */
    private fun hideSystemUi() {
        val decorView = window.decorView
        val flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = flags

        supportActionBar?.hide()
    }

    /**
     * Reapplied on each resume and start, because the system may clear these flags while the
     * activity is in the background.
     */
    override fun onResume() {
        super.onResume()
        if (!CommonUtils.instance.isTablet(baseContext)) {
            hideSystemUi()
        }
    }

    /**
     * Used both to pick the scroll container and to choose which cast to apply. The two must
     * agree, or the casts in scrollToStart and scrollToView fail.
     */
    fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Undoes the scrolled state that scrollToView sets: it goes back to the origin, restores the
     * first two signs and their labels, and hides the back button.
     */
    fun scrollToStart() {
        if (isPortrait()) {
            (scrollView as ScrollView).smoothScrollTo(0, 0)
        } else {
            (scrollView as HorizontalScrollView).smoothScrollTo(0, 0)
        }
        binding.scrollPrev?.visibility = View.GONE
        setViewAlpha(binding.typeBinding.ambushSign, 1F)
        setViewAlpha(binding.typeBinding.cameraSign, 1F)
        binding.typeBinding.ambushText.visibility = View.VISIBLE
        binding.typeBinding.cameraText.visibility = View.VISIBLE
    }

    /**
     * The previous selection is greyed first, using the old pointType, so only the new tile shows
     * its coloured image. The four pair variants all colour the same pair tile.
     */
    fun setPointType(type: PointType) {
        setGrayIcon(pointType)
        pointType = type
        val state = binding.typeBinding
        when (type) {
            Ambush -> state.ambushSign.setImageResource(R.drawable.ambush)
            Camera -> state.cameraSign.setImageResource(R.drawable.camera)
            StopLine -> state.stopSign.setImageResource(R.drawable.stopline)
            Police -> state.postSign.setImageResource(R.drawable.police)
            Pair, PairBegin, PairEnd, PairRepeat -> state.pairSign.setImageResource(R.drawable.pair)
            Danger -> state.dangerSign.setImageResource(R.drawable.danger)
            PublicTransport -> state.publicTransportSign.setImageResource(R.drawable.public_transport)
            AllRules -> state.allRulesSign.setImageResource(R.drawable.all)
            RoadSide -> state.roadSideSign.setImageResource(R.drawable.side)
            Line -> state.lineSign.setImageResource(R.drawable.line)
            Tunnel -> state.tunnelSign.setImageResource(R.drawable.tunnel)
            Paid -> state.paidSign.setImageResource(R.drawable.paid)
            else -> {
            }
        }
        updateState()
    }

    fun setViewAlpha(view: ImageView, alpha: Float) {
        view.alpha = alpha
    }

    @Synchronized
    fun updateSpeedLimit(value: Int) {
        var speedLimits = getSpeedLimits(baseContext)
        // The label shows the raw list entry, not the converted value that getSpeedLimitValue
        // saves. An index outside the list throws here.
        binding.speedLimitText.setText(speedLimits!![value].toString())
        // Index 0 holds 0 in every list and stands for "no limit". It hides the lower button and
        // the number and shows the plain sign.
        if (value > 0) {
            binding.speedLower.visibility = View.VISIBLE
            binding.speedLimitText.visibility = View.VISIBLE
            binding.speedLimitSign.setImageResource(R.drawable.speed_limit_on)
        } else {
            binding.speedLower.visibility = View.INVISIBLE
            binding.speedLimitText.visibility = View.INVISIBLE
            binding.speedLimitSign.setImageResource(R.drawable.speed_limit)
        }
        // The higher button disappears at the last index, matching the bound in
        // increaseSpeedLimit.
        if (value < speedLimits.size - 1) {
            binding.speedHigher.visibility = View.VISIBLE
        } else {
            binding.speedHigher.visibility = View.INVISIBLE
        }
        updateState()
    }

    fun scrollToView(needScrollTo: View?) {
        // Reveals all tiles before measuring, because the target's position is read after they
        // become visible.
        showAllControls()
        if (needScrollTo != null) {
            // The 300 ms delay lets the newly shown tiles be laid out, so bottom and right hold
            // real positions. The scroll goes one tile size past the target's far edge: bottom 600
            // and height 200 scroll to y 800.
            handler.postDelayed({
                if (isPortrait()) {
                    (scrollView as ScrollView).smoothScrollTo(
                        0,
                        needScrollTo.bottom + needScrollTo.height
                    )
                } else {
                    (scrollView as HorizontalScrollView).smoothScrollTo(
                        needScrollTo.right + needScrollTo.width,
                        0
                    )
                }
                binding.scrollPrev?.visibility = View.VISIBLE
                // While scrolled, the first two signs drop to half opacity and lose their labels,
                // and the back button appears.
                setViewAlpha(binding.typeBinding.ambushSign, 0.5F)
                setViewAlpha(binding.typeBinding.cameraSign, 0.5F)
                binding.typeBinding.ambushText.visibility = View.GONE
                binding.typeBinding.cameraText.visibility = View.GONE
            }, 300)
        }
    }

    override fun getAnalyticsScreenName(): String = "Добавление объекта"

    fun scrollToExtras() {
        scrollToView(binding.typeBinding.post)
    }

    /**
     * Does nothing on tablets, where setupViews never hid the tiles. In Germany the
     * public-transport and paid tiles stay INVISIBLE, so the grid keeps its shape.
     */
    fun showAllControls() {
        if (CommonUtils.instance.isTablet(baseContext)) {
            return
        }

        binding.typeBinding.stop.visibility = View.VISIBLE
        val germany = CountryUtils.instance.isGermany(baseContext)
        binding.typeBinding.publicTransport.visibility = if (germany) View.INVISIBLE else View.VISIBLE
        binding.typeBinding.paid.visibility = if (!germany) View.VISIBLE else View.INVISIBLE
        binding.typeBinding.allRules.visibility = View.VISIBLE
        binding.typeBinding.line.visibility = View.VISIBLE
        binding.typeBinding.roadSide.visibility = View.VISIBLE
        binding.typeBinding.tunnel.visibility = View.VISIBLE
        binding.typeBinding.allRules.visibility = View.VISIBLE
        binding.typeBinding.pair.visibility = View.VISIBLE
        binding.typeBinding.danger.visibility = View.VISIBLE
        binding.typeBinding.post.visibility = View.VISIBLE
        binding.typeBinding.showMore.visibility = View.GONE
    }

    /**
     * The list is fetched again on each tap, so its length follows the current country and
     * isFirstRun setting.
     */
    fun increaseSpeedLimit() {
        var speedLimits = getSpeedLimits(baseContext)

        if (speedLimitIndex == speedLimits!!.size - 1) {
            return
        }
        speedLimitIndex++
        updateSpeedLimit(speedLimitIndex)
    }

    /**
     * Stops at index 0, the "no limit" entry.
     */
    fun decreaseSpeedLimit() {
        if (speedLimitIndex == 0) {
            return
        }
        speedLimitIndex--
        updateSpeedLimit(speedLimitIndex)
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size. It is drawn with saturation 0 and paint
     * alpha 128, so the icon appears desaturated and about half transparent.
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val width = bmpOriginal.getWidth();
        val height = bmpOriginal.getHeight();
        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        val c = Canvas(bmpGrayscale);
        val paint = Paint();
        val cm = ColorMatrix();
        cm.setSaturation(0F);

        val f = ColorMatrixColorFilter(cm);
        paint.colorFilter = f;
        paint.alpha = 128;
        c.drawBitmap(bmpOriginal, 0F, 0F, paint);
        return bmpGrayscale;
    }

    /**
     * Maps an index to the speed that gets stored. When isFirstRun is false, the entry is scaled
     * by 1.6 and truncated, so index 11 of the 5-step list is 55 and yields 88. When it is true,
     * the entry is returned unchanged.
     */
    fun getSpeedLimitValue(c: Context, speedLimits: List<Int>, speedLimitIndex: Int): Int {
        var speedLimit = speedLimits!![speedLimitIndex]
        val isFirstRun = CommonUtils.instance.isFirstRun(c)
        // Non-metric limits are converted from mph to km/h
        return if (!isFirstRun) (speedLimit * 1.6).toInt() else speedLimit
    }

    /**
     * Maps a tapped tile's id to its type. The post tile means Police and the pair tile means
     * plain Pair. Any other id is logged and then throws.
     */
    fun selectSignType(v: View) {
        var type: PointType
        when (v.id) {
            R.id.allRules -> type = AllRules
            R.id.ambush -> type = Ambush
            R.id.camera -> type = Camera
            R.id.danger -> type = Danger
            R.id.line -> type = Line
            R.id.paid -> type = Paid
            R.id.pair -> type = Pair
            R.id.post -> type = Police
            R.id.publicTransport -> type = PublicTransport
            R.id.roadSide -> type = RoadSide
            R.id.stop -> type = StopLine
            R.id.tunnel -> type = Tunnel
            else -> {
                Logger2.error("AddPointActivity", Exception("Unknown sign tapped"))
                throw IllegalStateException("Unknown sign tapped")
            }
        }
        setPointType(type)
    }

    /**
     * Decodes the coloured drawable and shows a greyed copy made by toGrayscale, decoding again on
     * each call. Only these twelve types have a grey branch, and any other type leaves its image
     * unchanged.
     */
    fun setGrayIcon(type: PointType) {
        val state = binding.typeBinding
        when (type) {
            Ambush -> {
                var ambush = BitmapFactory.decodeResource(resources, R.drawable.ambush)
                var ambushGray = toGrayscale(ambush)
                state.ambushSign.setImageBitmap(ambushGray)
            }
            Camera -> {
                var camera = BitmapFactory.decodeResource(resources, R.drawable.camera)
                var cameraGray = toGrayscale(camera)
                state.cameraSign.setImageBitmap(cameraGray)
            }
            StopLine -> {
                var stop = BitmapFactory.decodeResource(resources, R.drawable.stopline)
                var stopGray = toGrayscale(stop)
                state.stopSign.setImageBitmap(stopGray)
            }
            Police -> {
                var post = BitmapFactory.decodeResource(resources, R.drawable.police)
                var postGray = toGrayscale(post)
                state.postSign.setImageBitmap(postGray)
            }
            Pair -> {
                var pair = BitmapFactory.decodeResource(resources, R.drawable.pair)
                var postGray = toGrayscale(pair)
                state.pairSign.setImageBitmap(postGray)
            }
            Danger -> {
                var danger = BitmapFactory.decodeResource(resources, R.drawable.danger)
                var dangerGray = toGrayscale(danger)
                state.dangerSign.setImageBitmap(dangerGray)
            }
            PublicTransport -> {
                var transport = BitmapFactory.decodeResource(resources, R.drawable.public_transport)
                var transportGray = toGrayscale(transport)
                state.publicTransportSign.setImageBitmap(transportGray)
            }
            AllRules -> {
                var all = BitmapFactory.decodeResource(resources, R.drawable.all)
                var allGray = toGrayscale(all)
                state.allRulesSign.setImageBitmap(allGray)
            }
            RoadSide -> {
                var sign = BitmapFactory.decodeResource(resources, R.drawable.side)
                var signGray = toGrayscale(sign)
                state.roadSideSign.setImageBitmap(signGray)
            }
            Line -> {
                var sign = BitmapFactory.decodeResource(resources, R.drawable.line)
                var signGray = toGrayscale(sign)
                state.lineSign.setImageBitmap(signGray)
            }
            Tunnel -> {
                var sign = BitmapFactory.decodeResource(resources, R.drawable.tunnel)
                var signGray = toGrayscale(sign)
                state.tunnelSign.setImageBitmap(signGray)
            }
            Paid -> {
                var sign = BitmapFactory.decodeResource(resources, R.drawable.paid)
                var signGray = toGrayscale(sign)
                state.paidSign.setImageBitmap(signGray)
            }
            else -> {
            }
        }
    }

    /**
     * The done label changes only in portrait, where doneText is dereferenced. In edit mode it
     * reads OK when type and index match their starting values and Save otherwise, and a new point
     * reads Add.
     */
    fun updateState() {
        if (isPortrait()) {
            binding.doneText!!.text = baseContext.getString(
                if (isEdit) if (pointType == initialType && speedLimitIndex == initSpeedLimitIndex) R.string.radar_point_ok else R.string.radar_point_save else R.string.radar_point_add
            )
        }
        Logger2.debug("AddPointActivity", "speedLimit = ${speedLimitIndex}")
        Logger2.debug("AddPointActivity", "initSpeedLimit = ${initSpeedLimitIndex}")
        Logger2.debug("AddPointActivity", "type = ${pointType.name}")
        Logger2.debug("AddPointActivity", "initial type = ${initialType!!.name}")
    }

    /**
     * Stores the type as an enum ordinal and the speed limit as an index. onCreate reads both back
     * with PointType.values() and the speedLimit check.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", pointType.ordinal)
        outState.putInt("initType", initialType!!.ordinal)
        outState.putInt("speedLimit", speedLimitIndex)
        outState.putInt("initSpeedLimit", initSpeedLimitIndex)
    }

    override fun onStart() {
        super.onStart()
        if (!CommonUtils.instance.isTablet(baseContext)) {
            hideSystemUi()
        }
    }

    companion object {
        /**
         * Returns the speed steps the picker walks through. Every list starts with 0, the "no
         * limit" entry. When isFirstRun is true the country picks the list, with Russia checked
         * before Germany. Otherwise one 5-step list from 0 to 80 is used for every country.
         */
        fun getSpeedLimits(c: Context): List<Int> {
            val isFirstRun = CommonUtils.instance.isFirstRun(c)
            if (isFirstRun) {
                if (CountryUtils.instance.isRussia(c))
                    return listOf(
                        0,
                        40,
                        50,
                        60,
                        70,
                        80,
                        90,
                        100,
                        110,
                        130
                    )
                else if (CountryUtils.instance.isGermany(c)) return listOf(
                    0,
                    30,
                    40,
                    50,
                    60,
                    70,
                    80,
                    100,
                    130
                )
                else return listOf(
                    0,
                    10,
                    20,
                    30,
                    40,
                    50,
                    60,
                    70,
                    80,
                    90,
                    100,
                    110,
                    120,
                    130
                )
            } else {
                return listOf(
                    0,
                    5,
                    10,
                    15,
                    20,
                    25,
                    30,
                    35,
                    40,
                    45,
                    50,
                    55,
                    60,
                    65,
                    70,
                    75,
                    80
                )
            }
        }

        /**
         * Picks a default speed from country, the isFirstRun setting and whether position.speed is
         * above 80. A speed of exactly 80 takes the lower branch, so in Russia with isFirstRun it
         * gives 60.
         */
        fun getDefaultSpeedLimit(c: Context, position: PositionInfo): Int {
            val isFirstRun = CommonUtils.instance.isFirstRun(c)
            if (CountryUtils.instance.isGermany(c)) {
                if (position.speed > 80) {
                    return if (isFirstRun) 100 else 60
                } else {
                    return if (isFirstRun) 50 else 30
                }
            } else if (CountryUtils.instance.isRussia(c)) {
                if (position.speed > 80) {
                    return if (isFirstRun) 90 else 55
                } else {
                    return if (isFirstRun) 60 else 35
                }
            } else if (position.speed > 80) {
                return if (isFirstRun) 100 else 60
            } else return if (isFirstRun) 50 else 30
        }

        /**
         * Returns the index of getDefaultSpeedLimit's value in the matching getSpeedLimits list,
         * and the two functions must be changed together. For example, with Russia, isFirstRun
         * true and speed 95 it returns 6, and index 6 of the Russia list is 90. With Germany,
         * isFirstRun false and speed 50 it returns 6, and index 6 of the 5-step list is 30.
         */
        fun getDefaultSpeedLimitIndex(c: Context, position: PositionInfo): Int {
            val isFirstRun = CommonUtils.instance.isFirstRun(c)
            if (CountryUtils.instance.isGermany(c)) {
                if (position.speed > 80) {
                    return if (isFirstRun) 7 else 12
                } else {
                    return if (isFirstRun) 3 else 6
                }
            } else if (CountryUtils.instance.isRussia(c)) {
                if (position.speed > 80) {
                    return if (isFirstRun) 6 else 11
                } else {
                    return if (isFirstRun) 3 else 7
                }
            } else if (position.speed > 80) {
                return if (isFirstRun) 10 else 12
            } else return if (isFirstRun) 5 else 6
        }
    }
}
