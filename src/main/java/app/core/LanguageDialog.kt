package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ray.radardetector.R

/**
 * Picks the app language: the system's or one the app has texts for. The choice is stored under
 * "language" (empty = system); the screen is recreated, and BaseActivity wraps the new locale.
 */
class LanguageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val settings = Settings2.get(activity)
        val tags = arrayOf("", "ru", "en", "de")
        val names = arrayOf(activity.getString(R.string.settings_language_system), "Русский", "English", "Deutsch")
        val checked = tags.indexOf(settings.language).coerceAtLeast(0)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.settings_language)
            .setSingleChoiceItems(names, checked) { _, which ->
                if (which != checked) {
                    settings.edit().putString("language", tags[which]).apply()
                    activity.recreate()
                }
                dismiss()
            }
            .setNegativeButton(R.string.dialog_close, null)
            .create()
    }
}
