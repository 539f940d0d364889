// Stand-in for Play In-App Updates (not served by the registry): no update is ever available.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    public int updateAvailability() { return UpdateAvailability.UPDATE_NOT_AVAILABLE; }
    public int installStatus() { return InstallStatus.UNKNOWN; }
    public int availableVersionCode() { return 0; }
    public boolean isUpdateTypeAllowed(int appUpdateType) { return false; }
}
