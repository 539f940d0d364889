/*
 * Lists recorded videos through VideoListAdapter and lets the user play one with an ACTION_VIEW
 * intent, delete entries from a context menu or a multi-select action mode, and share the selected
 * files through the system chooser. onCreate wires the list and its MultiChoiceListener, registers
 * shareReceiver and starts thumbnail generation; onDestroy releases the adapter and unregisters
 * the receiver. On API 22 and above, the chooser reports the picked target back through a
 * PendingIntent broadcast with ACTION_SHARE, which shareReceiver logs together with the item
 * count. Below API 22, shareItems logs the share at once with empty names.
 */
package app.ray.smartdriver.video

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.LOLLIPOP_MR1
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseBooleanArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView.CHOICE_MODE_MULTIPLE_MODAL
import android.widget.AbsListView.MultiChoiceModeListener
import android.widget.AdapterView
import android.widget.AdapterView.AdapterContextMenuInfo
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.core.ActivityVideoListBinding
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import kotlinx.coroutines.launch
import ray.radardetector.R

class VideoListActivity : BaseSettingsActivity(), OnItemClickListener {
    override fun getAnalyticsScreenName() = "Видеозаписи"

    private lateinit var adapter: VideoListAdapter
    private lateinit var binding: ActivityVideoListBinding
    /**
     * Reads the shared item count, which is 0 if the extra is missing. On API 22+ it returns
     * without logging when the chosen component extra is absent or is not a ComponentName. Below
     * that level it logs with empty package and class names.
     */
    private var shareReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val itemCount = intent.getIntExtra(EXTRA_SHARED_ITEM_COUNT, 0)
            var packageName = ""
            var className = ""
            if (SDK_INT >= LOLLIPOP_MR1) {
                val clickedComponent =
                    intent.getParcelableExtra<Parcelable>(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName ?: return
                packageName = clickedComponent.packageName
                className = clickedComponent.shortClassName
            }
            AnalyticsHelper.logShare(itemCount, packageName, className)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpToolbar()
        binding.videoList.onItemClickListener = this
        binding.videoList.choiceMode = CHOICE_MODE_MULTIPLE_MODAL
        // The footer list passed here is empty, so the footer loops in MultiChoiceListener change
        // no views for this list.
        binding.videoList.setMultiChoiceModeListener(createMultiChoiceListener(binding.videoList, ArrayList()))
        adapter = VideoListAdapter(this, R.color.videoListItemActive, R.color.videoListItemBackground)
        binding.videoList.adapter = adapter
        // The list shows the emptyList view whenever the adapter has no items.
        binding.videoList.emptyView = findViewById(R.id.emptyList)
        AnalyticsHelper.trackVideoListOpened()

        // API 33+ requires an explicit export flag on runtime registration; NOT_EXPORTED keeps the
        // receiver from getting broadcasts sent by other apps.
        if (SDK_INT >= TIRAMISU) {
            registerReceiver(shareReceiver, IntentFilter(ACTION_SHARE), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(shareReceiver, IntentFilter(ACTION_SHARE))
        }
        // Launched in lifecycleScope, so thumbnail generation is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            adapter.generateThumbnails(applicationContext)
        }
    }

    fun createMultiChoiceListener(listView: ListView, footers: List<View>): MultiChoiceModeListener {
        return MultiChoiceListener(listView, this, footers)
    }

    public override fun onDestroy() {
        adapter.release()
        // The receiver is registered on every SDK level in onCreate. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(shareReceiver)
        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val context = applicationContext
        val intentUri = adapter.getFileUri(context, position)
        var intent = Intent(Intent.ACTION_VIEW, intentUri)
        // The read grant flag is added only up to Android 9 (P); on later levels the view intent
        // carries no explicit grant flag.
        if (SDK_INT <= Build.VERSION_CODES.P) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(intentUri, "video/*")
        try {
            startActivity(intent)
            // The path is read only after startActivity returns, so a play is tracked only when a
            // player was found. The !! throws if the URI has no path.
            val path = intentUri.path!!
            AnalyticsHelper.trackVideoPlayed(path, position)
        } catch (e: ActivityNotFoundException) {
            AlertDialog.Builder(this)
                .setTitle(R.string.records_dialog_canNotPlayErrorTitle)
                .setMessage(R.string.records_dialog_canNotPlayErrorMessage)
                .show()
            val path = intentUri.path!!
            AnalyticsHelper.trackVideoPlayFailed(path, position)
            Logger2.error(TAG, "Не воспроизводится видео", e)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDelete) {
            val context = baseContext
            // For list context menus the menu info is an AdapterContextMenuInfo. The !! fails if
            // the item came without one.
            val info = item.menuInfo as AdapterContextMenuInfo?
            adapter.deleteItem(context, info!!.position)
            return true
        }
        return super.onContextItemSelected(item)
    }

