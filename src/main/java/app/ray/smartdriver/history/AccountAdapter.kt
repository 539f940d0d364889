/*
 * Backs a RecyclerView for the account screen: four fixed cards (licence, economy, ride duration,
 * referral) at positions 0 to 3, followed by a ride history grouped by day, with one date header
 * per day and one row per ride. setTracks filters and groups the rides and builds the position
 * layout; getItemViewType and onBindViewHolder then map each position back into it. The licence
 * flags are read from billing when the adapter is built and re-read in updatePremium, and each
 * rebind uses them. The economy and duration cards read the statistics period saved in Settings2.
 * Ride rows show the route either from a cached image or by drawing it with drawTrack on a
 * MapView.
 */
package app.ray.smartdriver.history

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.ray.billing.play.model.ProductStatus
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.PremiumActivity
import app.ray.smartdriver.main.AfterRideDialogFragment
import app.ray.smartdriver.referral.ReferralActivateActivity
import app.ray.smartdriver.referral.ReferralInfoActivity
import app.ray.smartdriver.referral.ReferralStatusActivity
import app.ray.smartdriver.statistic.StatisticsPeriod
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.utils.IntentHelper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.SortedMap
import app.core.AppContainer
import app.core.Logger2
import app.core.Settings2
import app.core.RadarUtils
import app.core.Track
import app.core.Position
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.format.DateTimeFormat
import ray.radardetector.R

@Suppress("NestedLambdaShadowedImplicitParameter")
class AccountAdapter(private val activity: AccountActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Draws a ride as polylines coloured by the kind of each point. A point with a camera and
         * speedExceed above zero is red, a point with a camera and no excess is blue, and a point
         * with no camera is black. Runs of the same kind are collected in ride and drawn once they
         * hold at least two points.
         */
        internal fun drawTrack(positions: Array<Position>, map: GoogleMap) {
            val ride = ArrayList<LatLng>()
            // The last point of the previously drawn segment; the next segment starts from it so
            // that the coloured pieces join up.
            var lastPoint: LatLng? = null
            // Draws the collected segment, joined to the end of the previous one
            fun buildCoords(type: String?) {
                // Prepends the join point to the shared ride list before drawing. The list is
                // cleared by the caller after each drawn segment, so the point never leaks into a
                // later segment.
                lastPoint?.let { ride.add(0, it) }
                map.addPolyline(PolylineOptions().addAll(ride).color(when (type) {
                    "exceed" -> Color.RED
                    "camera" -> Color.BLUE
                    else -> Color.BLACK
                }))
            }
            // Classifies each position once, before the loop, so the loop only compares kind
            // strings.
            val typed = positions.map {
                Pair(it, when {
                    it.camera != null && it.speedExceed > 0.0 -> "exceed"
                    it.camera == null -> "justRide"
                    else -> "camera"
                })
            }
            // Null only before the first position; the loop then seeds it with the first kind so
            // that the first point is added.
            var typeWas: String? = null
            for ((position, type) in typed) {
                if (typeWas == null) {
                    typeWas = type
                }
                // A point of the running kind extends the segment. A change of kind closes the
                // segment only if it already has two points; otherwise the short run is kept and
                // carried on under the new kind, because typeWas is overwritten below.
                if (type == typeWas) {
                    ride.add(LatLng(position.latitude, position.longitude))
                } else if (ride.size >= 2) {
                    buildCoords(typeWas)
                    // The join point is taken before clear() empties the list.
                    lastPoint = ride.last()
                    ride.clear()
                }
                typeWas = type
            }
            // Flushes the final run, which the loop only draws when the kind changes.
            if (ride.size >= 2) {
                buildCoords(typeWas)
            }
        }
    }

