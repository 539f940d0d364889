// Stand-in for Play In-App Updates (not served by the registry): no update is ever available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();
    Task<Void> completeUpdate();
    boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode);
    void registerListener(InstallStateUpdatedListener listener);
    void unregisterListener(InstallStateUpdatedListener listener);
}
