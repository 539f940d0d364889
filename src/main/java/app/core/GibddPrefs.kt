package app.core

import android.content.Context
import android.content.SharedPreferences
import org.joda.time.DateTime

/** When the GIBDD division list was last loaded (UpdateWork syncs it every 30 days). */
class GibddPrefs private constructor(private val prefs: SharedPreferences) {

    fun gibddDivisionsLoadDate(): DateTime = DateTime(prefs.getLong("gibddDivisionsLoadDate", 0L))

    fun edit(): SharedPreferences.Editor = prefs.edit()

    companion object {
        @JvmStatic
        fun instance(c: Context): GibddPrefs = GibddPrefs(c.getSharedPreferences("SettingsPrefs", 0))
    }
}