//region ============== holders ==============

    class AccountHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder looks up its views once. The !! makes a layout that lacks one of these ids
         * fail at inflation rather than later during a bind.
         */
        val back = view.findViewById<ImageView>(R.id.back)!!
        val license = view.findViewById<View>(R.id.license)!!
        val licenseTitle = view.findViewById<TextView>(R.id.licenseTitle)!!
        val licenseSubtitle = view.findViewById<TextView>(R.id.licenseSubtitle)!!
        val licenseMore = view.findViewById<TextView>(R.id.licenseMore)!!
        val licenseIcon = view.findViewById<ImageView>(R.id.licenseIcon)!!
        val daysLeft = view.findViewById<TextView>(R.id.daysLeft)!!
    }

    class DurationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rideDays = view.findViewById<TextView>(R.id.rideDays)!!
        val rideDaysUnits = view.findViewById<TextView>(R.id.rideDaysUnits)!!
        val rideHours = view.findViewById<TextView>(R.id.rideHours)!!
        val rideHoursUnits = view.findViewById<TextView>(R.id.rideHoursUnits)!!
        val rideMinutes = view.findViewById<TextView>(R.id.rideMinutes)!!
        val rideMinutesUnits = view.findViewById<TextView>(R.id.rideMinutesUnits)!!
        val rideSpeedTitle = view.findViewById<TextView>(R.id.rideSpeedTitle)!!
        val rideDistanceTitle = view.findViewById<TextView>(R.id.rideDistanceTitle)!!
    }

    class EconomyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statisticsPeriod = view.findViewById<TextView>(R.id.statisticsPeriod)!!
        val economyIcon = view.findViewById<ImageView>(R.id.economyIcon)!!
        val economyAmount = view.findViewById<TextView>(R.id.economyAmount)!!
        val economyCurrency = view.findViewById<TextView>(R.id.economyCurrency)!!
        val economyCamerasTitle = view.findViewById<TextView>(R.id.economyCamerasTitle)!!
        val economyCamerasSubtitle = view.findViewById<TextView>(R.id.economyCamerasSubtitle)!!
        val economySpeedingsTitle = view.findViewById<TextView>(R.id.economySpeedingsTitle)!!
        val economySpeedingsSubtitle = view.findViewById<TextView>(R.id.economySpeedingsSubtitle)!!
    }

    class ReferralHolder(view: View) : RecyclerView.ViewHolder(view) {
        val referralDelimiter = view.findViewById<ImageView>(R.id.referralDelimiter)!!
        val referral = view.findViewById<ConstraintLayout>(R.id.referral)!!
        val shareText = view.findViewById<LinearLayout>(R.id.shareText)!!
        val referralShareText = view.findViewById<TextView>(R.id.referralShareText)!!
        val shareBlock = view.findViewById<LinearLayout>(R.id.shareBlock)!!
        val shareCodeCopyHint = view.findViewById<TextView>(R.id.shareCodeCopyHint)!!
        val referralMore = view.findViewById<TextView>(R.id.referralMore)!!
        val referralFriendsNumber = view.findViewById<TextView>(R.id.referralFriendsNumber)!!
        val referralFriendsUnits = view.findViewById<TextView>(R.id.referralFriendsUnits)!!
        val referralSubtitle = view.findViewById<TextView>(R.id.referralSubtitle)!!
        val referralBonusTitle = view.findViewById<TextView>(R.id.referralBonusTitle)!!
        val referralActivate = view.findViewById<TextView>(R.id.referralActivate)!!
        val shareCode = view.findViewById<TextView>(R.id.shareCode)!!
        val tail = view.findViewById<ImageView>(R.id.tail)!!
    }

    class DateHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.historyDateTitle)!!
    }

    class RideHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.historyRideTitle)!!
        val timeInterval = view.findViewById<TextView>(R.id.historyRideTimeInterval)!!
        val videos = view.findViewById<LinearLayout>(R.id.historyRideVideoContainer)!!
        val map = view.findViewById<MapView>(R.id.historyRideMap)!!
        val mapPlaceholder = view.findViewById<ImageView>(R.id.historyRideMapPlaceholder)!!
        val mapLoading = view.findViewById<ProgressBar>(R.id.historyRideMapLoading)!!
        val averageSpeed = view.findViewById<TextView>(R.id.historyRideAverageSpeed)!!
        val distance = view.findViewById<TextView>(R.id.historyRideDistance)!!
        val alerts = view.findViewById<TextView>(R.id.historyRideAlerts)!!
        val time = view.findViewById<TextView>(R.id.historyRideTime)!!
        val speedExceeds = view.findViewById<TextView>(R.id.historyRideSpeedExceeds)!!
        val economy = view.findViewById<TextView>(R.id.historyRideEconomy)!!
    }

