/*
 * Renders one row of the fines list, filling it either from an unpaid or in-process fine or from a
 * payment record. A caller gets a ViewHolder once per row view and calls updateFine or
 * updatePayment on each bind; both set the date, amount, pay button or status badge, description
 * text, photo flag and dividers, then start a map load. The map load runs on a Main-thread
 * coroutine scope and is tracked in mapJob, so a rebind cancels the previous load for the same
 * view. updateMap shows a cached snapshot when one exists; otherwise it draws the recorded track
 * around the fine time, or the fine's map box, on a MapView and caches a snapshot of the result.
 */
package app.ray.smartdriver.fines.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface.BOLD
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.FinesDataAdapter
import app.ray.smartdriver.fines.fragment.FinesDetailsFragment
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.Payment
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.fines.model.getAmountSale
import app.ray.smartdriver.fines.model.getFineTime
import app.ray.smartdriver.history.AccountAdapter
import app.ray.smartdriver.settings.gui.PointTypesActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import app.core.AppContainer
import app.core.PluralUtils
import app.core.Position
import app.core.TextUtils2
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R

/**
 * Row view whose children come from the layout it is inflated from; all lookups in ViewHolder and
 * updatePayment go through this view's findViewById.
 */
class FineListItemView : LinearLayout {

    /**
     * Main-dispatcher scope so that map loading code can touch views directly; only the job in
     * mapJob is ever cancelled, never the scope itself.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Handle of the latest map load for this row, replaced on every updateFine or updatePayment
     * call.
     */
    private var mapJob: Job? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    /**
     * Resolves every child view once when it is constructed, so it must only be created after the
     * row's layout is in place.
     */
    inner class ViewHolder() {
        // The !! makes construction throw if the layout lacks any of these ids.
        private val pay: MaterialButton = findViewById<MaterialButton>(R.id.pay)!!
        private val date: TextView = findViewById<TextView>(R.id.date)!!
        private val amount: TextView = findViewById<TextView>(R.id.amount)!!
        private val tvFineStatus: TextView = findViewById<TextView>(R.id.tvFineStatus)!!
        private val tvFullPrice: TextView = findViewById<TextView>(R.id.tvFullPrice)!!
        private val tvTimeLeft: TextView = findViewById<TextView>(R.id.tvTimeLeft)!!
        private val tvDocInfo: TextView = findViewById<TextView>(R.id.tvDocInfo)!!
        private val ivFinePhoto: ImageView = findViewById<ImageView>(R.id.ivFinePhoto)!!
        private val fineTopDivider: View = findViewById<View>(R.id.fineTopDivider)!!
        private val mapDivider: View = findViewById<View>(R.id.mapDivider)!!
        private val divider: View = findViewById<View>(R.id.divider)!!
        private val groupDivider: View = findViewById<View>(R.id.groupDivider)!!
        // These three are public because they are handed to the companion's updateMap, which has
        // no access to the holder.
        val mapPlaceholder: ImageView = findViewById<ImageView>(R.id.mapPlaceholder)!!
        val mapLoading: ProgressBar = findViewById<ProgressBar>(R.id.mapLoading)!!
        val mapView: MapView = findViewById<MapView>(R.id.mapView)!!
        private val articleDescription: TextView = findViewById<TextView>(R.id.articleDescription)!!
        private val fineLoading: View = findViewById<View>(R.id.fineLoading)!!

        // Only for fines whose payment status is None or InProcess; any other status reaches the
        // throw in the when below after the row has been partly updated.
        fun updateFine(
            c: Context, activity: FinesActivity, fine: Fine, fromPush: Boolean,
            isActual: Boolean, lastIsExpanded: Boolean, groupId: Int, childPosition: Int, showDocInfo: Boolean
        ) {
            updateInfringementDateTime(this.date, fine.fineDate)
            updateAmount(this.amount, fine.amount, fine.saleActive, fine.getAmountSale())
            updateSaleNow(this.amount, this.tvFullPrice, fine)
            // An in-process fine shows a status badge instead of the pay button and no countdown.
            if (fine.paymentStatus == PaymentStatus.InProcess) {
                this.pay.visibility = View.GONE
                this.tvFineStatus.visibility = View.VISIBLE
                tvTimeLeft.visibility = View.GONE
            } else {
                pay.visibility = View.VISIBLE
                tvFineStatus.visibility = View.GONE
                // With an active sale, the countdown shows days left on the discount; without a
                // sale date the countdown line is hidden.
                if (fine.saleActive) {
                    val saleDate = fine.saleDate
                    if (saleDate != null) {
                        val left = FinesDetailsFragment.getLeftDays(saleDate).toInt()
                        val plural = PluralUtils.getPlural(
                            left,
                            resources.getStringArray(R.array.DaysPlural)
                        )
                        tvTimeLeft.text = "-50% " + context.getString(
                            R.string.FinesDetailActivityDiscountDate, "$left $plural"
                        )
                        tvTimeLeft.visibility = View.VISIBLE
                    } else {
                        tvTimeLeft.visibility = View.GONE
                    }
                } else if (fine.orderDate == null) {
                    tvTimeLeft.visibility = View.GONE
                } else {
                    // Without an explicit payBefore date, the deadline falls back to the order
                    // date plus 60 days.
                    val payBefore = fine.payBeforeDate ?: fine.orderDate!!.plusDays(60)
                    // A deadline already in the past shows the overdue text instead of a day
                    // count.
                    if (payBefore.isBeforeNow) {
                        tvTimeLeft.setText(R.string.FinesDetailActivityOverdue)
                    } else {
                        val left = FinesDetailsFragment.getLeftDays(payBefore).toInt()
                        tvTimeLeft.text = context.getString(
                            R.string.FinesDetailActivityDaysLeft, "$left " +
                                    PluralUtils.getPlural(left, resources.getStringArray(R.array.DaysPlural))
                        )
                    }
                    tvTimeLeft.visibility = View.VISIBLE
                }
            }

            // When showDocInfo is false the document line is hidden; otherwise its visibility
            // follows whether the fixed label passed to TextUtils2.isEmpty counts as empty.
            if (showDocInfo) {
                if (TextUtils2.isEmpty("Док")) {
                    this.tvDocInfo.text = ""
                    this.tvDocInfo.visibility = View.GONE
                } else {
                    this.tvDocInfo.visibility = View.VISIBLE
                    this.tvDocInfo.text = "Док"
                }
            } else {
                this.tvDocInfo.visibility = View.GONE
            }
            // None wires up the pay button, and InProcess shows the processing badge, with the
            // colors setPayStatus picks for a non-Paid status.
            when (fine.paymentStatus) {
                PaymentStatus.None -> {
                    showPayButton(
                        c,
                        pay,
                        this.tvFineStatus,
                        activity,
                        fine,
                        from(fromPush)
                    )
                }
                PaymentStatus.InProcess -> {
                    val multiStatus = c.getString(R.string.FinesHistoryProcessingFines)
                    setPayStatus(pay, this.tvFineStatus, multiStatus, fine.paymentStatus)
                }
                else ->
                    throw IllegalStateException("Неожиданные статус " + fine.paymentStatus.name)
            }
            // The fine's UIN is passed as the order id, so checkParkFines can recognise parking
            // fines by its prefix and length.
            updateKoap(c, this.articleDescription, this.fineLoading, fine.koap, fine.uin, fine.description)
            this.ivFinePhoto.visibility = if (fine.havePhoto) View.VISIBLE else View.GONE

            // The first child of group 0 keeps the top divider, the first child of any other group
            // shows the map divider instead, and every later child shows the top divider.
            if (childPosition == 0) {
                if (groupId == 0) {
                    this.fineTopDivider.visibility = View.VISIBLE
                    this.mapDivider.visibility = View.GONE
                } else {
                    this.fineTopDivider.visibility = View.GONE
                    this.mapDivider.visibility = View.VISIBLE
                }
            } else {
                this.fineTopDivider.visibility = View.VISIBLE
                this.mapDivider.visibility = View.GONE
            }
            // For actual rows the group divider is hidden only when the previous group is
            // collapsed and this row is not in the Actual group; other rows get the plain divider
            // instead.
            if (isActual) {
                this.divider.visibility = View.GONE
                this.groupDivider.visibility = if (
                    !lastIsExpanded && groupId != FinesAdapter.Groups.Actual.ordinal
                )
                    View.GONE else View.VISIBLE
            } else {
                this.divider.visibility = View.VISIBLE
                this.groupDivider.visibility = View.GONE
            }
            // Cancelling first stops the previous load for this view while it is still inside its
            // coroutine, so a recycled row does not keep loading the map for an earlier fine.
            mapJob?.cancel()
            mapJob = scope.launch {
                updateMap(
                    c = c,
                    fine = fine,
                    mapPlaceholder = this@ViewHolder.mapPlaceholder,
                    mapLoading = this@ViewHolder.mapLoading,
                    mapView = this@ViewHolder.mapView
                )
            }
        }

        // Binds a completed payment; fine may be null, in which case the date, photo, KoAP text
        // and map fall back to the payment's own data or a placeholder.
        fun updatePayment(
            c: Context,
            payment: Payment,
            fine: Fine?,
            fromPush: Boolean,
            isActual: Boolean,
            hideDivider: Boolean,
            lastIsExpanded: Boolean,
            groupId: Int,
            childPosition: Int,
            showDocInfo: Boolean
        ) {
            // These locals look up the same ids as the holder's fields, so they refer to the same
            // views.
            val date: TextView = findViewById<TextView>(R.id.date)!!
            // The fine's infringement date is preferred; without a fine the payment's order date
            // is shown.
            val dateTime = fine?.fineDate ?: payment.orderDate
            updateInfringementDateTime(date, dateTime)
            val amount: TextView = findViewById<TextView>(R.id.amount)!!
            // Here the sale amount is taken as half the full amount; the text this sets is
            // replaced right below by the paid amount.
            updateAmount(
                amount, payment.fineFullAmount, payment.withSale,
                payment.fineFullAmount / 2
            )
            // A paid amount of exactly 0 leaves the amount empty.
            amount.text = if (payment.payedAmount == 0f) ""
            else context.getString(
                R.string.my_fines_currency_format, noDecimalWhenZero(payment.payedAmount)
            )
            // Clears the yellow background and padding that updateSaleNow may have left on this
            // view from an earlier bind.
            amount.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            amount.setPadding(0, 0, 0, 0)

            val tvFullPrice = findViewById<TextView>(R.id.tvFullPrice)!!
            tvFullPrice.visibility = View.GONE

            val tvTimeLeft = findViewById<TextView>(R.id.tvTimeLeft)!!
            tvTimeLeft.visibility = View.GONE
            // An empty status string hides both the pay button and the status badge.
            setPayStatus(pay, tvFineStatus, "", PaymentStatus.Paid)
            // The KoAP article comes from the fine when there is one, while the order id and
            // fallback description come from the payment.
            updateKoap(c, this.articleDescription, this.fineLoading, fine?.koap, payment.uin, payment.description)

            val ivFinePhoto = findViewById<ImageView>(R.id.ivFinePhoto)!!
            ivFinePhoto.visibility = if (fine?.havePhoto == true) View.VISIBLE else View.GONE

            if (childPosition == 0) {
                if (groupId == 0) {
                    this.fineTopDivider.visibility = View.VISIBLE
                    this.mapDivider.visibility = View.GONE
                } else {
                    this.fineTopDivider.visibility = View.GONE
                    this.mapDivider.visibility = View.VISIBLE
                }
            } else {
                this.fineTopDivider.visibility = View.VISIBLE
                this.mapDivider.visibility = View.GONE
            }
            if (isActual) {
                this.divider.visibility = View.GONE
                this.groupDivider.visibility = if (
                    !lastIsExpanded && groupId != FinesAdapter.Groups.Actual.ordinal
                )
                    View.GONE else View.VISIBLE
            } else {
                // hideDivider only matters for non-actual rows; actual rows always follow the
                // group divider rule above.
                this.divider.visibility = if (hideDivider) View.GONE else View.VISIBLE
                this.groupDivider.visibility = View.GONE
            }
            mapJob?.cancel()
            mapJob = scope.launch {
                // Without a fine there is no location or time to draw, so the static placeholder
                // is shown and the MapView stays invisible.
                when (fine) {
                    null -> {
                        this@ViewHolder.mapPlaceholder.setImageResource(R.drawable.map_placeholder)
                        this@ViewHolder.mapPlaceholder.visibility = View.VISIBLE
                        this@ViewHolder.mapLoading.visibility = View.GONE
                        this@ViewHolder.mapView.visibility = View.INVISIBLE
                    }
                    else -> {
                        updateMap(
                            c = c,
                            fine = fine,
                            mapPlaceholder = this@ViewHolder.mapPlaceholder,
                            mapLoading = this@ViewHolder.mapLoading,
                            mapView = this@ViewHolder.mapView
                        )
                    }
                }
            }
        }
    }

