/*
 * A bottom sheet poll that lists seven fixed answers, each an icon and a text resource, in a
 * vertical RecyclerView. Tapping a row sends that row's displayed text to analytics. If the text
 * equals the OsagoPollOtherReason string, the tap also starts the support request flow. The sheet
 * is then dismissed. show() adds the sheet only when its tag is free and records a poll-shown
 * event at that moment.
 */
package app.ray.smartdriver.osago

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.DocsAdapter.DocItem
import app.core.PollBinding
import app.core.SupportDialogs
import app.core.ViewUtils
import ray.radardetector.R

class BottomSheetDialogPoll : OsagoBottomSheetDialog() {

    /**
     * It is an inner class so that row clicks can reach the sheet's context, activity and dialog.
     */
    private inner class PollAdapter : RecyclerView.Adapter<PollAdapter.PollItemHolder>() {
        /**
         * Filled once in init, where the order of adds is the order on screen; getItemCount
         * reports its size, seven.
         */
        internal val items: MutableList<DocItem> = ArrayList()

        init {
            items.add(DocItem(R.drawable.ic_happy_svg, R.string.OsagoPollHave))
            items.add(DocItem(R.drawable.ic_sad_svg, R.string.OsagoPollNotTrust))
            items.add(DocItem(R.drawable.ic_sad_svg, R.string.OsagoPollNoDocs))
            items.add(DocItem(R.drawable.ic_sad_svg, R.string.OsagoPollDiagnosticCard))
            items.add(DocItem(R.drawable.ic_sad_svg, R.string.OsagoPollExpensive))
            items.add(DocItem(R.drawable.ic_sad_svg, R.string.OsagoPollMany))
            items.add(DocItem(R.drawable.ic_happy_svg, R.string.OsagoPollOtherReason))
        }

        override fun onBindViewHolder(holder: PollItemHolder, position: Int) {
            val item = items[position]
            ViewUtils.setImageRes(holder.icon, item.iconRes)
            ViewUtils.setTextRes(holder.text, item.titleRes)

            holder.itemView.setOnClickListener {
                // The answer is identified by its localized text, not by its position, so the
                // check below works only while that row shows exactly the OsagoPollOtherReason
                // string.
                val pollDesc = holder.text.text.toString()
                AnalyticsHelper.trackOsagoPollAnswer(pollDesc)
                // Once the fragment is detached, context is null, the right side becomes null, and
                // the comparison is false.
                if (pollDesc == context?.getString(R.string.OsagoPollOtherReason))
                    SupportDialogs.trackSupportRequested(activity)
                dialog?.dismiss() // hide no matter other reason or direct reason
            }
        }

        internal inner class PollItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.ivPoll)
            val text: TextView = itemView.findViewById(R.id.tvPoll)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The parameter named position receives the view type; it is ignored because all rows use
         * one layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): PollItemHolder {
            val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.osago_poll_item, viewGroup, false)
            return PollItemHolder(itemView)
        }
    }


    private var binding: PollBinding? = null
    private val b get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PollBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (b.recyclerView) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = PollAdapter()
        }

        b.btnClose.setOnClickListener {
            dialog?.dismiss()
        }
    }

    companion object {
        fun show(activity: FragmentActivity?) {
            if (activity != null && !activity.isFinishing) {
                val fm = activity.supportFragmentManager
                // Any fragment already added under this tag, of whatever class, stops both the
                // sheet and its analytics event.
                if (fm.findFragmentByTag("BottomDialogOsagoNeedDocs") == null) {
                    BottomSheetDialogPoll().show(
                        fm, "BottomDialogOsagoNeedDocs"
                    )
                    // Tracked only when a new sheet was actually requested, so duplicate calls
                    // record nothing.
                    AnalyticsHelper.trackOsagoPollShown()
                }
            }
        }
    }
}
