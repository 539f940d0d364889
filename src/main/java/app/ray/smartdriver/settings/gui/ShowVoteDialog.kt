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
import app.core.ShowVoteListener
import ray.radardetector.R

/**
 * Single-choice dialog for when votes are shown. The row index is compared with ShowVote.ordinal,
 * stored under "showVote" and passed to ShowVote.fromValue, so the three rows must stay in enum
 * order. OK has no listener and only closes the dialog.
 */
class ShowVoteDialog : DialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val adb = AlertDialog.Builder(requireActivity())
		adb.setTitle(R.string.settings_backgroundShowVote)

		// кнопка ОК
		adb.setPositiveButton(R.string.dialog_ok, null)

		val c = requireActivity().baseContext

		val list = ArrayList<String>()
		list.add(c.getString(R.string.settings_backgroundShowVoteAlways))
		list.add(c.getString(R.string.settings_backgroundShowVoteNotVoted))
		list.add(c.getString(R.string.settings_backgroundShowVoteNew))

		adb.setAdapter(ShowVoteAdapter(list, this, requireContext())) { di, i ->
			onVoteSelected(di, i)
		}

		return adb.create()
	}

	/**
	 * Saves and notifies only on a real change, then always dismisses. The host activity must
	 * implement ShowVoteListener, or the cast or !! throws.
	 */
	private fun onVoteSelected(di: DialogInterface, i: Int) {
		val c = requireContext()
		val s = Settings2.get(c)
		val current =
			s.getShowVote()
		if (current.ordinal != i) {
			// если выбрано новое значение - записываем его
			s.edit()
				.putInt("showVote", i)
				.apply()

			// сообщаем активности о новом значении
			val actMain = activity as ShowVoteListener?
			actMain!!.onShowVoteChanged(ShowVote.fromValue(i))
		}
		// завершаем диалог
		dismiss()
	}

	inner class ViewHolder constructor(
		var radioButton: RadioButton,
		var title: TextView,
		var subtitle: TextView
	)

	class ShowVoteAdapter(private val list: ArrayList<String>, private val dialog: ShowVoteDialog, context: Context) :
		ArrayAdapter<String>(context, R.layout.video_quality_list_item, list) {

		override fun getView(i: Int, v: View?, parent: ViewGroup): View {
			var view = v
			val c: ViewHolder
			if (view == null) {
				val inflater =
					this@ShowVoteAdapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				view = inflater.inflate(R.layout.video_quality_list_item, null)
				// The inner ViewHolder needs a dialog instance, which is why the adapter holds
				// one.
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
				s.getShowVote()
			// The check is read again from settings on every bind, so recycled views show the
			// stored choice.
			c.radioButton.isChecked = current.ordinal == i
			c.title.text = list[i]
			c.subtitle.visibility = View.GONE
			val rowId = i

			// при нажатии на кнопку
			c.radioButton.setOnClickListener { onRowClicked(parent, view, rowId, it) }

			return view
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
			// The radio button consumes the touch, so the row click is raised by hand to reach
			// onVoteSelected through the setAdapter listener.
			lv.performItemClick(view, rowId, rowId.toLong())
		}
	}
}
