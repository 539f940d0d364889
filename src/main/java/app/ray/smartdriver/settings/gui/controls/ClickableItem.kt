/*
 * Provides the base settings row. It inflates a layout, binds the title, optional subtitle and
 * left padding from XML attributes, and routes taps through onUserClick to one observer callback.
 * Subclasses swap the layout by overriding inflateLayout. That override runs inside this
 * constructor, before any subclass property is initialized, so it may only inflate. The enabled
 * state is kept here rather than in the View. A disabled row therefore still receives taps and can
 * show a locked message or start the premium path.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.core.AppContainer
import app.core.StyleableAttrs
import app.ray.smartdriver.general.CommonUtils
import ray.radardetector.R

open class ClickableItem(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var observer: () -> Unit = {}

    lateinit var block: ViewGroup
    lateinit var title: TextView
    var subtitle: TextView? = null
    private var needPremium = false
    private var lockedText = 0
    /**
     * Holds this class's own enabled state. setEnabled below never calls super, so the View itself
     * stays clickable.
     */
    internal var enabled = false

    init {
        inflateLayout(context)
        // In the layout editor only the layout is inflated, and block and title stay
        // uninitialized.
        if (!isInEditMode) {
            block = findViewById<ViewGroup>(R.id.compound_block)!!
            title = findViewById<TextView>(R.id.compound_title)!!
            subtitle = findViewById(R.id.compound_subtitle)

            enabled = super.isEnabled()

            applyAttributes(context, attrs)
        }
    }

    private fun handleClick(v: View) {
        onUserClick()
    }

    private fun setSubtitleText(text: String) {
        subtitle!!.text = text
        subtitle!!.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    open fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)

        inflater.inflate(R.layout.clickable_layout, this)
    }

    /**
     * An enabled row always fires the observer. A disabled row toasts lockedText when it is set.
     * It then fires the observer only if the row needs premium and the user lacks it. A disabled
     * row with needPremium false therefore only toasts.
     */
    fun onUserClick() {
        if (!enabled) {
            if (lockedText != 0) {
                Toast.makeText(context, lockedText, Toast.LENGTH_SHORT).show()
            }

            if (needPremium && !AppContainer.instance.billing.isPremium()) {
                observer()
            }
        } else {
            observer()
        }
    }

    /**
     * Values are read by index from StyleableAttrs.SettingsItemWithIcon and copied out before
     * recycle. The TypedArray is not touched afterwards.
     */
    open fun applyAttributes(context: Context, attrs: AttributeSet) {
        var a: TypedArray = context
                .obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemWithIcon, 0, 0)

        var titleText = a.getString(8)
        var subtitleText = a.getString(7)
        needPremium = a.getBoolean(3, false)

        var padding = a.getDimension(4, 0f)

        a.recycle()

        // Replaces only the left padding. A value of 0 keeps the layout's own padding.
        if (padding != 0f) {
            block.setPadding(
                    padding.toInt(),
                    block.paddingTop,
                    block.paddingRight,
                    block.paddingBottom
            )
        }

        title.text = titleText
        if (!subtitleText.isNullOrBlank()) {
            setSubtitleText(subtitleText)
        } else {
            subtitle?.visibility = View.GONE
        }

        bindClickListener()
    }

    open fun bindClickListener() {
        setOnClickListener { v: View -> handleClick(v) }
    }

    fun setClickObserver(obs: () -> Unit) {
        observer = obs
    }

    fun setLockedClick(obs: () -> Unit, textId: Int) {
        observer = obs
        lockedText = textId
    }

    /**
     * Changes colors only. The title color follows flag. The subtitle gets the needPremium color
     * whenever premium is required but not owned, whatever flag is.
     */
    override fun setEnabled(flag: Boolean) {
        enabled = flag

        var colors: Int

        if (flag) {
            colors = R.color.settings_clickable_title_color_enabled
            title.setTextColor(CommonUtils.getColorCompat(context, colors))

            colors = if (!needPremium || AppContainer.instance.billing.isPremium())
                R.color.settings_clickable_subtitle_color_enabled
            else
                R.color.settings_clickable_subtitle_color_needPremium
            subtitle!!.setTextColor(CommonUtils.getColorCompat(context, colors))
        } else {
            colors = R.color.settings_clickable_title_color_disabled
            title.setTextColor(CommonUtils.getColorCompat(context, colors))

            colors = if (!needPremium || AppContainer.instance.billing.isPremium())
                R.color.settings_clickable_subtitle_color_disabled
            else
                R.color.settings_clickable_subtitle_color_needPremium
            subtitle!!.setTextColor(CommonUtils.getColorCompat(context, colors))
        }
    }

    /**
     * Reapplies the colors for the current enabled state.
     */
    open fun setNeedPremium(flag: Boolean) {
        needPremium = flag

        setEnabled(enabled)
    }

    open fun setTitle(text: String) {
        title.text = text
    }

    /**
     * Does nothing if the layout has no subtitle view. A null or blank text hides the subtitle.
     */
    fun setSubtitle(text: String?) {
        if (subtitle != null) {
            if (!text.isNullOrBlank()) {
                subtitle!!.visibility = View.VISIBLE
                setSubtitleText(text)
            } else {
                subtitle!!.visibility = View.GONE
            }
        }
    }

    open fun getTitle(): String {
        return title.text.toString()
    }
}
