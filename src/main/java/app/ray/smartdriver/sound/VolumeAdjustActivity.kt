/*
 * Base activity that, while the manager is running, takes over the volume keys to change the music
 * stream and, on resume, warns when music volume is below 3. Key events arrive through
 * dispatchKeyEvent or, while the warning dialog has focus, through onKey, and both go to
 * handleVolumeKey. Raising volume to 3 or more while the dialog shows dismisses it. The dialog's
 * buttons either set volume to half of maximum or turn the warning off for good.
 */
package app.ray.smartdriver.sound

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.core.Settings2
import app.core.AppContainer
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity

abstract class VolumeAdjustActivity : BaseActivity(), DialogInterface.OnKeyListener {
    private var alertDialog: AlertDialog? = null

    /**
     * The dialog is passed only while it is showing, so a later raise neither dismisses it again
     * nor sends another analytics event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var dialog: DialogInterface? = null
        if (alertDialog != null && (alertDialog)!!.isShowing)
            dialog = alertDialog
        return if (handleVolumeKey(event, event.keyCode, (dialog)))
            true
        else
            super.dispatchKeyEvent(event)
    }

    /**
     * Returns true to consume the key; only key-down events are handled, so each press acts once
     * and the matching key-up is passed on unhandled.
     */
    private fun handleVolumeKey(event: KeyEvent, keyCode: Int, dialog: DialogInterface?): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN || !AppContainer.instance.manager.isRunning()) return false

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val audioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A SecurityException, thrown when the raise would pass the device's safe listening
            // level, is logged and swallowed so the key is still consumed.
            try { audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND) }
            catch (ex: SecurityException) { Logger2.warn("VolumeAdjustActivity", "Нельзя превысить безопасный уровень громкости: ${ex.message}") }
            // Same threshold as the onResume check: raising from 2 to 3 with the dialog open
            // dismisses it.
            if (dialog != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= 3) {
                AnalyticsHelper.volumeDialogVolumeRaised()

                // An IllegalArgumentException from dismiss is ignored so that key handling still
                // returns true.
                try { dialog.dismiss() } catch (ex: IllegalArgumentException) { }
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val audioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
            return true
        }

        return false
    }

    /**
     * A focused dialog receives key events before the activity, so without this listener volume
     * keys pressed while it shows would skip handleVolumeKey.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return handleVolumeKey(event, keyCode, dialog)
    }

    override fun onResume() {
        super.onResume()

        val utils = Settings2.get(baseContext)
        val showVolumeAdjustDialog = utils.isShowVolumeAdjustDialog()

        val appContainer = AppContainer.instance

        // The check runs only while the manager is running, the user has not turned the dialog
        // off, and the manager still marks a check as needed.
        if (!appContainer.manager.isRunning() || !showVolumeAdjustDialog || !appContainer.manager.isVolumeCheckNeeded()) return

        val audioManager = baseContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 3) {
            alertDialog = AlertDialog.Builder(this)
                .setTitle(baseContext.getString(ray.radardetector.R.string.radar_dialog_soundIncreaseVolumeTitle))
                .setMessage(baseContext.getString(ray.radardetector.R.string.radar_dialog_soundIncreaseVolumeMessage))
                .setPositiveButton(baseContext.getString(ray.radardetector.R.string.radar_dialog_soundIncreaseVolumeIncrease)) { di, _ -> onIncreaseVolumeClick(audioManager, di) }
                .setNegativeButton(baseContext.getString(ray.radardetector.R.string.radar_dialog_soundIncreaseVolumeCloseForever)) { di, _ -> onCloseForeverClick(utils, di) }
                .setOnKeyListener(this)
                .show()
        }

        // The flag is cleared even when volume was already loud enough and no dialog appeared, so
        // the check happens once until the manager asks for it again.
        appContainer.manager.setVolumeCheckNeeded(false)

        AnalyticsHelper.volumeChecked()
    }

    companion object {
        private fun onIncreaseVolumeClick(audioManager: AudioManager, di: DialogInterface) {
            // Integer half of the maximum, for example 7 when the maximum is 15.
            val volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI)
            AnalyticsHelper.volumeDialogIncreaseClicked()
        }
        /**
         * Dismissal errors are ignored, so the opt-out is saved and reported even if the dialog is
         * already gone.
         */
        private fun onCloseForeverClick(utils: Settings2, di: DialogInterface) {
            try { di.dismiss() } catch (ex: IllegalArgumentException) { }
            // The opt-out is saved asynchronously with apply under the showVolumeAdjustDialog key.
            utils.edit().putBoolean("showVolumeAdjustDialog", false).apply()
            AnalyticsHelper.volumeDialogCloseForeverClicked()
        }
    }
}
