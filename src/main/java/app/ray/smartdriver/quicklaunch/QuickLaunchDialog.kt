/*
 * Shows a single-choice list of quick-launch actions for one launch type and stores the pick under
 * that type's Settings2 key. The list holds "foreground", "background", then each navigation app
 * from QuickLaunchLabels that is installed. Arguments give the type, the analytics source and
 * whether the dialog can be dismissed. A cancelable dialog saves on the Save button; a
 * non-cancelable one saves on the first tap and closes. After a save the host activity is notified
 * through QuickLaunchChangeListener.
 */
package app.ray.smartdriver.quicklaunch

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.core.Logger2
import app.core.QuickLaunchChangeListener
import app.core.QuickLaunchLabels
import app.core.Settings2
import ray.radardetector.R

class QuickLaunchDialog : DialogFragment() {
    private var type: QuickLaunchType? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        val arguments = getArguments()
        // Without arguments the type is Default. No branch matches it, so nothing is preselected
        // from settings, and a save logs an error instead of writing.
        type = if (arguments != null) QuickLaunchType.fromValue(arguments.getInt(argSelected)) else QuickLaunchType.Default
        val from = if (arguments == null) "" else arguments.getString(argFrom)
        val notCancelable = arguments?.getBoolean(argNotCancelable) == true
        // Set here so that onCreateDialog can pick the title and the save mode from it.
        isCancelable = !notCancelable
        AnalyticsHelper.quickLaunchDialog(from ?: "")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().getLayoutInflater()
        val title = layoutInflater.inflate(R.layout.dialog_quick_launch_title, null)
        val builder = AlertDialog.Builder(requireActivity())
            .setCustomTitle(title)

        val drivingApps: ArrayList<String> = ArrayList()
        drivingApps.add("foreground")
        drivingApps.add("background")
        val context: Context = getContext()!!
        val apps: LinkedHashMap<String, String?> = QuickLaunchLabels.buildNavigationApps(context)
        // getPackageInfo throws NameNotFoundException for packages that are not installed. Only
        // installed apps are added, in the map's insertion order.
        for (key in apps.keys) {
            try {
                context.packageManager.getPackageInfo(key, 0)
                drivingApps.add(key)
            } catch (e: PackageManager.NameNotFoundException) {
                // приложение не установлено
            }
        }

        val settingsStore: Settings2 = Settings2.get(context)
        if (!isCancelable) {
            val text = title.findViewById<TextView>(R.id.title)!!
            text.setText(requireActivity().getBaseContext().getString(R.string.settings_dialog_quickLaunchTitleSetAndRun))
        }

        title.findViewById<TextView>(R.id.premiumOnly)!!.setVisibility(View.GONE)

        var la = when (type) {
            QuickLaunchType.Bluetooth -> settingsStore.quickLaunchBluetoothAction
            QuickLaunchType.Boot -> settingsStore.quickLaunchBootAction
            QuickLaunchType.Icon -> settingsStore.quickLaunchIconAction
            else -> ""
        }
        // stored keeps the real index of the saved action, or -1 when the action is absent (for
        // example an uninstalled app), so that saveChoice can tell a change. selected falls back
        // to "foreground" only for display. Example: with a stored uninstalled app, stored = -1
        // and row 0 is highlighted; pressing Save writes "foreground", because 0 != -1.
        var selected = drivingApps.indexOf(la)
        val stored = selected

        if (selected == -1) selected = drivingApps.indexOf("foreground")

        if (isCancelable) {
            val selected2 = stored
            // The checked row is read from the list only when Save is pressed, so earlier taps
            // only move the selection.
            builder.setPositiveButton(R.string.dialog_save) { dialog, which ->
                val am = getDialog() as AlertDialog
                saveChoice(am.getListView().getCheckedItemPosition(), selected2, drivingApps, settingsStore, apps)
            }
        }

        // Labels are built in drivingApps order, so a list position indexes drivingApps directly.
        val items = drivingApps
            .map { QuickLaunchLabels.getDrivingAppLabel(context, it, apps) }
            .toTypedArray()

        // In cancelable mode a tap only moves the check. In non-cancelable mode one tap saves and
        // closes.
        builder.setSingleChoiceItems(items, selected) { dialog, which ->
            if (!isCancelable) {
                saveChoice(which, stored, drivingApps, settingsStore, apps)
                dismiss()
            }
        }

        val am = builder.create()
        am.getListView().setAlpha(1f)
        return am
    }

    private fun saveChoice(
        which: Int,
        selected: Int,
        drivingApps: ArrayList<String>,
        settingsStore: Settings2,
        apps: LinkedHashMap<String, String?>
    ) {
        // Picking the stored action again writes nothing and does not notify the listener.
        if (which == selected) return
        val `val` = drivingApps[which]

        var key = when (type) {
            QuickLaunchType.Bluetooth -> "quickLaunchBluetoothAction"
            QuickLaunchType.Boot -> "quickLaunchBootAction"
            QuickLaunchType.Icon -> "quickLaunchIconAction"
            else -> ""
        }

        if (key.isNotBlank()) settingsStore.edit().putString(key, `val`).apply()
        else Logger2.error(TAG, java.lang.Exception("Try to save setting with type ${type!!}"))

        // The previous value is reported as "Пусто" when the stored action was not in the list.
        val appName = if (selected == -1) "Пусто" else drivingApps[selected]
        // The host activity has to implement QuickLaunchChangeListener, or this cast throws.
        val qlct = activity as QuickLaunchChangeListener
        qlct.onQuickLaunchChanged(type!!, appName, `val`, apps)
    }

    /**
     * The public getters expose the argument keys so that callers can build this dialog's
     * arguments bundle.
     */
    companion object Companion {
        private var argFrom: String = "from"

        private var argSelected: String = "selected"

        // без возможности закрыть окно
        private var argNotCancelable: String = "notCancelable"

        @Suppress("SpellCheckingInspection")
        private var TAG = "QuickLaunchDialog"
        val selectedKey: String
            get() = argSelected

        // откуда вызвана диалоговое окно (для аналитики)
        val fromKey: String
            get() = argFrom

        val notCancelableKey: String
            get() = argNotCancelable

    }
}
