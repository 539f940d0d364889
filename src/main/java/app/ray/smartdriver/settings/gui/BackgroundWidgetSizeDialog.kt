/*
 * Shows a single-choice list of two background widget sizes and saves the picked row index as the
 * setting "backgroundWidgetSize". Taps on a row and taps on its radio button both end in
 * onSizeSelected, because the button's click is passed on as a list item click. The index is
 * compared with getBackgroundWidgetSize().ordinal and turned back into a size with
 * BackgroundWidgetSize.fromValue, so the row order must match the enum order.
 */
package app.ray.smartdriver.settings.gui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.core.Settings2
import app.core.BackgroundWidgetSizeListener
import ray.radardetector.R

class BackgroundWidgetSizeDialog : DialogFragment() {

	inner class ViewHolder constructor(
		var radioButton: RadioButton,
		var title: TextView,
		var subtitle: TextView
	)

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val adb = AlertDialog.Builder(requireActivity())
		adb.setTitle(R.string.settings_backgroundSize)

		// кнопка ОК
		adb.setPositiveButton(R.string.dialog_ok, null)

		val c = requireActivity().baseContext

		/**
		 * Index 0 is the small size and index 1 is the big size; these indexes are what gets
		 * stored and compared with the enum ordinal.
		 */
		val list = ArrayList<String>()
		list.add(c.getString(R.string.settings_backgroundSizeSmall))
		list.add(c.getString(R.string.settings_backgroundSizeBig))

		adb.setAdapter(BackgroundSizeAdapter(list, this, requireContext())) { di, i ->
			onSizeSelected(di, i)
		}

		return adb.create()
	}

	/**
	 * Picking the row that is already stored writes nothing and notifies nobody; it only closes
	 * the dialog.
	 */
	private fun onSizeSelected(di: DialogInterface, i: Int) {
		val c = requireContext()
		val s = Settings2.get(c)
		val current =
			s.getBackgroundWidgetSize()
		if (current.ordinal != i) {
			// если выбран новый размер - записываем его
			s.edit()
				.putInt("backgroundWidgetSize", i)
				.apply()

			// сообщаем активности о новом размере
			val actMain = activity as BackgroundWidgetSizeListener?
			actMain!!.onBackgroundWidgetSizeChanged(BackgroundWidgetSize.fromValue(i))
		}
		// завершаем диалог
		dismiss()
	}

	class BackgroundSizeAdapter(
		private val list: ArrayList<String>,
		private val dialog: BackgroundWidgetSizeDialog,
		context: Context
	) :
		ArrayAdapter<String>(context, R.layout.video_quality_list_item, list) {

		override fun getView(i: Int, v: View?, parent: ViewGroup): View {
			var view = v
			val c: ViewHolder
			if (view == null) {
				val inflater =
					this@BackgroundSizeAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				view = inflater.inflate(R.layout.video_quality_list_item, null)
				// ViewHolder is an inner class of the dialog, so it can only be built through the
				// dialog instance.
				c = dialog.ViewHolder(
					view.findViewById<RadioButton>(R.id.radioButton)!!,
					view.findViewById<TextView>(R.id.title)!!,
					view.findViewById<TextView>(R.id.subtitle)!!
				)
				view.tag = c
			} else {
				c = view.tag as ViewHolder
			}

			val s = Settings2.get(context)
			val current =
				s.getBackgroundWidgetSize()
			// The check mark is read again from the stored setting on every bind, so after
			// notifyDataSetChanged it shows the saved size rather than the last tap.
			c.radioButton.isChecked = current.ordinal == i
			c.title.text = list[i]
			c.subtitle.visibility = View.GONE
			val rowId = i

			// при нажатии на кнопку
			c.radioButton.setOnClickListener { onRowClicked(parent, view, rowId, it) }

			return view!!
		}

		private fun onRowClicked(parent: ViewGroup, view: View?, rowId: Int, b: View) {
			val rb = b as RadioButton
			if (!rb.isChecked) {
				// если кнопка не отмечена, отмечаем её
				rb.toggle()
				notifyDataSetChanged()
			}

			// эмулируем клик на весь элемент
			val lv = parent as ListView
			// This sends the tap into the AlertDialog's item listener, which leads to
			// onSizeSelected, the same as tapping the row itself.
			lv.performItemClick(view, rowId, rowId.toLong())
		}
	}
}