    /**
     * The pay button appears only when the fine has a non-empty UIN; a tap hands the fine and the
     * source label to the activity's payment flow.
     */
    private fun showPayButton(
        c: Context, pay: MaterialButton, tvFineStatus: TextView,
        activity: FinesActivity, fine: Fine, from: String
    ) {
        if (fine.uin.isNotEmpty()) {
            pay.visibility = View.VISIBLE
            pay.setOnClickListener {
                activity.openPay(fine, from)
            }
        } else {
            pay.visibility = View.GONE
        }
        tvFineStatus.visibility = View.GONE
    }

    /**
     * Always hides the pay button; a non-empty multiStatus is shown as a badge styled for the
     * given status.
     */
    private fun setPayStatus(
        pay: MaterialButton, tvFineStatus: TextView, multiStatus: String,
        status: PaymentStatus
    ) {
        pay.visibility = View.GONE
        if (multiStatus.isEmpty()) {
            tvFineStatus.visibility = View.GONE
        } else {
            tvFineStatus.visibility = View.VISIBLE
            tvFineStatus.text = multiStatus
            tvFineStatus.setBackgroundResource(getStatusBackgroundRes(status))
            val context = tvFineStatus.context
            tvFineStatus.setTextColor(getStatusTextColorRes(context, status))
        }
    }

