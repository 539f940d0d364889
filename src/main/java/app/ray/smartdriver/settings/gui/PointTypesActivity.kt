/*
 * Shows a settings list where the user turns alerts on or off for each kind of road point. A
 * lazily built list of point types, which depends on the country, feeds an ArrayAdapter. Each row
 * shows an icon, a title, an optional subtitle and a checkbox that mirrors the stored alert flag.
 * Tapping the row or the checkbox flips that flag through togglePointType. The ListView's header
 * row shifts click positions by one, so onItemClick subtracts 1, while getView's positions index
 * the list directly.
 */
package app.ray.smartdriver.settings.gui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.isVisible
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.PointType.Accident
import app.ray.smartdriver.tracking.gui.PointType.AllRules
import app.ray.smartdriver.tracking.gui.PointType.Ambush
import app.ray.smartdriver.tracking.gui.PointType.BadRoad
import app.ray.smartdriver.tracking.gui.PointType.Camera
import app.ray.smartdriver.tracking.gui.PointType.Crosswalk
import app.ray.smartdriver.tracking.gui.PointType.CrosswalkCamera
import app.ray.smartdriver.tracking.gui.PointType.Danger
import app.ray.smartdriver.tracking.gui.PointType.DontStop
import app.ray.smartdriver.tracking.gui.PointType.Fake
import app.ray.smartdriver.tracking.gui.PointType.Line
import app.ray.smartdriver.tracking.gui.PointType.Paid
import app.ray.smartdriver.tracking.gui.PointType.Pair
import app.ray.smartdriver.tracking.gui.PointType.PairBegin
import app.ray.smartdriver.tracking.gui.PointType.PairEnd
import app.ray.smartdriver.tracking.gui.PointType.PairRepeat
import app.ray.smartdriver.tracking.gui.PointType.Police
import app.ray.smartdriver.tracking.gui.PointType.PossibleAmbush
import app.ray.smartdriver.tracking.gui.PointType.PublicTransport
import app.ray.smartdriver.tracking.gui.PointType.RoadSide
import app.ray.smartdriver.tracking.gui.PointType.RoadWorks
import app.ray.smartdriver.tracking.gui.PointType.Stop
import app.ray.smartdriver.tracking.gui.PointType.StopLine
import app.ray.smartdriver.tracking.gui.PointType.Surveillance
import app.ray.smartdriver.tracking.gui.PointType.Tunnel
import app.core.Settings2
import app.core.PointTypesBinding
import ray.radardetector.R

/**
 * The activity is its own row click listener and registers itself in onCreate.
 */
class PointTypesActivity : BaseSettingsActivity(), AdapterView.OnItemClickListener {

    /**
     * Set in onCreate before anything reads it; as a lateinit property, reading it earlier throws.
     */
    private lateinit var binding: PointTypesBinding

    /**
     * Computed once, on first access, from baseContext, so the country is not checked again while
     * the activity lives. List order is row order: index i is adapter position i and ListView
     * position i + 1. East Slavic countries get 20 types, including AllRules and Paid; other
     * countries get 18 without those two. Camera and the Pair variants appear in neither list.
     */
    val items: List<PointType> by lazy {
        if (CountryUtils.isEastSlavicCountry(baseContext)) listOf(
            Ambush,
            PossibleAmbush,
            StopLine,
            Police,
            PublicTransport,
            RoadSide,
            Line,
            AllRules,
            DontStop,
            Stop,
            CrosswalkCamera,
            Tunnel,
            Paid,
            Surveillance,
            Fake,
            Danger,
            RoadWorks,
            BadRoad,
            Accident,
            Crosswalk,
        )
        else listOf(
            Ambush,
            PossibleAmbush,
            StopLine,
            Police,
            PublicTransport,
            RoadSide,
            Line,
            DontStop,
            Stop,
            CrosswalkCamera,
            Tunnel,
            Surveillance,
            Fake,
            Danger,
            RoadWorks,
            BadRoad,
            Accident,
            Crosswalk,
        )
    }

    /**
     * A constant screen name reported to analytics for this screen.
     */
    override fun getAnalyticsScreenName() = "Типы объектов"

    /**
     * Reads the current flag and stores its negation under the type's preference key. For example,
     * position 0 is Ambush; if its alert is enabled, false is written. The position must be an
     * index into items, not a ListView position that counts the header.
     */
    fun togglePointType(position: Int) {
        val context = baseContext
        val pointType = items[position]
        val isAlertEnabled = CommonUtils.isAlertEnabled(context, pointType)
        Settings2.get(context)
            .edit()
            .putBoolean(CommonUtils.getAlertPreferenceKey(pointType), !isAlertEnabled)
            .apply()
    }