//endregion

    enum class ViewType {
        /**
         * The ordinals are the view-type ints returned by getItemViewType and turned back into
         * enums by toViewType, so reordering the entries changes the ints but keeps them
         * consistent.
         */
        Account, Economy, Duration, Referral, HistoryDate, HistoryRide
    }

    /**
     * Day start in millis mapped to that day's rides, in ascending key order; it is null until
     * setTracks is first called.
     */
    private var tracks: SortedMap<Long, List<Track>>? = null
    internal val context = activity.baseContext
    /**
     * Adapter positions of the day headers, ascending, as computed by setTracks.
     */
    private var tracksHeaderIndexes: List<Int> = emptyList()
    /**
     * Starts at 4 so that the four fixed cards show before any history arrives.
     */
    private var itemsSize = 4

    /**
     * These entitlement flags are snapshots taken when the adapter is built; only updatePremium
     * refreshes them.
     */
    private var lifetimePurchase = AppContainer.billing.hasEntitlement(PremiumPurchaseType.Lifetime)
    private var yearPurchase = AppContainer.billing.hasEntitlement(PremiumPurchaseType.Year)
    private var monthPurchase = AppContainer.billing.hasEntitlement(PremiumPurchaseType.Month) ||
            AppContainer.billing.hasEntitlement(PremiumPurchaseType.MonthTrial)
    private var premium = AppContainer.billing.isPremium()

    /**
     * Coroutines that bind rides and load map data run in this scope, whose default dispatcher is
     * the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)

//region ============== adapter core ==============

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 3 are always the fixed cards. Any later position is a date header if
        // setTracks listed it as one, and a ride row otherwise.
        return if (position == 0) {
            ViewType.Account.ordinal
        } else if (position == 1) {
            ViewType.Economy.ordinal
        } else if (position == 2) {
            ViewType.Duration.ordinal
        } else if (position == 3) {
            ViewType.Referral.ordinal
        } else if (tracksHeaderIndexes.contains(position)) {
            ViewType.HistoryDate.ordinal
        } else {
            ViewType.HistoryRide.ordinal
        }
    }

    /**
     * Reverses ordinal: for example, 4 gives HistoryDate. An int outside the enum makes first
     * throw NoSuchElementException.
     */
    private fun toViewType(i: Int) = ViewType.values().first { it.ordinal == i }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (toViewType(i)) {
            ViewType.Account -> {
                val view = AccountHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_account_item, parent, false))
                view
            }
            ViewType.Economy -> {
                val view = EconomyHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_economy_item, parent, false))
                view
            }
            ViewType.Duration -> {
                val view = DurationHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_duration_item, parent, false))
                view
            }
            ViewType.Referral -> {
                val view = ReferralHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_referral_item, parent, false))
                view
            }
            ViewType.HistoryDate -> {
                val view = DateHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_history_date_item, parent, false))
                view
            }
            ViewType.HistoryRide -> {
                val view = RideHolder(LayoutInflater.from(parent.context).inflate(
                        R.layout.account_history_ride_item, parent, false))
                view
            }
        }
    }

    override fun getItemCount() = itemsSize

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is AccountHolder -> {
                // Billing availability is read once per bind, and both the click handler and the
                // subtitle branch use that value.
                val billingAvailable = AppContainer.billing.isEnabled()
                holder.license.setOnClickListener {
                    if (billingAvailable) {
                        val intent = Intent(activity, PremiumActivity::class.java)
                        intent.putExtra(PremiumActivity.fromKey, activity.getAnalyticsScreenName())
                        activity.startActivity(intent)
                    } else {
                        // When billing is unavailable the click goes to PremiumButtonClick with
                        // this adapter instead of opening PremiumActivity.
                        PremiumButtonClick(this).invoke()
                    }
                }
                holder.back.setOnClickListener { activity.finish() }
                holder.licenseTitle.text = context.getString(if (premium) {
                    R.string.account_licensePremium
                } else {
                    R.string.account_licenseFree
                })
                if (premium) {
                    if (billingAvailable) {
                        val billing = AppContainer.billing
                        val subs = billing.premiumStatus.value?.subscriptions ?: emptyList()
                        val subscription = billing.getRemainingTime(subs)
                        // A fixed plan label is shown for a lifetime purchase, a renewing
                        // subscription or no remaining time; only a non-renewing subscription with
                        // time left shows a countdown.
                        if (lifetimePurchase || billing.hasRenewingSubscription() || subscription == null) {
                            holder.licenseSubtitle.text = context.getString(when {
                                lifetimePurchase -> R.string.account_licenseLifetime
                                yearPurchase -> R.string.account_licenseYear
                                else -> R.string.account_licenseMonth
                            })
                        } else {
                            // Whole days plus one, so that a partial day counts: 2.5 days left
                            // gives 2 + 1 = 3.
                            val remainedDays = subscription.toStandardDays().plus(1).days.toLong()
                            setDaysLeft(holder, remainedDays)
                            holder.licenseSubtitle.text = CommonUtils.getQuantityText(context,
                                    remainedDays, R.plurals.subscriptionRemained).uppercase(Locale.ENGLISH)
                        }
                    } else {
                        // Without billing, Central Asian countries hide the whole licence block;
                        // other countries count days to the later of the saved premium end and the
                        // referral expiry.
                        if (CountryUtils.isCentralAsianCountry(context)) {
                            holder.licenseIcon.visibility = View.GONE
                            holder.licenseTitle.visibility = View.GONE
                            holder.licenseSubtitle.visibility = View.GONE
                            holder.daysLeft.visibility = View.GONE
                        } else {
                            val millisNow = DateTime.now().millis
                            val subscriptionTime = Settings2.get(context).getPremiumEndMillis()
                            val referralTime = AppContainer.referral.expiryMillis()
                            // The saved subscription end wins if it is still in the future, then
                            // the referral expiry; in all other cases a sum of the two is used if
                            // it passes the checks, and otherwise the duration is zero.
                            val remaining = when {
                                subscriptionTime >= millisNow -> Duration(millisNow, subscriptionTime)
                                referralTime >= millisNow -> Duration(millisNow, referralTime)
                                else -> {
                                    val sum = subscriptionTime - millisNow + referralTime
                                    if (subscriptionTime != 0L && referralTime != 0L && sum >= millisNow) {
                                        Duration(millisNow, sum)
                                    } else {
                                        Duration(0L)
                                    }
                                }
                            }
                            // Partial days round up: 36 hours left gives 1 + 1 = 2 days, and an
                            // elapsed term shows 0.
                            setDaysLeft(holder, if (remaining.millis > 0L) remaining.standardDays + 1L else 0L)
                            holder.licenseSubtitle.text = context.getString(R.string.referralPremiumAhead)
                        }
                    }
                    holder.licenseSubtitle.visibility = View.VISIBLE
                } else {
                    holder.licenseIcon.setImageResource(R.drawable.gold_star)
                    holder.licenseSubtitle.visibility = View.GONE
                    holder.daysLeft.visibility = View.GONE
                }

                // remove click for Central Asian countries

                if (CountryUtils.isCentralAsianCountry(context)) {
                    holder.license.setOnClickListener(null)
                    holder.licenseSubtitle.visibility = View.GONE
                    holder.licenseMore.visibility = View.GONE
                } else if (lifetimePurchase) {
                    holder.license.setOnClickListener(null)
                    holder.licenseMore.visibility = View.GONE
                }
            }
            is EconomyHolder -> {
                holder.statisticsPeriod.setOnClickListener {
                    val popup = PopupMenu(activity, holder.statisticsPeriod, 0, 0, R.style.MyPopupMenu)
                    popup.setOnMenuItemClickListener {
                        // The reset item opens a confirmation dialog; any other item selects a
                        // statistics period.
                        if (it.itemId != R.id.reset) {
                            holder.statisticsPeriod.text = it.title.toString()
                            Settings2.get(context).edit()
                                    .putInt("showStatisticsPeriod", when (it.itemId) {
                                        R.id.allTime -> StatisticsPeriod.All
                                        R.id.lastRide -> StatisticsPeriod.LastRide
                                        else -> throw IllegalStateException("unknown item id ${it.itemId}")
                                    }.value).apply()
                            // Rebinds positions 1 to 3 (the economy, duration and referral cards)
                            // so that they read the newly saved period.
                            notifyItemRangeChanged(1, 3)
                            AnalyticsHelper.statisticsPeriodSelected(it.itemId)
                        } else {
                            AlertDialog.Builder(activity).setMessage(R.string.statistics_reset_dialogMessage).setTitle(R.string.statistics_reset_dialogTitle)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    AppContainer.storage.resetRideStatistics(context)
                                    // After a reset every item is rebound, because the statistics
                                    // feed several cards.
                                    notifyDataSetChanged()
                                }
                                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                                .show()
                        }
                        // Returning true marks the menu click as handled.
                        true
                    }
                    popup.inflate(R.menu.account_statistics_period)
                    popup.show()
                }
                updateEconomy(holder)
            }
            is DurationHolder -> {
                updateDuration(holder)
            }
            is ReferralHolder -> {
                // Central Asian countries get no referral content at all; lifetime owners keep the
                // share block with premium-specific text; everyone else sees the invite counter
                // and bonus.
                if (CountryUtils.isCentralAsianCountry(context)) {
                    holder.referralDelimiter.visibility = View.GONE
                    holder.referral.visibility = View.GONE
                    holder.shareText.visibility = View.GONE
                    holder.shareBlock.visibility = View.GONE
                    holder.shareCodeCopyHint.visibility = View.GONE
                    holder.referralMore.visibility = View.GONE
                } else if (lifetimePurchase) {
                    holder.referralDelimiter.visibility = View.GONE
                    holder.referral.visibility = View.GONE
                    holder.referralShareText.text = context.getString(R.string.referralActivateSharePremium)
                    holder.referralMore.setOnClickListener {
                        activity.startActivity(Intent(activity, ReferralInfoActivity::class.java))
                    }
                } else {
                    val referralFriendsNumber = AppContainer.referral.getInvites()
                    // The trailing space separates the number from the units text next to it.
                    holder.referralFriendsNumber.text = "$referralFriendsNumber "
                    holder.referralFriendsUnits.text = CommonUtils.getQuantityText(context, referralFriendsNumber, R.plurals.friends)
                    holder.referralSubtitle.text = context.getString(when (referralFriendsNumber) {
                        1L -> R.string.account_referralSubtitleOne
                        else -> R.string.account_referralSubtitleMany
                    })
                    // 1 when no invite code is stored, 0 otherwise; the bonus and the activate
                    // link both depend on it.
                    val referralBase = if (AppContainer.referral.getInviteCode().isEmpty()) 1 else 0
                    // Seven days per friend, plus seven more once a code is activated: 2 friends
                    // with no code gives 7 * (2 + 1 - 1) = 14, and 2 friends with a code gives 21.
                    val referralBonusDays = 7L * (referralFriendsNumber + 1L - referralBase)
                    holder.referralBonusTitle.text = context.getString(
                            R.string.account_referralBonusTitle, referralBonusDays,
                            CommonUtils.getQuantityText(context, referralBonusDays, R.plurals.days)
                    )
                    // The activate link shows only while no invite code is stored; when it is
                    // hidden, bottom padding takes its place.
                    holder.referralActivate.visibility = if (referralBase == 0) View.GONE else View.VISIBLE
                    val bottomPadding = if (referralBase == 0) getSp(32) else 0
                    holder.referral.setPadding(0, 0, 0, bottomPadding)
                    PremiumActivity.setColoredLinkText(context,
                            holder.referralActivate, R.color.referralBlue,
                            context.getString(R.string.account_referralActivate))
                    // The card, its activate link and More open as on main.AccountActivity.
                    holder.referral.setOnClickListener { activity.startActivity(Intent(activity, ReferralStatusActivity::class.java)
                            .putExtra("from", activity.getAnalyticsScreenName())) }
                    holder.referralActivate.setOnClickListener { activity.startActivity(Intent(activity, ReferralActivateActivity::class.java)
                            .putExtra("from", activity.getAnalyticsScreenName())) }
                    holder.referralMore.setOnClickListener { activity.startActivity(Intent(activity, ReferralInfoActivity::class.java)) }
                }
                PremiumActivity.setColoredLinkText(context,
                        holder.referralMore, R.color.referralBlue,
                        context.getString(R.string.account_referralMore))
                // The More link, the promo code and the share handlers are set in every branch,
                // including the branches that hide them.
                holder.shareCode.text = AppContainer.referral.getPromoCode().uppercase(Locale.ENGLISH)
                holder.shareBlock.setOnClickListener { IntentHelper.showShareDialog(activity) }
                holder.shareCode.setOnClickListener { ReferralStatusActivity.start(activity) }
                // The tail is shown only when at least one day of history exists.
                holder.tail.visibility = if (tracks?.size ?: 0 > 0) View.VISIBLE else View.GONE
            }
            is DateHolder -> {
                // Converts the adapter position into a day index: with headers at [4, 7], position
                // 7 is day 1.
                val headerIndex = tracksHeaderIndexes.indexOf(i)
                val title = if (tracksHeaderIndexes.isNotEmpty()) {
                    val day = tracks!!.keys.elementAtOrNull(headerIndex)
                    holder.title.visibility = View.VISIBLE
                    // Capitalises only a lowercase first letter, so a locale whose weekday names
                    // start in lowercase still gets a sentence-case title.
                    fun Char.sentenceCase(): String = if (isLowerCase()) {
                        titlecase(Locale.getDefault())
                    } else toString()
                    // The day key is a start-of-day timestamp, formatted as weekday, day of month
                    // and month name in the default locale.
                    DateTime(day!!)
                            .toString(DateTimeFormat.forPattern("EEEE, d MMMM")).let { it.replaceFirstChar { it.sentenceCase() } }
                } else {
                    holder.title.visibility = View.GONE
                    ""
                }
                holder.title.text = title
            }
            is RideHolder -> {
                // Finds the day that owns this row from the first header after it. With headers
                // [4, 7] and 11 items, position 5 sees header 7 at index 1, so it belongs to day 0
                // and takes ride 5 - 4 - 1 = 0; position 9 has no later header, so it belongs to
                // day 1 and takes ride 9 - 7 - 1 = 1.
                val brokenIndex = tracksHeaderIndexes.find { it > i }?.let { tracksHeaderIndexes.indexOf(it) } ?: tracksHeaderIndexes.size
                val tracksIndex = brokenIndex - 1
                val day = tracks!!.keys.elementAtOrNull(tracksIndex)
                val track = tracks!![day!!]!![i - tracksHeaderIndexes[tracksIndex] - 1]
                // Binding happens in a coroutine because bindTrack suspends; the holder may be
                // recycled before it finishes.
                scope.launch {
                    bindTrack(track, holder)
                }
                // The flag on the activity model makes the history-shown event fire once per
                // model, not once per bound row.
                if (!activity.model.historyShownLogged) {
                    activity.model.historyShownLogged = true
                    AnalyticsHelper.historyShown()
                }
            }
            else -> throw IllegalStateException("unknown holder")
        }
    }