    /**
     * Paid gets the finished background, and every other status gets the processing one.
     */
    @DrawableRes
    private fun getStatusBackgroundRes(status: PaymentStatus) = when (status) {
        PaymentStatus.Paid -> R.drawable.btn_status_finished
        else -> R.drawable.btn_status_processing
    }

    /**
     * Resolves an actual color int rather than a resource id, since the result goes straight to
     * setTextColor.
     */
    @ColorInt
    private fun getStatusTextColorRes(context: Context, status: PaymentStatus) = when (status) {
        PaymentStatus.Paid -> ContextCompat.getColor(context, R.color.white)
        else -> ContextCompat.getColor(context, R.color.primary)
    }

    /**
     * A zero full amount yields empty text even when a sale amount is given; otherwise the sale
     * amount is shown when isSale is true. For example, 1500f on sale with 750f shows the currency
     * format of "750".
     */
    private fun updateAmount(holderAmount: TextView, fineAmount: Float, isSale: Boolean, fineAmountSale: Float) {
        holderAmount.text = if (fineAmount == 0f) ""
        else context.getString(
            R.string.my_fines_currency_format,
            noDecimalWhenZero(if (isSale) fineAmountSale else fineAmount)
        )
    }

    /**
     * Each call builds a new holder and repeats all the view lookups, so callers keep the returned
     * instance.
     */
    fun getViewHolder(): FineListItemView.ViewHolder {
        return ViewHolder()
    }