    private fun createAdapter(): ListAdapter {
        // Reads the lazy list once so the adapter is built over the same instance that getView
        // indexes through the activity.
        val items = this.items
        return object : ArrayAdapter<PointType?>(
            this,
            R.layout.point_types_list_item,
            items,
        ) {
            @SuppressLint("InflateParams")
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup,
            ): View {
                // Standard row recycling: a new row is inflated only when no view is passed in,
                // and a reused row brings its ViewHolder in its tag.
                val context = getContext()
                var view: View
                var holder: ViewHolder
                if (convertView == null) {
                    val inflater =
                        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    view =
                        inflater.inflate(
                            R.layout.point_types_list_item,
                            null,
                        )
                    // The !! throws at once if the row layout lacks any of the four ids.
                    holder =
                        ViewHolder(
                            view.findViewById<ImageView>(R.id.icon)!!,
                            view.findViewById<AppCompatCheckBox>(R.id.checkBox)!!,
                            view.findViewById<TextView>(R.id.title)!!,
                            view.findViewById<TextView>(R.id.subtitle)!!,
                        )
                    // Keeps the holder on the view so recycled rows skip the findViewById lookups.
                    view.tag = holder
                } else {
                    view = convertView
                    holder = view.tag as ViewHolder
                }
                // This is the same list the adapter holds, so adapter position maps one-to-one
                // onto items.
                val pointType = this@PointTypesActivity.items[position]
                // Icon
                val icon = holder.icon
                icon.setImageResource(iconRes(pointType))
                // Alpha, enabled state and text colours are set again on every bind, so a reused
                // row looks the same as a freshly inflated one.
                icon.setAlpha(1.0f)
                // Checkbox
                val checkBox = holder.checkBox
                checkBox.setEnabled(true)
                // The checked state comes from the stored preference on each bind. After a toggle
                // the list is not redrawn; the checkbox's own click or toggle shows the change.
                checkBox.setChecked(CommonUtils.isAlertEnabled(context, pointType))
                // The listener is replaced on every bind so it holds this row's current position.
                // A click flips the checkbox by itself, and this call flips the stored value to
                // match.
                checkBox.setOnClickListener { togglePointType(position) }
                // Title
                val titleRes = titleRes(pointType)
                holder.title.text = baseContext.getString(titleRes)
                holder.title.setTextColor(
                    CommonUtils.getColorCompat(context, R.color.settings_clickable_title_color_enabled),
                )
                // Subtitle
                val subtitleRes = subtitleRes(pointType)
                // A resource id of 0 means the type has no subtitle. Visibility is set on every
                // bind: a row reused from Ambush, which has a subtitle, is hidden again when it is
                // bound to Police, which has none.
                holder.subtitle.isVisible = subtitleRes != 0
                if (subtitleRes != 0) {
                    holder.subtitle.setTextColor(
                        CommonUtils.getColorCompat(context, R.color.settings_clickable_subtitle_color_enabled),
                    )
                    holder.subtitle.text = baseContext.getString(subtitleRes)
                }
                return view
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PointTypesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()

        val inflater = baseContext.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The header is inflated with no parent; the ListView gives it layout params when it is
        // added.
        val header = inflater.inflate(R.layout.point_types_list_header, null)
        // The header is added before setAdapter, as older ListView versions require. It takes
        // ListView position 0 and moves every item down by one.
        binding.listView.addHeaderView(header)
        binding.listView.onItemClickListener = this
        binding.listView.setAdapter(createAdapter())
        AnalyticsHelper.trackScreenView()
    }

    override fun onItemClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long,
    ) {
        if (position == 0) return  // Позиция 0 занята заголовком списка
        // The checkbox is flipped here because a row click does not reach it. ListView position 3
        // maps to items[2] (StopLine). The stored value is flipped even when the checkbox is
        // disabled, but getView always enables it.
        val checkBox = view.findViewById<AppCompatCheckBox>(R.id.checkBox)!!
        if (checkBox.isEnabled) checkBox.toggle()
        togglePointType(position - 1)
    }

    /**
     * Caches a row's child views so each inflated row runs findViewById only once.
     */
    inner class ViewHolder(
        val icon: ImageView,
        val checkBox: AppCompatCheckBox,
        val title: TextView,
        val subtitle: TextView,
    )