    private class MultiChoiceListener(
        private val listView: ListView,
        private val activity: VideoListActivity,
        private val footers: List<View>
    ) : MultiChoiceModeListener {
        /**
         * Delete and share finish the action mode. That triggers onDestroyActionMode, which clears
         * the adapter selection, so both actions read checkedItemPositions before calling finish.
         */
        override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
            val success = when (menuItem.itemId) {
                R.id.actionDelete -> {
                    activity.adapter.deleteCheckedItems(
                        context = activity.baseContext,
                        items = listView.checkedItemPositions
                    )
                    actionMode.finish()
                    true
                }

                R.id.actionShare -> {
                    val checkedItemPositions = listView.checkedItemPositions
                    activity.shareItems(checkedItemPositions)
                    actionMode.finish()
                    true
                }

                R.id.actionSelectAll -> {
                    // This uses the adapter's own checked state. For example, with 3 of 3 items
                    // checked every row is unchecked, and with 2 of 3 every row is checked. On an
                    // empty adapter, all() is true and the loop does nothing.
                    val isAllSelected = (0 until (activity.adapter.count))
                        .all { position -> activity.adapter.isItemChecked(position) }
                    // Select all if there is any item not checked, otherwise clear selection.
                    for (position in 0 until (activity.adapter.count)) {
                        listView.setItemChecked(position, !isAllSelected)
                    }
                    true
                }
                else -> false
            }
            return success
        }

        override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
            actionMode.menuInflater.inflate(R.menu.video_list_action_menu, menu)
            return true
        }

        override fun onDestroyActionMode(actionMode: ActionMode) {
            activity.adapter.clearSelection(listView)
            for (footer in footers) {
                footer.visibility = View.VISIBLE
            }
            activity.supportActionBar?.show()
        }

        /**
         * The title picks a string by count: 1 uses the One form, 0 to 4 use Less5, and 5 or more
         * use 5OrMore. A count of 3, for example, gives the Less5 string.
         */
        override fun onItemCheckedStateChanged(actionMode: ActionMode, position: Int, id: Long, checked: Boolean) {
            val checkedCount = listView.checkedItemCount
            actionMode.title = when {
                checkedCount == 1 -> String.format(
                    activity.baseContext.getString(R.string.records_contextActionBarTitleOne),
                    checkedCount
                )

                checkedCount < 5 -> String.format(
                    activity.baseContext.getString(R.string.records_contextActionBarTitleLess5),
                    checkedCount
                )

                else -> String.format(
                    activity.baseContext.getString(R.string.records_contextActionBarTitle5OrMore),
                    checkedCount
                )
            }
            // Subtracting firstVisiblePosition maps the adapter position to an on-screen child.
            // For a row scrolled off screen, getChildAt returns null, and that null is passed to
            // the adapter as is.
            val view = listView.getChildAt(position - listView.firstVisiblePosition)
            activity.adapter.setItemChecked(view, position, checked)
        }

        /**
         * Returning false tells the framework the menu was not changed. Footers and the action bar
         * are hidden for the whole action mode and restored in onDestroyActionMode.
         */
        override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
            for (footer in footers) {
                footer.visibility = View.GONE
            }
            activity.supportActionBar?.hide()
            return false
        }
    }

    /**
     * A SparseBooleanArray can hold entries set to false for items that were unchecked, so only
     * keys whose value is true count as selected.
     */
    private fun shareItems(checkedItems: SparseBooleanArray) {
        val sendIntent = Intent()
        sendIntent.type = "video/*"
        val checkedPositions: MutableList<Int> = ArrayList()
        for (i in 0 until checkedItems.size()) {
            if (checkedItems.valueAt(i)) {
                checkedPositions.add(checkedItems.keyAt(i))
            }
        }
        val context = baseContext
        val checkedPositionsCount = checkedPositions.size
        // More than one position uses ACTION_SEND_MULTIPLE with a URI list. Otherwise a single
        // ACTION_SEND is built from checkedPositions[0], which requires at least one checked
        // position.
        if (checkedPositionsCount > 1) {
            val contentUris = ArrayList<Uri>()
            for (position in checkedPositions) {
                val currentUri = adapter.getFileUri(context, position)
                currentUri.let { contentUris.add(it) }
            }
            if (SDK_INT <= Build.VERSION_CODES.P) sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendIntent.action = Intent.ACTION_SEND_MULTIPLE
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris)
        } else {
            sendIntent.action = Intent.ACTION_SEND
            val contentUri = adapter.getFileUri(context, checkedPositions[0])
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (SDK_INT >= LOLLIPOP_MR1) {
            // The count travels inside the broadcast intent so shareReceiver can log it once the
            // user picks a target.
            val intent = Intent(ACTION_SHARE).apply { putExtra(EXTRA_SHARED_ITEM_COUNT, checkedPositions.size) }
            val receiverIntent =
                PendingIntent.getBroadcast(context, 2003, intent, CommonUtils.instance.withImmutableFlag(0))

            startActivity(
                Intent.createChooser(
                    sendIntent,
                    resources.getString(R.string.records_dialog_shareTitle),
                    receiverIntent.intentSender
                )
            )
        } else {
            // The chooser has no callback at this API level, so the share is logged right away
            // without a target name.
            startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.records_dialog_shareTitle)))
            AnalyticsHelper.logShare(checkedPositions.size, "", "")
        }
    }

    companion object
}

/**
 * TAG is the tag used when logging playback failures through Logger2.
 */
private const val TAG = "VideoListFragment"

/** Number of shared items, passed with the share result broadcast */
private const val EXTRA_SHARED_ITEM_COUNT = "items"

/** Broadcast action sent after a target is chosen in the share chooser */
private const val ACTION_SHARE = "app.ray.smartdriver.video.ACTION_SHARE"