    /**
     * A sale counts as current only when it is active and the fine is still unpaid and not in
     * process; only then is the amount highlighted and the struck-out full price shown.
     */
    private fun updateSaleNow(amount: TextView, fullPrice: TextView, fine: Fine) {
        val isSaleNow = fine.saleActive && fine.paymentStatus == PaymentStatus.None
        amount.setBackgroundResource(if (isSaleNow) R.drawable.yellow_back_round4 else 0)
        amount.setTextColor(
            ContextCompat.getColor(
                context,
                if (isSaleNow) R.color.my_primary_text_default_material_light else R.color.text
            )
        )
        // The amount's start margin is reduced by the same left padding that is added, so the text
        // stays in place when the highlight appears: with 4dp padding the margin becomes the
        // negative-margin dimension minus 4dp.
        val reduceMargin =
            context.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin_minus)
        val getAmountPadding =
            context.resources.getDimensionPixelOffset(R.dimen.Common_Padding_4dp)
        val p: Int = if (isSaleNow) getAmountPadding else 0
        amount.setPadding(p, 0, getAmountPadding, 0)
        // The cast requires the amount view to sit directly inside a LinearLayout.
        val lp = amount.layoutParams as LinearLayout.LayoutParams
        lp.marginStart = reduceMargin - p
        if (isSaleNow) {
            val fullStr = noDecimalWhenZero(fine.amount)
            if (fullStr.isNotEmpty()) {
                fullPrice.visibility = View.VISIBLE
                fullPrice.text = context.getString(R.string.my_fines_currency_format, fullStr)
            } else {
                fullPrice.visibility = View.GONE
            }
        } else {
            fullPrice.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Google Maps markers take a BitmapDescriptor, so the drawable is drawn into a new
         * ARGB_8888 bitmap of exactly width by height pixels.
         */
        private fun getMarkerIconFromDrawable(drawable: Drawable, width: Int, height: Int): BitmapDescriptor {
            val canvas = Canvas()
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        /**
         * Suspends until the map has been set up, but the snapshot, caching and marker steps run
         * later in MapView callbacks that are not tied to the calling coroutine.
         */
        suspend fun updateMap(
            c: Context,
            fine: Fine,
            mapPlaceholder: ImageView,
            mapLoading: ProgressBar,
            mapView: MapView
        ) {
            withContext(Dispatchers.Main) {
                mapPlaceholder.setImageResource(R.drawable.map_loading)
                mapPlaceholder.visibility = View.VISIBLE
                mapLoading.visibility = View.VISIBLE
                mapView.visibility = View.INVISIBLE

                val filename = mapImageFilename(fine)
                // The per-id name is checked before the name from mapImageFilename, so a snapshot
                // that includes the fine's own track wins over a shared division image.
                val bitmap = Storage.checkCache(c, "fine_map_${fine.id}.webp") ?: Storage.checkCache(c, filename)

                if (bitmap != null) {
                    mapPlaceholder.setImageBitmap(bitmap)
                    mapLoading.visibility = View.GONE
                    return@withContext
                }

                // Track selection and the position query run off the Main thread, since they read
                // from the point storage repository.
                withContext(Dispatchers.Default) {
                    val startRideTime: DateTime?
                    if (fakeTrack(fine)) {
                        // Up to the last 5 recorded tracks are read, and the midpoint of one of
                        // them stands in for the ride time.
                        val lastRideTrack = AppContainer.instance.pointStorage.radarRepository.getLastTrack(5)
                        // With several tracks the choice is fine.id modulo the count: for example,
                        // id 7 with 3 tracks picks index 1. With no tracks the fine date is used.
                        val track = when {
                            lastRideTrack.isEmpty() -> null
                            lastRideTrack.size == 1 -> lastRideTrack[0]
                            else -> lastRideTrack[(fine.id % lastRideTrack.size).toInt()]
                        }
                        // middle of the chosen track
                        startRideTime = if (track != null) {
                            DateTime(track.beginTime.millis + (track.endTime!!.millis - track.beginTime.millis) / 2)
                        } else {
                            fine.fineDate
                        }
                    } else {
                        startRideTime = fine.fineDate
                    }

                    val track: Array<Position>?
                    if (startRideTime != null) {
                        // The window runs from 2 minutes before to 5 minutes after the ride time,
                        // so the drawn track shows mostly where the car went after that moment.
                        val startTime = startRideTime.minusMinutes(2).millis
                        val endTime = startRideTime.plusMinutes(5).millis
                        // only every second position is drawn
                        track = AppContainer.instance.pointStorage.radarRepository.getPositionForTime(startTime, endTime)
                            .filterIndexed { index, _ ->
                                index % 2 == 0
                            }.toTypedArray()
                    } else {
                        track = null
                    }

                    // Map work has to happen on the Main thread, and track is captured as a
                    // read-only local for the callbacks below.
                    withContext(Dispatchers.Main) {
                        val fineMapBox = fine.mapBox
                        // With neither a map box nor any positions there is nothing to frame, so
                        // the placeholder stays and the spinner is hidden.
                        if (fineMapBox == null && (track == null || track.isEmpty())) {
                            mapLoading.visibility = View.GONE
                            mapPlaceholder.setImageResource(R.drawable.map_placeholder)
                            return@withContext
                        }

                        // onCreate must be called before getMapAsync; a null bundle starts the map
                        // without saved state.
                        mapView.onCreate(null)
                        mapView.isClickable = false
                        mapView.getMapAsync { map ->
                            map.uiSettings.setAllGesturesEnabled(false)

                            // once the map is loaded its snapshot replaces the live map and is cached
                            map.setOnMapLoadedCallback {
                                map.snapshot { bitmap ->
                                    mapPlaceholder.setImageBitmap(bitmap)
                                    mapLoading.visibility = View.GONE
                                    mapView.visibility = View.GONE
                                    mapPlaceholder.visibility = View.VISIBLE
                                    thread {
                                        // Without a track the snapshot only shows the map box, so
                                        // it is saved under the name from mapImageFilename, which
                                        // may be shared per division; with a track it is saved
                                        // under the per-id name. The file write runs on a plain
                                        // thread because this callback runs on the Main thread.
                                        Storage.saveBitmapToCache(c, bitmap!!, if (track == null || track.isEmpty()) mapImageFilename(fine) else "fine_map_${fine.id}.webp")
                                    }
                                }
                            }
                            when {
                                // This branch is only reached when fineMapBox is non-null, because
                                // the check above returned when both the map box and the track
                                // were missing.
                                track == null || track.isEmpty() -> {
                                    val mapBox = fineMapBox!!
                                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBox.toBounds(), 15))
                                }
                                else -> {
                                    // The bounds' south-west corner takes the smallest latitude
                                    // and longitude in the track, and its north-east corner takes
                                    // the largest; the track is non-empty here, so the !! cannot
                                    // fail.
                                    val northP = track.minByOrNull { it.latitude }!!
                                    val southP = track.maxByOrNull { it.latitude }!!
                                    val westP = track.minByOrNull { it.longitude }!!
                                    val eastP = track.maxByOrNull { it.longitude }!!
                                    val southWest = LatLng(northP.latitude, westP.longitude)
                                    val northEast = LatLng(southP.latitude, eastP.longitude)
                                    val bounds = LatLngBounds(southWest, northEast)

                                    // The track is drawn before the camera moves, so it is part of
                                    // the snapshot taken once the map has loaded.
                                    AccountAdapter.drawTrack(track, map)
                                    // position closest in time to the fine
                                    val position = track.minByOrNull {
                                        abs(Duration(it.time, startRideTime).standardSeconds)
                                    }
                                    // The closest position is only used if the signed minutes from
                                    // its time to the ride time are under 5.
                                    if (position != null && Duration(position.time, startRideTime).standardMinutes < 5L) {
                                        val camera = position.camera
                                        if (camera != null) {
                                            val resId = PointTypesActivity.iconRes(camera.type!!)
                                            val drawable = AppCompatResources.getDrawable(c, resId)!!
                                            // Marker icons are 24dp square, converted to pixels by
                                            // density: at density 2.0 that is 48 by 48 pixels.
                                            val bitmapDescriptor = getMarkerIconFromDrawable(
                                                drawable,
                                                (c.resources.displayMetrics.density * 24).toInt(),
                                                (c.resources.displayMetrics.density * 24).toInt()
                                            )
                                            map.addMarker(
                                                MarkerOptions()
                                                    .position(LatLng(camera.latitude!!, camera.longitude!!))
                                                    .icon(bitmapDescriptor)
                                            )
                                        }
                                        AnalyticsHelper.logFinePosition(fine, position)
                                        val drawable = AppCompatResources.getDrawable(c, R.drawable.ic_car_svg)!!
                                        val bitmapDescriptor = getMarkerIconFromDrawable(
                                            drawable,
                                            (c.resources.displayMetrics.density * 24).toInt(),
                                            (c.resources.displayMetrics.density * 24).toInt()
                                        )
                                        map.addMarker(
                                            MarkerOptions()
                                                .position(LatLng(position.latitude, position.longitude))
                                                .icon(bitmapDescriptor)
                                        )
                                        // The matched position is stored as the fine's location on
                                        // a background thread, so the database write stays off the
                                        // Main thread.
                                        thread {
                                            AppContainer.instance.pointStorage.finesDao
                                                .setLocation(fine.id, position.latitude, position.longitude)
                                        }
                                    }
                                    // The camera is fitted to the track bounds with 15 pixels of
                                    // padding, whether or not any markers were added.
                                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15))
                                }
                            }
                        }
                    }
                }
            }
        }

        private fun fakeTrack(fine: Fine): Boolean {
            return false
        }

        /**
         * Order ids with the listed prefixes and lengths are replaced by the parking or MADI
         * description string; any other id keeps the given text.
         */
        private fun checkParkFines(result: String, orderId: String, context: Context): String {
            return when {
                (orderId.startsWith("0355") && orderId.length == 25) || (orderId.startsWith("780") && orderId.length == 20) ->
                    context.getString(R.string.DescFinesPark)
                (orderId.startsWith("0356") && orderId.length == 25) || (orderId.startsWith("782") && orderId.length == 20) ->
                    context.getString(R.string.DescFinesMadi)
                else -> result
            }
        }

        /**
         * Drops the fraction when its first decimal digit is zero. For 150.0, i is 150 and 1500
         * equals 1500, giving "150"; for 150.5, 1505 differs from 1500, giving "150.5"; for
         * 150.04, 1500.4 truncates to 1500, giving "150".
         */
        fun noDecimalWhenZero(amount: Float): String {
            val i = amount.toLong()
            return when {
                (10 * amount).toLong() == 10 * i -> i.toString()
                else -> amount.toString()
            }
        }

        /**
         * A fine with a map box and a non-blank division shares one cached image per division
         * hash. Every other fine, and a snapshot with a fine's own track, gets an image of its
         * own, keyed by id.
         */
        private fun mapImageFilename(fine: Fine): String = when {
            fakeTrack(fine) -> "fine_map_${fine.id}.webp"
            fine.mapBox != null && fine.division.isNotBlank() -> "fine_map_division_${fine.division.hashCode()}.webp"
            else -> "fine_map_${fine.id}.webp"
        }

        /**
         * A null article becomes empty text, and the parking check runs only for a non-empty order
         * id.
         */
        fun normalizeKoAP(result: String?, orderID: String, context: Context): String {
            val nonNullRes = result ?: ""
            val nonNullNothing = if (orderID.isNotEmpty())
                checkParkFines(nonNullRes, orderID, context)
            else
                nonNullRes

            // Collapses any run of non-digits between a digit and a following "ч" into one space:
            // "12.9ч.2" and "12.9, ч.2" both become "12.9 ч.2".
            return nonNullNothing.replace(Regex("""(\d)\D*ч"""), "$1 ч")
        }
    }

    /**
     * Picks the description line: the parking or MADI text when the order id matches; otherwise
     * the name FinesDataAdapter finds for the article, or the fine's own description.
     */
    private fun updateKoap(
        context: Context,
        holderAdDesc: TextView,
        holderPb: View,
        koap: String?,
        orderId: String,
        fineDescription: String
    ) {
        val koapNotBlank = normalizeKoAP(koap, orderId, context)
        val detected = FinesDataAdapter.getName(koapNotBlank)
        // Park and MADI descriptions are shown as they are, with none of the lookups and fallbacks
        // below.
        if (koapNotBlank == context.getString(R.string.DescFinesPark) || koapNotBlank == context.getString(R.string.DescFinesMadi)) {
            holderAdDesc.text = koapNotBlank
            holderAdDesc.visibility = View.VISIBLE
            holderPb.visibility = View.GONE
        } else {
            // The looked-up name is used only when the article is non-empty, is not the literal
            // text "null", and the lookup returned something.
            val detNF = if (koapNotBlank.isNotEmpty() && koapNotBlank != "null" && !TextUtils2.isEmpty(detected)) {
                detected
            } else {
                fineDescription
            }
            // A zero-width no-break space is put inside "км/ч", so a line wrap cannot split the
            // unit.
            var rep = detNF!!.replace("км/ч", "км/\ufeffч")
            holderAdDesc.text = rep
            holderAdDesc.visibility = View.VISIBLE
            // An empty description, or the generic administrative-offence wording in any letter
            // case, is replaced by the default traffic-fine text.
            if (rep.isEmpty()) {
                // fall back to the default traffic fine description
                rep = context.getString(R.string.my_fines_def_desc_pdd)
            } else {
                val lowerCase = rep.lowercase(Locale.getDefault())
                if (lowerCase.contains("штраф по административному правонарушению")) {
                    // fall back to the default traffic fine description
                    rep = context.getString(R.string.my_fines_def_desc_pdd)
                }
            }
            holderAdDesc.text = rep
            holderPb.visibility = View.GONE
        }
    }

    /**
     * A null date, or any exception while formatting, hides the date line; otherwise it shows day,
     * short month name and four-digit year.
     */
    private fun updateInfringementDateTime(holderDate: TextView, fineDate: DateTime?) = fineDate?.also {
        try {
            val time = getFineTime(it)
            val str = it.toString("d MMM yyyy")

            if (time.isEmpty()) {
                holderDate.text = str
            } else {
                // A non-empty time goes first in bold, separated from the date by two spaces.
                val ss = SpannableString("$time  $str")
                ss.setSpan(StyleSpan(BOLD), 0, time.length, 0)

                holderDate.text = ss
            }
            holderDate.visibility = View.VISIBLE
        } catch (ex: Exception) {
            holderDate.visibility = View.GONE
        }
    } ?: run { holderDate.visibility = View.GONE }

    /**
     * Source label passed to openPay: the push label when the row was opened from a notification,
     * the list label otherwise.
     */
    fun from(fromPush: Boolean): String {
        return if (fromPush) "Пуш" else "Список штрафов"
    }
}
