/*
 * Shows and edits the video recorder settings: whether recording is on, sound, viewfinder preview,
 * quality, storage size limit and storage location, all stored through Settings2 and reported to
 * AnalyticsHelper. onCreate wires click handlers to the controls, and onResume reloads every
 * control from the settings, so changes made elsewhere show up when the screen returns. On API 28
 * and lower the storage section and recording switch depend on the WRITE_EXTERNAL_STORAGE
 * permission, requested with code 101 for enabling recording or 102 for the video list, and
 * onRequestPermissionsResult resumes the interrupted action. Dialogs for the size limit and the
 * storage location report back through the two listener interfaces.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.PremiumFeature
import app.ray.smartdriver.utils.IntentHelper
import app.ray.smartdriver.video.VideoListActivity
import app.core.AppContainer
import app.core.Logger2
import app.core.MediaSelectionDialog
import app.core.RecorderSettingsBinding
import app.core.Settings2
import app.core.SettingsTextFormatter
import app.core.StorageInfo
import app.core.StorageSelectionListener
import app.core.StorageSizeDialog
import ray.radardetector.R

class SettingsRecorderActivity : BaseSettingsActivity(), StorageLimitSizeChangedListener,
    StorageSelectionListener {

    /**
     * Set in onCreate before any click handler can run; every other method reads it, so none of
     * them may be called before onCreate.
     */
    private lateinit var binding: RecorderSettingsBinding
    /**
     * Used only as the analytics screen name.
     */
    private val title = "Настройки регистратора"
    override fun getAnalyticsScreenName(): String {
        return title
    }

    /**
     * Called by the size dialog with the new limit; the limit stored in settings is not written
     * here.
     */
    override fun onStorageLimitSizeChanged(newSize: Int) {
        val settings = Settings2.get(baseContext)
        // The recording flag is read from settings, so the limit row stays disabled while
        // recording is off.
        updateStorageLimitDisplay(settings.isRecordVideo, newSize)
        val str2 = "Видео/" + SettingsTextFormatter.formatMemoryLimit(newSize)
        AnalyticsHelper.settingsChanged(str2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecorderSettingsBinding.inflate(this.layoutInflater)
        val view = binding.getRoot()
        this.setContentView(view)
        this.setUpToolbar()
        // Each row only forwards to a method on this class, so the logic stays testable apart from
        // the view wiring.
        binding.storageLimit.setClickObserver {
            this.onStorageLimitClicked()
        }
        binding.audioCheckBox.setClickObserver {
            this.toggleRecordSound()
        }
        binding.viewfinderCheckBox.setClickObserver {
            this.togglePreview()
        }
        binding.quality480Button.setClickObserver {
            this.onQuality480Clicked()
        }
        binding.quality720Button.setClickObserver {
            this.onQuality720Clicked()
        }
        binding.quality1080Button.setClickObserver {
            this.onQuality1080Clicked()
        }
        binding.storageFiles.setClickObserver {
            // From API 29 on, the permission is not checked. On older versions 0 is
            // PERMISSION_GRANTED, and without it the list opens only after the result with code
            // 102 arrives.
            if (Build.VERSION.SDK_INT > 28
                || ContextCompat.checkSelfPermission(
                    applicationContext,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == 0
            ) {
                this.onVideoListClicked()
            } else {
                this.requestPermissionFromActivity("android.permission.WRITE_EXTERNAL_STORAGE", 102)
            }
        }
        binding.storageDirectory.setClickObserver {
            this.onStoragePathClicked()
        }
    }

    // 101: storage permission for enabling recording, 102: storage permission for the video list
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An interrupted permission dialog delivers an empty result array, and indexing it would
        // throw.
        if (grantResults.size == 0) {
            return
        }

        when (requestCode) {
            102 -> {
                if (grantResults[0] == 0) {
                    // The result reaches openVideoListWithPermission, which checks the permission
                    // again before it opens the list.
                    this.openVideoListWithPermission(baseContext)
                }
            }

            101 -> {
                if (grantResults[0] == 0) {
                    // Replays the switch tap that asked for permission with code 101. The
                    // permission check now passes, so the second tap reaches
                    // toggleRecordingClicked and turns recording on.
                    binding.tumbler.performClick()
                    binding.writeStoragePermissionGroup.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val settings = Settings2.get(baseContext)
        binding.audioCheckBox.isChecked = settings.isRecordSound
        binding.viewfinderCheckBox.isChecked = settings.isShowVideoPreview
        val appContainer = AppContainer.instance

        // The premium mark is only ever set here and never cleared in this class.
        if (!appContainer.billing.isPremium()) {
            binding.quality720Button.setNeedPremium(true)
            binding.quality1080Button.setNeedPremium(true)
        }

        updateQualityButtons(settings.videoQuality)
        // Old Android without storage permission hides the whole storage group, and the storage,
        // limit and path subtitles are not computed.
        if (Build.VERSION.SDK_INT <= 28
            && ContextCompat.checkSelfPermission(
                baseContext,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != 0
        ) {
            binding.writeStoragePermissionGroup.setVisibility(View.GONE)
        } else {
            updateStorageInfo()
            updateStorageLimitDisplay(settings.isRecordVideo, settings.videoStorageLimit)
            updateStoragePathSubtitle(settings.videoStoragePath)
            binding.storageFiles.setSubtitle(
                this.baseContext.getString(
                    R.string.settings_recorder_storageFilesSubtitle,
                    RecorderUtils.getRecords(baseContext).size
                )
            )
            binding.writeStoragePermissionGroup.setVisibility(View.VISIBLE)
        }

        // While the recording manager runs, the switch is locked with an explanatory message and
        // the dependent controls are hidden, so settings cannot change under a running recording.
        if (appContainer.manager.isRunning()) {
            binding.tumbler.setSubtitle(
                this.baseContext.getString(R.string.settings_recorderEnableFirst)
            )
            binding.tumbler.setEnabled(false)
            setRecordingControlsVisible(false)
            // The empty lambda means a locked tap only shows the message resource.
            binding.tumbler.setLockedClick(
                {
                },
                R.string.settings_recorderEnableFirst
            )
        } else {
            binding.tumbler.setSubtitle(null)
            setRecordingControlsVisible(settings.isRecordVideo)
            // The settings instance captured here is the one from this onResume call.
            binding.tumbler.setClickObserver {
                // Only the off-to-on direction asks for permission; turning recording off never
                // needs it.
                if (!settings.isRecordVideo && Build.VERSION.SDK_INT <= 28
                    && ContextCompat.checkSelfPermission(
                        baseContext,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ) != 0
                ) {
                    this.requestPermissionFromActivity(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        101
                    )
                } else {
                    this.toggleRecordingClicked()
                    // Read after toggleRecordingClicked has written the inverted flag, so the
                    // controls follow the new value.
                    val isEnabled = settings.isRecordVideo
                    binding.storageDirectory.setEnabled(isEnabled)
                    binding.storageLimit.setEnabled(isEnabled)
                    this.updateStorageLimitDisplay(isEnabled, settings.videoStorageLimit)
                    binding.viewfinderCheckBox.setEnabled(isEnabled)
                    binding.audioCheckBox.setEnabled(isEnabled)
                    this.setRecordingControlsVisible(isEnabled)
                    val str = "Видео/" + if (isEnabled) "Включено" else "Выключено"
                    AnalyticsHelper.settingsChanged(str)
                }
            }
        }
    }

    override fun onStorageSelected(selection: StorageInfo) {
        this.saveStoragePath(selection)

        // API 29 and newer work with volume names, older versions with filesystem paths;
        // saveStoragePath makes the same split.
        this.updateStoragePathSubtitle(if (Build.VERSION.SDK_INT > 28) selection.storage else selection.path)

        val isExternalStorage = if (Build.VERSION.SDK_INT > 28) {
            // "external_primary" is the MediaStore name of the primary shared volume.
            selection.storage == "external_primary"
        } else {
            selection.path.startsWith(Environment.getExternalStorageDirectory().absolutePath)
        }
        AnalyticsHelper.videoStorageChanged(isExternalStorage)

        // Called after the new path is saved, then the free space figures are recomputed for the
        // new location.
        RecorderUtils.prepareLegacyStorage(baseContext)
        this.updateStorageInfo()
    }

    fun toggleRecordSound() {
        val settings = Settings2.get(baseContext)
        // Reads the stored value instead of the checkbox, so the checkbox is then forced to match
        // the setting.
        val isEnabled = !settings.isRecordSound
        settings.edit()
            .putBoolean("recordSound", isEnabled)
            .apply()
        binding.audioCheckBox.isChecked = isEnabled
    }

    fun onVideoListClicked() {
        val intent = Intent(this, VideoListActivity::class.java)
        startActivity(intent)
    }

    /**
     * Also sets the switch's checked state, so switch and controls cannot disagree after this
     * call.
     */
    private fun setRecordingControlsVisible(enabled: Boolean) {
        binding.tumbler.isChecked = enabled
        val visibility = if (enabled) View.VISIBLE else View.GONE
        binding.audioCheckBox.setVisibility(visibility)
        binding.viewfinderCheckBox.setVisibility(visibility)
        binding.qualityHeader.setVisibility(visibility)
        binding.quality480Button.setVisibility(visibility)
        binding.quality720Button.setVisibility(visibility)
        binding.quality1080Button.setVisibility(visibility)
        binding.storageHeader.setVisibility(visibility)
        binding.storageLimit.setVisibility(visibility)
        binding.storageDirectory.setVisibility(visibility)
    }

    /**
     * The read and the inverted write happen under the activity's monitor, so two calls on this
     * instance cannot both read the same old value.
     */
    @Synchronized
    fun toggleRecordingClicked() {
        val settings = Settings2.get(baseContext)
        val isEnabled = settings.isRecordVideo
        settings.edit()
            .putBoolean("recordVideo", !isEnabled)
            .apply()
    }

    fun updateStorageInfo() {
        val context = baseContext
        // The free space here counts existing records, so space the recorder can reclaim is shown
        // as available.
        val freeSpace = RecorderUtils.getFreeSpaceWithRecords(context)
        val totalSpace = RecorderUtils.getTotalSpace2(context)
        binding.availableSpaceTitle.setText(
            context.getString(
                R.string.settings_recorder_availableSpaceTitle,
                this.formatSpaceSize(freeSpace),
                this.formatSpaceSize(totalSpace)
            )
        )

        val minFreeSpace = RecorderUtils.getMinFreeSpace(context)
        // When free space is below the minimum, the subtitle gets the raw byte shortfall, not a
        // formatFormatSpaceSize string.
        val subtitle = if (freeSpace < minFreeSpace) {
            context.getString(
                R.string.settings_recorder_availableSpaceInsufficientSubtitle,
                minFreeSpace - freeSpace
            )
        } else {
            context.getString(
                R.string.settings_recorder_availableSpaceSubtitle,
                this.formatSpaceSize(minFreeSpace)
            )
        }
        binding.availableSpaceSubtitle.setText(subtitle)

        val displayMetrics = DisplayMetrics()
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        // The bar spans the screen width minus the padding on both sides. For example, 1080 px
        // width and 24 px padding give 1032 px.
        val availableWidth =
            displayMetrics.widthPixels - 2 * this.getResources()
                .getDimension(R.dimen.settingsRecorderFreeSpacePadding)
        // Width of the used share. With 25% free, 1032 × (1 − 0.25) = 774 px.
        val indicatorWidth = (availableWidth * (1f - freeSpace.toFloat() / totalSpace)).toInt()
        // Only the layout params object is changed; no requestLayout call follows here.
        binding.availableSpaceIndicatorColor.getLayoutParams().width = indicatorWidth
        val color = if (freeSpace < minFreeSpace) {
            R.color.settingsRecorderSpaceNotEnough
        } else {
            R.color.text
        }
        binding.availableSpaceIndicatorColor.setBackgroundColor(
            CommonUtils.getColorCompat(
                context,
                color
            )
        )
    }

    /**
     * Sizes under 1024 MB print as whole megabytes, and larger ones as gigabytes in one of two
     * formats split at 10 GB. For example, 524288000 bytes is 500 MB, and 5368709120 bytes is 5120
     * MB, which is 5.0 GB and uses the under-10 format.
     */
    fun formatSpaceSize(sizeInBytes: Long): String {
        // Integer division truncates, so anything under 1 MB shows as 0.
        val sizeInMb = sizeInBytes / 1024 / 1024
        val context = baseContext
        val result: String
        if (sizeInMb < 1024) {
            result = context.getString(
                R.string.settings_recoreder_space_less_1_gb,
                sizeInMb,
                context.getString(R.string.megabyte)
            )
        } else {
            val sizeInGb = sizeInMb.toFloat() / 1024
            result = if (sizeInGb < 10.0f) {
                context.getString(
                    R.string.settings_recoreder_space_less_10_gb,
                    sizeInGb,
                    context.getString(R.string.gigabyte)
                )
            } else {
                context.getString(
                    R.string.settings_recoreder_space_10_gb_or_more,
                    sizeInGb,
                    context.getString(R.string.gigabyte)
                )
            }
        }
        return result
    }

    /**
     * Only 480, 720 and 1080 change the selection; any other value leaves all three buttons as
     * they were.
     */
    fun updateQualityButtons(quality: Int) {
        if (quality == 480) {
            binding.quality720Button.setSelected(false)
            binding.quality1080Button.setSelected(false)
            binding.quality480Button.setSelected(true)
        } else if (quality == 720) {
            binding.quality480Button.setSelected(false)
            binding.quality1080Button.setSelected(false)
            binding.quality720Button.setSelected(true)
        } else if (quality == 1080) {
            binding.quality480Button.setSelected(false)
            binding.quality720Button.setSelected(false)
            binding.quality1080Button.setSelected(true)
        }
    }

    fun updateStoragePathSubtitle(path: String) {
        val subtitle: String
        if (Build.VERSION.SDK_INT <= 28) {
            // On old Android the subtitle appends the location inside its volume. For example,
            // volume root "/storage/ABCD" and path "/storage/ABCD/Video" give "/Video".
            val volumes = RecorderUtils.getStorageVolumes(baseContext, false)
            var volumeSubtitle = path
            if (!volumes.isEmpty()) {
                // show the path relative to the root of the volume it belongs to
                val storageInfo = volumes.firstOrNull { it.path == path }
                // The volume must list exactly this path, and its root must prefix it; otherwise
                // the full path is shown.
                if (storageInfo != null && path.startsWith(storageInfo.storage)) {
                    volumeSubtitle = path.substring(storageInfo.storage.length)
                }
            } else {
                // With no volumes, the error is only logged and the full path is still shown.
                Logger2.error("SettingsRecorderActivity", Exception("Нет доступного хранилища"))
            }

            subtitle =
                SettingsTextFormatter.getMediaSelectionLabel(baseContext, path) + ": " + volumeSubtitle
        } else {
            // On newer Android the stored value is a volume name, so only its label is shown.
            subtitle = SettingsTextFormatter.getMediaSelectionLabel(baseContext, path)
        }
        binding.storageDirectory.setSubtitle(subtitle)
    }

    /**
     * The dvrEnabled flag only sets whether the row is enabled. The storageLimit value only picks
     * the label, while the size estimate always uses the stored limit.
     */
    fun updateStorageLimitDisplay(dvrEnabled: Boolean, storageLimit: Int) {
        binding.storageLimit.setEnabled(dvrEnabled)
        val context = baseContext
        val settings = Settings2.get(context)

        // A limit of -1 means no cap, so the estimate uses all free space. Otherwise the limit
        // counts whole GiB, so a limit of 4 gives 4 × 1073741824 = 4294967296 bytes.
        val availableSpace = if (settings.videoStorageLimit == -1) {
            RecorderUtils.getFreeSpace(context)
        } else {
            settings.videoStorageLimit * 1_073_741_824L
        }

        // The rate for the stored quality, with 1 as the duration argument; the dialog's formatter
        // turns space and rate into the appended text.
        val bytesPerSecond = RecorderUtils.estimateSize(settings.videoQuality, 1)
        val storageInfo = StorageSizeDialog.formatStorageEstimate(
            context,
            this.baseContext,
            availableSpace,
            bytesPerSecond
        )
        val subtitle =
            context.getString(SettingsTextFormatter.getStorageLimitRes(storageLimit)) + storageInfo
        binding.storageLimit.setSubtitle(subtitle)
    }

    @Synchronized
    fun saveStoragePath(selection: StorageInfo) {
        // Stores the volume name from API 29 on and the filesystem path below it;
        // updateStoragePathSubtitle and onStorageSelected read it the same way.
        val path =
            if (Build.VERSION.SDK_INT > 28) selection.storage
            else selection.path
        Settings2.get(baseContext).edit()
            .putString("videoStoragePath", path)
            .apply()

        Logger2.info("SettingsRecorderActivity", "videoStoragePath = $path, setStorage")
    }

    fun requestPermissionFromActivity(permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(this, arrayOf<String>(permission), requestCode)
    }

    /**
     * Follows the same pattern as toggleRecordSound: invert the stored value, save it, mirror it
     * on the checkbox.
     */
    fun togglePreview() {
        val settings = Settings2.get(baseContext)
        val isEnabled = !settings.isShowVideoPreview
        settings.edit()
            .putBoolean("showVideoPreview", isEnabled)
            .apply()
        binding.viewfinderCheckBox.isChecked = isEnabled
    }

    fun onQuality1080Clicked() {
        // Without premium the quality is not saved; the purchase flow for the video feature opens
        // instead.
        if (AppContainer.billing.isPremium()) {
            this.saveVideoQuality(1080)
        } else {
            IntentHelper.buyClicked(this, PremiumFeature.Video)
        }
    }

    fun onQuality720Clicked() {
        if (AppContainer.billing.isPremium()) {
            this.saveVideoQuality(720)
        } else {
            IntentHelper.buyClicked(this, PremiumFeature.Video)
        }
    }

    /**
     * 480p needs no premium check.
     */
    fun onQuality480Clicked() {
        this.saveVideoQuality(480)
    }

    fun saveVideoQuality(quality: Int) {
        Settings2.get(baseContext).edit()
            .putInt("videoQuality", quality)
            .apply()
        // The quality is saved before the refresh, because updateStorageLimitDisplay reads the
        // quality from settings for its estimate.
        this.onQualityChanged(quality)
    }

    fun onQualityChanged(newQuality: Int) {
        this.updateQualityButtons(newQuality)
        val settings = Settings2.get(baseContext)
        // A new quality changes the bytes-per-second estimate, so both storage displays are
        // redrawn.
        this.updateStorageInfo()
        this.updateStorageLimitDisplay(settings.isRecordVideo, settings.videoStorageLimit)
        val str = "Видео/Качество " + newQuality + "p"
        AnalyticsHelper.settingsChanged(str)
    }

    /**
     * The dialog reports back through onStorageLimitSizeChanged.
     */
    fun onStorageLimitClicked() {
        StorageSizeDialog().show(
            this.getSupportFragmentManager(),
            StorageSizeDialog::class.java.getName()
        )
    }

    /**
     * The dialog reports back through onStorageSelected.
     */
    fun onStoragePathClicked() {
        MediaSelectionDialog().show(
            this.getSupportFragmentManager(),
            MediaSelectionDialog::class.java.getName()
        )
    }

    /**
     * Reached from the result for code 102; when permission is present or not needed, the list
     * opens at once.
     */
    fun openVideoListWithPermission(context: Context) {
        if (Build.VERSION.SDK_INT <= 28
            && ContextCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != 0
        ) {
            // True after an earlier denial, in which case the reason is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                // explain why storage access is needed, then ask again once the dialog is closed
                AlertDialog.Builder(this)
                    .setMessage(R.string.start_dialog_permissionReadStorage)
                    .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setOnDismissListener {
                        // Runs on any dismissal, not only the OK button, so closing the dialog
                        // always leads to a new request.
                        this@SettingsRecorderActivity.requestPermissionFromActivity(
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            102
                        )
                    }.show()
            } else {
                this.requestPermissionFromActivity("android.permission.WRITE_EXTERNAL_STORAGE", 102)
            }
        } else {
            this.onVideoListClicked()
        }
    }

    companion object
}
