/*
 * Renders each radar mode name as a radio-button row in the RadarModeDialog list and checks the
 * row whose position equals the stored mode. Rows are recycled through the ViewHolder kept in each
 * view's tag. A tap on a radio button is passed to the ListView as an item click, so the dialog's
 * adapter listener handles every selection.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import app.ray.smartdriver.tracking.RadarMode
import ray.radardetector.R

class RadarModeAdapter(val list: ArrayList<String>, val dialog: RadarModeDialog, context: Context) : ArrayAdapter<String>(context, R.layout.video_quality_list_item, list) {
    private fun onRadioClicked(parent: ViewGroup, view: View, position: Int, v: View) {
        val rb = v as RadioButton
        // Checks the tapped button only if it is not already checked, then rebinds all rows.
        if (!rb.isChecked) {
            rb.toggle()
            notifyDataSetChanged()
        }
        val lv = parent as ListView
        // Sends the tap down the same item-click path as a row tap, so the dialog's setAdapter
        // listener receives this position.
        lv.performItemClick(view, position, position.toLong())
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view already carries its holder in the tag, set below when the view was first
        // inflated.
        val (view, holder) = convertView?.let {
            convertView to (it.tag as RadarModeDialog.ViewHolder)
        } ?: run {
            val inflated = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflated.inflate(R.layout.video_quality_list_item, null)
            val holder = dialog.ViewHolder(v.findViewById<RadioButton>(R.id.radioButton)!!, v.findViewById<TextView>(R.id.title)!!, v.findViewById<TextView>(R.id.subtitle)!!)
            v.tag = holder
            v to holder
        }
        val settings = Settings2.get(context)
        // The row index is used as the mode value, so the list order must match the RadarMode
        // values.
        holder.radioButton.isChecked = settings.mode.value == position
        holder.title.text = list[position]
        val isMoto = position == RadarMode.Moto.value
        // Visibility is set on every bind because a recycled row may have shown the Moto subtitle
        // before.
        holder.subtitle.visibility = if(isMoto) View.VISIBLE else View.GONE
        if(isMoto) holder.subtitle.text = dialog.activity!!.baseContext.getString(R.string.settins_dialog_radarModeMotoSubtitle)
        // Set again on each bind so a recycled view captures its current position and view.
        holder.radioButton.setOnClickListener {
            onRadioClicked(parent, view, position, it)
        }
        return view
    }
}
