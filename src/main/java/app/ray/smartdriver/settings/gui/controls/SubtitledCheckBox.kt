/*
 * Wraps a compound button from checkbox_layout as a clickable settings row and keeps lastChecked
 * in step with it, so observer() runs only for changes made on the button itself. Clicking the row
 * toggles the button through isChecked, which updates lastChecked first. The change listener
 * therefore stays silent, and onUserClick() reports the click instead. Setting isChecked in code
 * is silent as well.
 */
package app.ray.smartdriver.settings.gui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import ray.radardetector.R

open class SubtitledCheckBox : ClickableItem {
    private var checkBox: CompoundButton? = null
    /**
     * Last state seen or set, which equals the button's state after any isChecked assignment.
     */
    private var lastChecked = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.checkbox_layout, this)
    }

    override fun applyAttributes(context: Context, attrs: AttributeSet) {
        // The inflated layout must contain compound_btn, because later calls dereference it with
        // !!.
        checkBox = findViewById(R.id.compound_btn)
        super.applyAttributes(context, attrs)
    }

    override fun bindClickListener() {
        setOnClickListener(ClickListener())
        checkBox!!.setOnCheckedChangeListener(CheckedChangeListener())
    }

    var isChecked: Boolean
        get() = checkBox!!.isChecked
        set(checkState) {
            lastChecked = checkState
            checkBox!!.isChecked = checkState
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        checkBox!!.isEnabled = enabled
    }

    override fun setTitle(text: String) {
        title.text = text
    }

    internal inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (enabled) isChecked = !checkBox!!.isChecked
            (v as ClickableItem).onUserClick()
        }
    }

    internal inner class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (lastChecked != isChecked) {
                lastChecked = isChecked
                observer()
            }
        }
    }
}
