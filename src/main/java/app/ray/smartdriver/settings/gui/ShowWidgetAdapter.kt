/*
 * Builds the rows of the widget-visibility choice list in ShowWidgetDialog, with one radio row per
 * string in list. Each row's checked state is read from Settings2 when the row is bound, so the
 * list keeps no selection state of its own.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import app.core.Settings2
import ray.radardetector.R

class ShowWidgetAdapter(
        private val list: ArrayList<String>,
        private val dialog: ShowWidgetDialog,
        context: Context
) : ArrayAdapter<String>(context, R.layout.video_quality_list_item, list) {

    /**
     * The radio button takes the touch away from its row. Without performItemClick, a tap on the
     * button would never reach the dialog's item listener. Checking the button first gives
     * immediate visual feedback.
     */
    private fun onRadioClicked(parent: ViewGroup, view: View, position: Int, v: View) {
        var rb = v as RadioButton

        if (!rb.isChecked) {
            rb.toggle()
            notifyDataSetChanged()
        }

        (parent as ListView).performItemClick(view, position, position.toLong())
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ShowWidgetDialog.ViewHolder
        val view: View
        // A new row is inflated with its holder stored in the tag. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.video_quality_list_item, null)

            val radiobutton: RadioButton = view.findViewById<RadioButton>(R.id.radioButton)!!
            val title: TextView = view.findViewById<TextView>(R.id.title)!!
            val subtitle: TextView = view.findViewById<TextView>(R.id.subtitle)!!
            holder = dialog.ViewHolder(radiobutton, title, subtitle)

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ShowWidgetDialog.ViewHolder
        }

        val settings = Settings2.get(context)

        // Positions must follow the stored ordinal order. When the saved ordinal is 1, only the
        // second row is checked.
        holder.radioButton.isChecked = settings.showWidget.ordinal == position
        holder.title.text = list[position]
        holder.subtitle.visibility = View.GONE

        // The listener is reset on every bind, so a recycled view reports its current position.
        holder.radioButton.setOnClickListener { v: View -> onRadioClicked(parent, view, position, v) }

        return view
    }
}