//endregion

    internal fun onVideoClick(it: File) {
        val videoUri = Uri.parse(it.path)
        val videoIntent = Intent(Intent.ACTION_VIEW, videoUri)
        // The player receives a FileProvider content URI with temporary read permission;
        // setDataAndType replaces the data set in the Intent constructor.
        val uri = FileProvider.getUriForFile(context, CommonUtils.getFileProviderAuthority(), it)
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        videoIntent.setDataAndType(uri, "video/*")
        try {
            activity.startActivity(videoIntent)
        } catch (error: ActivityNotFoundException) {
            AlertDialog.Builder(activity).setTitle(R.string.records_dialog_canNotPlayErrorTitle)
                    .setMessage(R.string.records_dialog_canNotPlayErrorMessage).show()
            Logger2.error("VideoListFragment", "Не воспроизводится видео", error)
        }
    }

    fun setTracks(tracksArray: Array<Track>) {
        // Only finished rides are kept, and only when RideHistory.needSaveTrack accepts their
        // duration.
        val tracks = tracksArray.filter { it.endTime != null && RideHistory.needSaveTrack(Duration(it.beginTime, it.endTime)) }
        // Rides are keyed by the start of their day in millis and sorted ascending, which fixes
        // the order of the day headers.
        val tracksGrouped = tracks.groupBy { it.beginTime.withTimeAtStartOfDay().millis }.toSortedMap { i0: Long, i1: Long -> i0 compareTo i1 }
        // Position of each day header, the last value is the total item count
        val bottomIndexes = tracksGrouped.values.runningFold(4) { index, dayTracks -> index + dayTracks.size + 1 }
        itemsSize = bottomIndexes.last()
        tracksHeaderIndexes = bottomIndexes.dropLast(1)
        this.tracks = tracksGrouped
        // Layout fields are all replaced before the notification, so no bind sees a mix of old and
        // new state.
        notifyDataSetChanged()
        if (tracks.isNotEmpty()) {
            // Logs the history-opened event once per model, and only when there is at least one
            // ride.
            if (!activity.model.historyOpenLogged) {
                activity.model.historyOpenLogged = true
                AnalyticsHelper.historyOpened(tracks.size)
            }
        }
    }