    companion object {

        /**
         * All four Pair variants share one icon. Any type not listed throws IllegalStateException;
         * every entry in both item lists is covered here.
         */
        fun iconRes(pointType: PointType): Int =
            when (pointType) {
                DontStop -> R.drawable.ic_point_type_dont_stop
                Police -> R.drawable.ic_point_type_police
                Camera -> R.drawable.ic_point_type_camera
                PublicTransport -> R.drawable.ic_point_type_public_transport
                Ambush -> R.drawable.ic_point_type_ambush
                StopLine -> R.drawable.ic_point_type_stop_line
                Pair, PairBegin, PairRepeat, PairEnd -> R.drawable.ic_point_type_pair
                AllRules -> R.drawable.ic_point_type_all_rules
                RoadSide -> R.drawable.ic_point_type_road_side
                Line -> R.drawable.ic_point_type_line
                Tunnel -> R.drawable.ic_point_type_tunnel
                Surveillance -> R.drawable.ic_point_type_surveillance
                Fake -> R.drawable.ic_point_type_fake
                Paid -> R.drawable.ic_point_type_paid
                Danger -> R.drawable.ic_point_type_danger
                RoadWorks -> R.drawable.ic_point_type_road_works
                BadRoad -> R.drawable.ic_point_type_bad_road
                Accident -> R.drawable.ic_point_type_accident
                Crosswalk -> R.drawable.ic_point_type_crosswalk
                Stop -> R.drawable.ic_point_type_stop
                PossibleAmbush -> R.drawable.ic_point_type_possible_ambush
                CrosswalkCamera -> R.drawable.ic_point_type_crosswalk_camera
                else -> throw IllegalStateException("Неожиданное значение типа объекта")
            }

        /**
         * Private, and used only by getView. It returns 0 for types shown without a subtitle, and
         * getView hides the subtitle view for them.
         */
        private fun subtitleRes(pointType: PointType): Int =
            when (pointType) {
                DontStop -> 0
                Police -> 0
                Camera -> 0
                PublicTransport -> R.string.settings_types_publicTransportSubtitle
                Ambush -> R.string.settings_types_ambushSubtitle
                StopLine -> R.string.settings_types_stopLineSubtitle
                Pair, PairBegin, PairRepeat, PairEnd -> R.string.settings_types_pairSubtitle
                AllRules -> R.string.settings_types_allRulesSubtitle
                RoadSide -> R.string.settings_types_roadSideSubtitle
                Line -> R.string.settings_types_lineSubtitle
                Tunnel -> 0
                Surveillance -> 0
                Fake -> 0
                Paid -> R.string.settings_types_paidSubtitle
                Danger -> 0
                RoadWorks -> 0
                BadRoad -> 0
                Accident -> 0
                Crosswalk -> 0
                Stop -> 0
                PossibleAmbush -> R.string.settings_types_possibleAmbushSubtitle
                CrosswalkCamera -> 0
                else -> throw IllegalStateException("Неожиданное значение типа объекта")
            }

        /**
         * Возвращает ресурсный идентификатор заголовка для типа объекта.
         */
        fun titleRes(pointType: PointType): Int =
            when (pointType) {
                DontStop -> R.string.settings_types_dont_stop
                Police -> R.string.settings_types_post
                Camera -> R.string.settings_types_camera
                PublicTransport -> R.string.settings_types_publicTransportTitle
                Ambush -> R.string.settings_types_ambushTitle
                StopLine -> R.string.settings_types_stopLineTitle
                // The four Pair variants share one title, as they do in iconRes and subtitleRes.
                Pair, PairBegin, PairRepeat, PairEnd -> R.string.settings_types_pairTitle
                AllRules -> R.string.settings_types_allRulesTitle
                RoadSide -> R.string.settings_types_roadSideTitle
                Line -> R.string.settings_types_lineTitle
                Tunnel -> R.string.settings_types_tunnelTitle
                Surveillance -> R.string.settings_types_surveillanceTitle
                Fake -> R.string.settings_types_fakeTitle
                Paid -> R.string.settings_types_paidTitle
                Danger -> R.string.settings_types_dangerTitle
                RoadWorks -> R.string.settings_types_roadWorksTitle
                BadRoad -> R.string.settings_types_badRoadTitle
                Accident -> R.string.settings_types_accidentTitle
                Crosswalk -> R.string.settings_types_crosswalkTitle
                Stop -> R.string.settings_types_stop
                PossibleAmbush -> R.string.settings_types_possibleAmbushTitle
                CrosswalkCamera -> R.string.settings_types_crosswalkCameraTitle
                else -> throw IllegalStateException("Неожиданное значение типа объекта")
            }
    }
}
