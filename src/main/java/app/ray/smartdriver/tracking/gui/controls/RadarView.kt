/*
 * Draws a radar-style view of nearby speed cameras and fuel stations around the car, rotated so
 * the car's current bearing points up. Position updates arrive through onNewPosition, which keeps
 * only the points within the far ring radius, each with its distance and initial bearing, in two
 * locked lists. onDraw renders each frame into a fresh bitmap: a pulse animation while starting,
 * the range rings and labels, a forward beam when using GPS, then fuel stations, cameras and the
 * car icon on top. Status changes from onLocationStatusChanged choose the icon set, the car's
 * alpha and whether the start animation keeps scheduling redraws.
 */
package app.ray.smartdriver.tracking.gui.controls

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.location.Location
import android.util.AttributeSet
import android.view.View

import androidx.core.graphics.drawable.toBitmap
import app.core.AppContainer
import app.core.Logger2
import app.core.PositionListener
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.fuel.Fuel
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.tracking.model.LocationStatus
import app.ray.smartdriver.tracking.model.PositionInfo

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

import ray.radardetector.R

class RadarView(context: Context, attrs: AttributeSet) : View(context, attrs), PositionListener {

    /**
     * The distance buffer is shared by every instance, so each result must be copied out before
     * the next distanceBetween call overwrites it.
     */
    companion object {
        // Reused output buffer for Location.distanceBetween.
        private val scratchResults = FloatArray(2)

        private fun scaleFactor(maxRadius: Float, orientation: Int): Float {
            return 0f
        }

        // Converts a distance and an initial bearing into an x/y offset relative to the current bearing.
        private fun projectOffset(distance: Float, bearing: Float, stableBearing: Float): FloatArray {
            // Example: distance 1000 m, bearing 90, stableBearing 0 gives rad π/2, so x = 1000 and
            // y ≈ 0, a point straight to the right of the car; the caller subtracts y from the
            // centre so positive y goes up the screen.
            val rad = (bearing - stableBearing) * Math.PI / 180f
            val x = sin(rad) * distance
            val y = cos(rad) * distance
            return floatArrayOf(x.toFloat(), y.toFloat())
        }
    }

    /**
     * The car icon is drawn at the ring centre; carPaint's alpha blinks it during start and dims
     * it when GPS is lost.
     */
    private val carIcon: Bitmap
    private val carPaint = Paint()

    private val fillPaint = Paint()
    /**
     * With alpha 0 and SRC_OUT on the offscreen bitmap, a circle drawn with this paint clears
     * whatever lies inside it, turning a filled disk into a ring band.
     */
    private val cutoutPaint = Paint()
    
    /**
     * Camera icons come in three states (plain, confirmed, active) for each of three shapes;
     * pickIcon chooses among these nine.
     */
    private val iconFrontPlain: Bitmap
    private val iconTwoFrontsPlain: Bitmap
    private val iconAnyPlain: Bitmap
    
    private val iconFrontConfirmed: Bitmap
    private val iconTwoFrontsConfirmed: Bitmap
    private val iconAnyConfirmed: Bitmap
    
    private val iconFrontActive: Bitmap
    private val iconTwoFrontsActive: Bitmap
    private val iconAnyActive: Bitmap
    
    private val fuelIcon: Bitmap
    private val noCamerasPaint = Paint()
    
    private var orientation: Int
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val radiusLabelPaint = Paint()
    private val beamPaint = Paint()
    private val fuelHaloPaint = Paint()

    /**
     * Rebuilt on every GPS frame: a triangle from the car centre to the outer ring.
     */
    var carBeamPath = Path()

    /**
     * Guarded by synchronizing on the list itself, both when onNewPosition fills it and when
     * renderFrame draws it; fuelInRange follows the same rule.
     */
    private val pointsInRange = ArrayList<DistancedPoint>()
    private val fuelInRange = ArrayList<DistancedStation>()
    /**
     * A single matrix reused for every icon, so it is reset before each one is positioned.
     */
    private val drawMatrix = Matrix()

    private var status = LocationStatus.Start
    /**
     * Holds the status before the latest change; renderFrame uses it to keep showing that state
     * while the current one is Stop.
     */
    private var previousStatus: LocationStatus? = null