//region============== update helpers ==============

    fun updatePremium(status: ProductStatus?) {
        // Re-derives every licence flag from the given status instead of the billing snapshot,
        // then rebinds everything that reads them.
        lifetimePurchase = AppContainer.billing.isEntitlementFor(PremiumPurchaseType.Lifetime, status)
        yearPurchase = AppContainer.billing.isEntitlementFor(PremiumPurchaseType.Year, status)
        monthPurchase = AppContainer.billing.isEntitlementFor(PremiumPurchaseType.Month, status) ||
                AppContainer.billing.isEntitlementFor(PremiumPurchaseType.MonthTrial, status)
        premium = AppContainer.billing.isPremiumEntitled(status)
        notifyDataSetChanged()
    }

    private fun setDaysLeft(holder: AccountHolder, remained: Long) {
        holder.daysLeft.apply {
            // Fewer digits get a larger font: 7 days is 48sp with no top padding, 45 days is 32sp
            // with 16sp padding, and 365 days is 24sp with 24sp padding.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, when {
                remained < 10 -> 48f
                remained < 100 -> 32f
                else -> 24f
            })
            setPadding(0, getSp(when {
                remained < 10 -> 0
                remained < 100 -> 16
                else -> 24
            }), 0, 0)
            text = remained.toString()
        }
        // Switches the card to the countdown look and makes the icon, title and count visible
        // again, in case an earlier bind hid them.
        holder.licenseIcon.setImageResource(R.drawable.ic_license_digits_white)
        holder.licenseTitle.text = CommonUtils.getQuantityText(activity.baseContext,
                remained, R.plurals.days).uppercase(Locale.ENGLISH)
        holder.licenseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        holder.licenseSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        holder.licenseIcon.visibility = View.VISIBLE
        holder.licenseTitle.visibility = View.VISIBLE
        holder.daysLeft.visibility = View.VISIBLE
    }

    private fun updateEconomy(holder: EconomyHolder) {
        val period = Settings2.get(context).statisticsPeriod()
        // The report is fetched for the stored period; the label above it is chosen from the same
        // setting.
        val rideReport = getRideReport(Settings2.get(context).statisticsPeriod())
        holder.statisticsPeriod.text = context.getString(when (period) {
            StatisticsPeriod.LastRide -> R.string.statistics_lastRide
            else -> R.string.statistics_allTime
        })
        val currencyCode: String? = rideReport.economy.currency!!.currencyCode
        // EUR, USD and RUB have their own icon and label; any other code maps to (0, 0), meaning
        // there is no resource.
        val (currencyIcon, currencyTitle) = when (currencyCode) {
            "EUR" -> R.drawable.eur to R.string.eur
            "USD" -> R.drawable.usd to R.string.usd
            "RUB" -> R.drawable.rub to R.string.rub
            else -> null
        } ?: (0 to 0)
        if (currencyIcon != 0) {
            holder.economyIcon.setImageResource(currencyIcon)
            holder.economyIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the layout keeps the icon's space.
            holder.economyIcon.visibility = View.INVISIBLE
        }
        holder.economyAmount.text = "${rideReport.economy.money} "
        // An unknown but non-blank currency code falls back to its currency symbol; the currency
        // view is hidden only when there is neither a label nor a code.
        if (currencyTitle != 0 || !currencyCode.isNullOrBlank()) {
            holder.economyCurrency.text = if (currencyTitle != 0) context.getString(currencyTitle) else CountryUtils.getCurrencySymbol(currencyCode!!)
            holder.economyCurrency.visibility = View.VISIBLE
        } else {
            holder.economyCurrency.visibility = View.INVISIBLE
        }
        holder.economyCamerasTitle.text = rideReport.alerts.toString()
        holder.economyCamerasSubtitle.apply {
            text = context.getString(R.string.account_economyCamerasSubtitle, CommonUtils.getQuantityText(context, rideReport.alerts.toLong(), R.plurals.cameras))
        }
        holder.economySpeedingsTitle.text = rideReport.fines.counter.toString()
        holder.economySpeedingsSubtitle.text = CommonUtils.getQuantityText(context, rideReport.fines.counter.toLong(),
                R.plurals.alerts)
    }

    /**
     * Reads the last ride or the accumulated report; when storage has none, it builds an all-zero
     * report in the saved country's currency, so callers always get a report.
     */
    private fun getRideReport(period: StatisticsPeriod) = when (period) {
        StatisticsPeriod.LastRide -> AppContainer.storage.getLastRide(context)
        else -> AppContainer.storage.getAlternateRideReport(context)
    } ?: run {
        val country = CountryUtils.getSavedCountry(context)
        val currency = CountryUtils.getCurrency(country)
        RideReport(0, 0L, Duration.ZERO, 0, 0, country,
                Economy(currency, 0, 0, Duration.ZERO, 0),
                Economy(currency, 0, 0, Duration.ZERO, 0),
                Economy(currency, 0, 0, Duration.ZERO, 0),
                false)
    }

    /**
     * Converts sp to pixels using the display's scaled density: 32 at a scaledDensity of 2.0 gives
     * 64 px.
     */
    private fun getSp(i: Int): Int {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return (i * metrics.scaledDensity).toInt()
    }

    private fun updateDuration(holder: DurationHolder) {
        val rideReport = getRideReport(Settings2.get(context).statisticsPeriod())
        // Splits the total time into days, hours and minutes. For 27 hours 5 minutes, standardDays
        // is 1, hours are 27 - 24 = 3, and minutes are 1625 - 1620 = 5.
        rideReport.time.run {
            if (standardDays > 0) {
                holder.rideDays.visibility = View.VISIBLE
                holder.rideDays.text = "$standardDays"
                holder.rideDaysUnits.visibility = View.VISIBLE
                holder.rideHours.visibility = View.VISIBLE
                holder.rideHours.text = " ${standardHours - 24 * standardDays}"
                holder.rideHoursUnits.visibility = View.VISIBLE
                holder.rideMinutes.visibility = View.VISIBLE
                holder.rideMinutes.text = " ${standardMinutes - 60 * standardHours}"
                holder.rideMinutesUnits.visibility = View.VISIBLE
            } else {
                holder.rideDays.visibility = View.GONE
                holder.rideDaysUnits.visibility = View.GONE
                if (standardHours > 0) {
                    holder.rideHours.visibility = View.VISIBLE
                    holder.rideHours.text = "$standardHours"
                    holder.rideHoursUnits.visibility = View.VISIBLE
                    holder.rideMinutes.visibility = View.VISIBLE
                    holder.rideMinutes.text = " ${standardMinutes - 60 * standardHours}"
                    holder.rideMinutesUnits.visibility = View.VISIBLE
                } else {
                    holder.rideHours.visibility = View.GONE
                    holder.rideHoursUnits.visibility = View.GONE
                    holder.rideMinutes.visibility = View.VISIBLE
                    holder.rideMinutes.text = "$standardMinutes "
                    holder.rideMinutesUnits.visibility = View.VISIBLE
                    holder.rideMinutesUnits.text = CommonUtils.getQuantityText(context, standardMinutes, R.plurals.minutes)
                }
            }
        }
        val miles = CommonUtils.isFirstRun(context)
        val distance = rideReport.distanceInMeters
        // Metres per second times 3.6 gives km/h: 10000 m over 600 s gives 60.
        val speed = (distance * 3.6f / rideReport.time.standardSeconds).toInt()
        holder.rideSpeedTitle.text = AfterRideDialogFragment.formatSpeed(context, speed, miles, true)
        holder.rideDistanceTitle.text = AfterRideDialogFragment.formatDistance(context, distance, miles)
    }

    /**
     * Shows the loading state first, then either the cached route image or a live map. It is an
     * extension on RideHolder so it can use the holder's views directly.
     */
    internal suspend fun RideHolder.updateMap(track: Track, titleView: TextView) {
        mapPlaceholder.setImageResource(R.drawable.map_loading)
        mapPlaceholder.visibility = View.VISIBLE
        mapLoading.visibility = View.VISIBLE
        map.visibility = View.INVISIBLE
        // If a cached image exists for this ride's uid, the MapView stays invisible and the bitmap
        // is shown instead.
        val imagePath = getCachedMapImage(context, mapImageFilename(track.uid!!))
        if (imagePath != null) {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            mapPlaceholder.setImageBitmap(bitmap)
            mapLoading.visibility = View.GONE
        } else {
            // A MapView outside a fragment needs onCreate before getMapAsync can deliver a map.
            map.onCreate(null)
            map.isClickable = false
            map.getMapAsync { googleMap ->
                googleMap.uiSettings.isMapToolbarEnabled = false
                // Positions are loaded off the main thread; drawing and the visibility changes
                // then switch back to Main, as map and view calls require.
                scope.launch(Dispatchers.Default) {
                    val positions = AppContainer.storage.radarRepository.getTrackById(track.uid!!).positions.toTypedArray()
                    withContext(Dispatchers.Main) {
                        drawTrack(positions, googleMap)
                        map.visibility = View.VISIBLE
                        mapPlaceholder.visibility = View.GONE
                        mapLoading.visibility = View.GONE
                    }
                }
            }
        }
    }

