/*
 * Receives a broadcast carrying a fines count and a fines update timestamp, converts the timestamp
 * from seconds to milliseconds and writes both to Settings2, then logs the count.
 */
package app.ray.smartdriver.statistic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.Settings2
import app.core.Logger2

class FinesReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras default to -1 and are stored unchanged; a timestamp of 0 or below skips
        // the multiplication, while 1700 seconds becomes 1700000 ms.
        val finesCount = intent.getIntExtra("FinesCount", -1)
        val finesUpdateTimestamp = intent.getLongExtra("FinesTimestamp", -1L)
        // Positive timestamps come in seconds and are stored in milliseconds
        val longMillis = if (finesUpdateTimestamp > 0L) finesUpdateTimestamp * 1000L else finesUpdateTimestamp
        saveFines(context, finesCount, longMillis)
        Logger2.info("Fines", "count = $finesCount")
    }

    companion object {

        fun saveFines(context: Context, finesCount: Int, finesUpdateTimestamp: Long) {
            Settings2.get(context).edit().putInt("finesCount", finesCount).putLong("finesUpdateTimestamp", finesUpdateTimestamp).apply()
        }
    }
}