    /**
     * Null until the first position arrives; renderFrame treats null as bearing 0 and as the
     * signal to blink the car.
     */
    private var lastBearing: Float? = null

    // Frame counter of the start pulse: each ring band lasts 8 frames, 48 wraps back to 8.
    private var pulseStep: Int = 0
    // Whether the blinking car icon's alpha is currently rising.
    private var pulseUp: Boolean = false

    private var beamY = 0f

    init {
        Logger2.debug("RadarView", "init")
        val res = resources
        carIcon = BitmapFactory.decodeResource(res, R.drawable.car)
        carPaint.alpha = 150
        fillPaint.setARGB(32, 255, 255, 255)
        fillPaint.style = Paint.Style.FILL
        cutoutPaint.setARGB(0, 0, 0, 0)
        cutoutPaint.style = Paint.Style.FILL
        cutoutPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        iconFrontPlain = BitmapFactory.decodeResource(res, R.drawable.radar_front_plain)
        iconTwoFrontsPlain = BitmapFactory.decodeResource(res, R.drawable.radar_two_fronts_plain)
        iconAnyPlain = BitmapFactory.decodeResource(res, R.drawable.radar_any_plain)
        iconFrontConfirmed = BitmapFactory.decodeResource(res, R.drawable.radar_front_confirmed)
        iconTwoFrontsConfirmed = BitmapFactory.decodeResource(res, R.drawable.radar_two_fronts_confirmed)
        iconAnyConfirmed = BitmapFactory.decodeResource(res, R.drawable.radar_any_confirmed)
        iconFrontActive = BitmapFactory.decodeResource(res, R.drawable.radar_front_active)
        iconTwoFrontsActive = BitmapFactory.decodeResource(res, R.drawable.radar_two_fronts_active)
        iconAnyActive = BitmapFactory.decodeResource(res, R.drawable.radar_any_active)
        fuelIcon = res.getDrawable(R.drawable.ic_fuel_station, null).toBitmap(
            (18f * context.resources.displayMetrics.density).toInt(),
            (18f * context.resources.displayMetrics.density).toInt()
        )
        noCamerasPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.noCamerasNearby).toFloat()
        noCamerasPaint.color = CommonUtils.getColorCompat(context, R.color.white)
        orientation = context.resources.configuration.orientation
        ringPaint.setARGB(150, 255, 255, 255)
        ringPaint.style = Paint.Style.STROKE
        radiusLabelPaint.setARGB(128, 255, 255, 255)
        beamPaint.style = Paint.Style.FILL
        fuelHaloPaint.style = Paint.Style.FILL
    }

    /**
     * Returns pixels per meter: the pixel distance from the ring centre to a top corner divided by
     * the far radius, so the far ring reaches the corners. Example: centre (540, 1200) is about
     * 1316 px from the corner; 1316 / 2000 ≈ 0.658, so the 500 m ring has a radius of about 329
     * px.
     */
    private fun toPixels(centralPointX: Float, centralPointY: Float, kilometers: Boolean): Float {
        val distance = sqrt((centralPointX * centralPointX + centralPointY * centralPointY).toDouble())
        return (distance / maxRange(kilometers)).toFloat()
    }

    /**
     * A new ARGB bitmap is allocated each frame, so the cutout paint clears only this frame's
     * transparent pixels and never what sits beneath the view.
     */
    private fun renderFrame(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val ctx = context
        val bearing = lastBearing ?: 0f
        // The result of isFirstRun selects the kilometer radii and labels when true, and the
        // quarter-mile radii otherwise.
        val kilometers = CommonUtils.isFirstRun(ctx)
        val widgetWidth = measuredWidth.toFloat()
        val centralPointX = widgetWidth / 2
        // Landscape puts the centre 6/7 down the view; portrait first takes off the controls'
        // minimum size, then goes 8/9 down what is left.
        val centralPointY =
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                measuredHeight.toFloat() * 6 / 7
            } else {
                (measuredHeight.toFloat() - resources.getDimension(R.dimen.controlsMinSize)) * 8 / 9
            }
        val scale = toPixels(centralPointX, centralPointY, kilometers)

        // Stop does not change what is drawn: the previous status is reused, falling back to Start
        // when there is none.
        val computedStatus = if (status == LocationStatus.Stop) {
            previousStatus ?: LocationStatus.Start
        } else {
            status
        }
        if (computedStatus == LocationStatus.Start) {
            // Start pulse: a filled band moves outwards and fades, 8 frames per band.
            val step = pulseStep
            // Steps 0 to 7 of the first run draw nothing. Step 48 draws the innermost disk and is
            // reset to 8, which the increment below turns into 9, so later cycles run 9 to 48.
            if (step in 8..<16 || step == 48) {
                fillPaint.setARGB(48, 255, 255, 255)
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    innerRadius(kilometers) * scale,
                    fillPaint
                )
                if (pulseStep == 48) pulseStep = 8
            } else if (step in 16..<24) {
                // Each later band is a larger filled disk with the previous ring's disk cleared
                // out, fading by 8 alpha per band from 48 down to 16.
                fillPaint.setARGB(40, 255, 255, 255)
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    midRadius(kilometers) * scale,
                    fillPaint
                )
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    innerRadius(kilometers) * scale,
                    cutoutPaint
                )
            } else if (step in 24..<32) {
                fillPaint.setARGB(32, 255, 255, 255)
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    outerRadius(kilometers) * scale,
                    fillPaint
                )
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    midRadius(kilometers) * scale,
                    cutoutPaint
                )
            } else if (step in 32..<40) {
                fillPaint.setARGB(24, 255, 255, 255)
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    farRadius(kilometers) * scale,
                    fillPaint
                )
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    outerRadius(kilometers) * scale,
                    cutoutPaint
                )
            } else if (step in 40..<48) {
                // The last band spreads from the far radius out to twice that radius, past the
                // corners the far ring already reaches.
                fillPaint.setARGB(16, 255, 255, 255)
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    2f * farRadius(kilometers) * scale,
                    fillPaint
                )
                canvas.drawCircle(
                    centralPointX,
                    centralPointY,
                    farRadius(kilometers) * scale,
                    cutoutPaint
                )
            }
            pulseStep++
        }

        // Only three rings are stroked; the far radius sets the scale and appears only in the
        // pulse.
        canvas.drawCircle(
            centralPointX,
            centralPointY,
            innerRadius(kilometers) * scale,
            ringPaint
        )
        canvas.drawCircle(
            centralPointX,
            centralPointY,
            midRadius(kilometers) * scale,
            ringPaint
        )
        canvas.drawCircle(
            centralPointX,
            centralPointY,
            outerRadius(kilometers) * scale,
            ringPaint
        )

        // Label size is 11 scaled pixels, so it follows the user's font scale; each label sits a
        // third of the text size above its ring.
        val labelTextSize = 11 * context.resources.displayMetrics.scaledDensity
        radiusLabelPaint.textSize = labelTextSize
        radiusLabelPaint.textAlign = Paint.Align.CENTER

        // In kilometer mode the label shows the ring's radius number itself (500, 1000, 1500); in
        // mile mode it shows the fixed fractions 1/4, 1/2 and 3/4.
        val innerRadiusLabel = if (kilometers) {
            context.getString(R.string.radar_radiusDistance, innerRadius(true))
        } else {
            context.getString(R.string.radar_radiusDistanceMiles, "1/4")
        }
        val midRadiusLabel = if (kilometers) {
            context.getString(R.string.radar_radiusDistance, midRadius(true))
        } else {
            context.getString(R.string.radar_radiusDistanceMiles, "1/2")
        }
        val farRadiusLabel = if (kilometers) {
            context.getString(R.string.radar_radiusDistance, outerRadius(true))
        } else {
            context.getString(R.string.radar_radiusDistanceMiles, "3/4")
        }
        canvas.drawText(
            innerRadiusLabel, centralPointX,
             centralPointY - innerRadius(kilometers) * scale - labelTextSize / 3, radiusLabelPaint)
        canvas.drawText(
            midRadiusLabel, centralPointX,
            centralPointY - midRadius(kilometers) * scale - labelTextSize / 3, radiusLabelPaint)
        // The outer ring's label is drawn only in portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            canvas.drawText(
                farRadiusLabel, centralPointX,
                centralPointY - outerRadius(kilometers) * scale - labelTextSize / 3, radiusLabelPaint)
        }
        if (computedStatus == LocationStatus.UseGps) {
            // The two lines run from the car to both side edges at height beamY.
            beamY = scaleFactor(centralPointY, orientation)
            canvas.drawLine(centralPointX, centralPointY, 0f, beamY, ringPaint)
            canvas.drawLine(
                centralPointX,
                centralPointY,
                widgetWidth,
                beamY,
                ringPaint
            )
            carBeamPath.reset()
            carBeamPath.moveTo(centralPointX, centralPointY)
            val outerBeamRadius = outerRadius(kilometers) * scale
            val beamHalf = 10 * Math.PI / 180
            // With a 10 degree half angle, tan ≈ 0.176; an outer radius of 987 px gives a half
            // width of about 174 px at the cone's top.
            val beamVerticalExtent = outerBeamRadius * tan(beamHalf).toFloat()
            // Narrow cone from the car up to the outer ring, 10 degrees to each side.
            carBeamPath.lineTo(centralPointX - beamVerticalExtent, centralPointY - outerBeamRadius)
            carBeamPath.lineTo(centralPointX + beamVerticalExtent, centralPointY - outerBeamRadius)
            carBeamPath.close()
            // The fill fades from alpha 0x60 at the car to fully transparent at the outer ring;
            // CLAMP keeps the end colours beyond that span.
            val beamGradient = LinearGradient(
                0f, centralPointY,
                0f, centralPointY - outerBeamRadius,
                    0x60FFFFFF,
                    0x00FFFFFF,
                Shader.TileMode.CLAMP
            )
            beamPaint.shader = beamGradient
            canvas.drawPath(carBeamPath, beamPaint)
        }
        // Fuel stations are drawn before cameras, so a camera icon covers an overlapping station.
        if (Fuel.isFuelAvailable(context)) {
            synchronized(fuelInRange) {
                for (station in fuelInRange) {
                    val projected = projectOffset(
                        station.results[0],
                        station.results[1],
                        bearing
                    )
                    drawMatrix.reset()
                    val dx = projected[0] * scale
                    val dy = projected[1] * scale
                    val rm = centralPointX + dx
                    // Despite its name, this holds the screen y of the station, and rm holds its
                    // screen x.
                    val adjustedBearing = centralPointY - dy

                    drawMatrix.setTranslate(
                        rm - fuelIcon.width / 2,
                        adjustedBearing - fuelIcon.height / 2
                    )

                    fuelHaloPaint.setColor(Color.parseColor("#173797"))
                    // The halo's radius equals the icon's side length of 18 dp, so the icon sits
                    // well inside a 36 dp disk; station icons are not rotated.
                    canvas.drawCircle(
                        rm,
                        adjustedBearing,
                        (18f * context.resources.displayMetrics.density),
                        fuelHaloPaint
                    )

                    canvas.drawBitmap(fuelIcon, drawMatrix, null)
                }
            }
        }
        synchronized(pointsInRange) {
            val tracker = AppContainer.instance.getTripListener()
            val isDrive = tracker != null && tracker.isRideTracking()
            for (d in pointsInRange) {
                // The active point is read again for every camera, so each icon compares against
                // the tracker's value at that moment.
                val activeCamera = AppContainer.instance.getTripListener()
                    ?.getActivePoint()
                val icon = pickIcon(d, activeCamera, isDrive, computedStatus)
                val direction = d.point.direction
                drawMatrix.reset()
                val projected = projectOffset(
                    d.results[0],
                    d.results[1], bearing
                )
                val dx = projected[0] * scale
                val dy = projected[1] * scale
                val rm = centralPointX + dx
                val adjustedBearing = centralPointY - dy

                drawMatrix.setTranslate(
                    rm - icon.width / 2,
                    adjustedBearing - icon.height / 2
                )
                // After centring, the icon is turned about its own centre by the camera's
                // direction less the car's bearing, so it keeps its direction on the rotated map.
                drawMatrix.postRotate(
                    direction.toFloat() - bearing,
                    rm,
                    adjustedBearing
                )
                canvas.drawBitmap(icon, drawMatrix, null)
            }
        }
        drawMatrix.reset()
        drawMatrix.setTranslate(
            centralPointX - carIcon.width / 2, centralPointY - carIcon.height / 2
        )
        // Blinking happens only before any position has arrived and while the status shown is
        // Start.
        if (lastBearing == null && computedStatus == LocationStatus.Start) {
            canvas.drawBitmap(carIcon, drawMatrix, carPaint)
            var alpha = carPaint.alpha
            // The alpha moves in steps of 15 from 150 down to 105, then up to 210, then back down,
            // staying roughly within 105 to 210.
            if (alpha >= 205) {
                alpha -= 15
                pulseUp = false
            } else if (alpha <= 105) {
                alpha += 15
                pulseUp = true
            } else {
                alpha += 15 * (if (!pulseUp) -1 else 1)
            }
            carPaint.alpha = alpha
            // Keeps the start animation running.
            postInvalidateDelayed(pulseStep.toLong())
        } else {
            // Lost GPS dims the car to about a quarter alpha; every other state draws it fully
            // opaque.
            carPaint.alpha = if (computedStatus == LocationStatus.LostGps) 63 else 255
            canvas.drawBitmap(carIcon, drawMatrix, carPaint)
        }
        return bitmap
    }

    /**
     * The far radius both scales the view and is the cutoff for which points are kept.
     */
    private fun maxRange(kilometers: Boolean): Int = farRadius(kilometers)

    private fun pickIcon(
        point: DistancedPoint,
        activeCamera: RadarPoint?,
        driving: Boolean,
        status: LocationStatus
    ): Bitmap {
        // A camera is active only if it is the tracker's active point, a ride is being tracked and
        // GPS is not lost; with lost GPS every camera uses a plain icon.
        val isActive = point.point == activeCamera && driving && status != LocationStatus.LostGps
        return if (isActive) {
            when (point.point.dirType) {
                RadarPoint.PointDirectionType.Any -> iconAnyActive
                RadarPoint.PointDirectionType.Front -> iconFrontActive
                RadarPoint.PointDirectionType.TwoFronts -> iconTwoFrontsActive
                // FrontAndBack and Back have no icons of their own and reuse the front icon of the
                // same state.
                RadarPoint.PointDirectionType.FrontAndBack -> iconFrontActive
                RadarPoint.PointDirectionType.Back -> iconFrontActive
            }
        } else if (point.point.confirmed && status != LocationStatus.LostGps) {
            when (point.point.dirType) {
                RadarPoint.PointDirectionType.Any -> iconAnyConfirmed
                RadarPoint.PointDirectionType.Front -> iconFrontConfirmed
                RadarPoint.PointDirectionType.TwoFronts -> iconTwoFrontsConfirmed
                RadarPoint.PointDirectionType.FrontAndBack -> iconFrontConfirmed
                RadarPoint.PointDirectionType.Back -> iconFrontConfirmed
            }
        } else {
            when (point.point.dirType) {
                RadarPoint.PointDirectionType.Any -> iconAnyPlain
                RadarPoint.PointDirectionType.Front -> iconFrontPlain
                RadarPoint.PointDirectionType.TwoFronts -> iconTwoFrontsPlain
                RadarPoint.PointDirectionType.FrontAndBack -> iconFrontPlain
                RadarPoint.PointDirectionType.Back -> iconFrontPlain
            }
        }
    }

    // Ring radii in meters: round values in kilometers, quarter-mile steps otherwise.
    private fun innerRadius(kilometers: Boolean): Int = if (kilometers) 500 else 402

    /**
     * Mile mode uses meter values close to half, three quarters and one and a quarter miles; the
     * far radius is close to one and a quarter miles in mile mode and 2 km otherwise.
     */
    private fun midRadius(kilometers: Boolean): Int = if (kilometers) 1000 else 805

    private fun outerRadius(kilometers: Boolean): Int = if (kilometers) 1500 else 1207

    private fun farRadius(kilometers: Boolean): Int = if (kilometers) 2000 else 2012

    override fun onLocationStatusChanged(context: Context, status: LocationStatus) {
        // The status being replaced is saved first, so a Stop can fall back to it.
        previousStatus = this.status
        this.status = status
        Logger2.debug("RadarView", "onGpsStatusChanged: status = $status, previous = $previousStatus")
        postInvalidate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.debug("RadarView", "onConfigurationChanged")

        val old = orientation

        // Only a real orientation change triggers a redraw, since the centre point and the outer
        // label depend on it.
        if (old != newConfig.orientation) {
            orientation = newConfig.orientation
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!isInEditMode) {
            // In edit mode nothing is drawn; otherwise the whole frame is built offscreen and
            // copied at the origin.
            canvas.drawBitmap(renderFrame(), 0f, 0f, null)
        }
    }

    override fun onNewPosition(context: Context, position: PositionInfo) {
        lastBearing = position.bearing
        Logger2.debug("RadarView", "onLocationChanged: lastPositionBearing = $lastBearing")
        val container = AppContainer.instance
        // Without a trip listener the update ends here and the lists from the last update stay as
        // they are.
        val tracker = container.getTripListener() ?: return
        var nearestPoints = tracker.getNearestPoints()
        // When the tracker has no list, points within 8_000 are loaded from storage; otherwise the
        // tracker's list is copied so the loop below does not iterate it directly.
        if (nearestPoints == null) {
            Logger2.debug("RadarView", "Nearest points in tracker is null. Load from storage")
            nearestPoints = container.pointStorage.getNearestPoints(
                context,
                position.latitude,
                position.longitude,
                8_000
            )
        } else {
            nearestPoints = ArrayList(nearestPoints)
        }
        var nearestFuelList = tracker.getNearestFuelStations()
        if (nearestFuelList == null) {
            Logger2.debug("RadarView", "Nearest fuel stations in tracker is null. Load from storage")
            nearestFuelList =
                container.pointStorage.getNearestFuelStations(position.latitude, position.longitude, 8_000)
                    .toList()
        } else {
            nearestFuelList = ArrayList(nearestFuelList)
        }
        // The list is cleared and refilled in separate locked steps, so the lock is never held
        // during the distance calls.
        synchronized(pointsInRange) {
            pointsInRange.clear()
        }
        for (point in nearestPoints) {
            Location.distanceBetween(
                position.latitude, position.longitude, point.latitude,
                point.longitude, scratchResults
            )
            // Only points closer than the far radius are kept, 2000 or 2012 meters depending on
            // the mode.
            if (scratchResults[0] < maxRange(CommonUtils.isFirstRun(context))) {
                synchronized(pointsInRange) {
                    // The shared buffer holds the distance at index 0 and the initial bearing at
                    // index 1; the constructor copies both.
                    pointsInRange.add(DistancedPoint(point, scratchResults))
                }
            }
        }
        synchronized(fuelInRange) {
            fuelInRange.clear()
        }
        // Stations follow the same filtering as cameras; their coordinates are converted to Double
        // for distanceBetween.
        for (station in nearestFuelList) {
            Location.distanceBetween(
                position.latitude, position.longitude,
                station.latitude.toDouble(), station.longitude.toDouble(), scratchResults
            )
            if (scratchResults[0] < maxRange(CommonUtils.isFirstRun(context))) {
                synchronized(fuelInRange) {
                    fuelInRange.add(DistancedStation(station, scratchResults))
                }
            }
        }
        invalidate()
    }

    /**
     * Pairs a camera with its distance and initial bearing from the car, which projectOffset turns
     * into screen offsets.
     */
    inner class DistancedPoint(
        val point: RadarPoint,
        results: FloatArray
    ) {
        val results: FloatArray

        init {
            // The copy is what keeps each entry's values fixed while the shared buffer is reused
            // for the next point.
            this.results = results.copyOf()
        }
    }

    /**
     * The fuel station counterpart of DistancedPoint, with the same copied distance and bearing
     * pair.
     */
    inner class DistancedStation(
        val station: FuelStation,
        results: FloatArray
    ) {
        val results: FloatArray

        init {
            this.results = results.copyOf()
        }
    }
}