//endregion

    internal fun mapImageFilename(uid: Long) = "history_track_map_$uid.png"

    /** Opens [activityClass] (a premium screen) with this screen's name as its source. */
    internal fun startPremiumActivity(activityClass: Class<*>) {
        val intent = Intent(activity, activityClass)
        intent.putExtra(PremiumActivity.fromKey, activity.getAnalyticsScreenName())
        activity.startActivity(intent)
    }

    internal fun getPreview(file: File): Bitmap? {
        // Previews are cached next to the video in a preview subfolder: a.mp4 in dir maps to
        // dir/preview/a.mp4.webp.
        val cachePath = "${file.parentFile!!.absolutePath}/preview/${file.name}.webp"
        val cacheFile = File(cachePath)
        return if (!cacheFile.exists()) {
            if (!cacheFile.parentFile!!.exists()) cacheFile.parentFile!!.mkdirs()
            // With no cached preview, a mini thumbnail is taken from the video file; a null
            // thumbnail is logged and returned as null.
            val thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND)
            if (thumbnailBitmap == null) {
                Logger2.error("VideoListAdapter", Exception("Превью null"))
                null
            } else {
                try {
                    // The thumbnail is saved as WEBP at quality 80. A failed write is only logged,
                    // so the caller still gets the bitmap and the next call tries again.
                    FileOutputStream(cacheFile).use { thumbnailBitmap.compress(Bitmap.CompressFormat.WEBP, 80, it) }
                } catch (e: FileNotFoundException) {
                    Logger2.error("VideoListAdapter", "Превью не найдено", e)
                } catch (e: IOException) {
                    Logger2.error("VideoListAdapter", "Не удалось открыть файл превью", e)
                }
                thumbnailBitmap
            }

        } else {
            val options = BitmapFactory.Options()
            // A cached preview is decoded as ARGB_8888; if decoding fails, null is logged and
            // returned.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            if (bitmap == null) {
                Logger2.error("VideoListAdapter", Exception("Превью null"))
            }
            bitmap
        }
    }
}
