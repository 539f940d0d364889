/*
 * Lists the share targets in a grid and sends the share text to the one tapped. onBindViewHolder
 * takes the icon from the item's resolveInfo through the activity's PackageManager and the label
 * from IntentHelper. The click listener builds the text with ShareHelper only at tap time, picks
 * an intent by program type, and aims it at the resolved activity before starting it.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.utils.IntentHelper
import app.ray.smartdriver.utils.ProgramType
import app.ray.smartdriver.utils.ShareProgramItem
import ray.radardetector.R

/** Grid of the apps offered by the share dialog; a tap shares the referral text with that app. */
class ShareProgramsAdapter(private val activity: BaseActivity, private val items: List<ShareProgramItem>) :
    RecyclerView.Adapter<ShareProgramsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if share_program_item lacks either view.
         */
        val icon = view.findViewById<ImageView>(R.id.shareProgramIcon)!!
        val name = view.findViewById<TextView>(R.id.shareProgramName)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.share_program_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // An item without resolveInfo is given no icon, name or click listener.
        val info = item.resolveInfo ?: return
        val pm = activity.packageManager
        holder.icon.setImageDrawable(info.loadIcon(pm))
        holder.name.text = IntentHelper.getAppDisplayName(info.activityInfo.packageName)
        holder.itemView.setOnClickListener {
            val text = ShareHelper.buildShareTextWithDefaults(ShareHelper.instance, activity, null, false, false, null, 16, null)
            val intent = when (item.programType) {
                // Email and SMS use ACTION_SENDTO with an empty mailto: or smsto: address, so no
                // recipient is filled in; SMS carries the text in sms_body, the other cases in
                // EXTRA_TEXT.
                ProgramType.Email -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, text)
                ProgramType.SMS -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
                else -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            }
            // Setting the class name makes the intent explicit, so Android starts that app's
            // activity directly and shows no chooser.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
            activity.startActivity(intent)
        }
    }
}
