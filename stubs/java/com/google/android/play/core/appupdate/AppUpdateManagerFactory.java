// Stand-in for Play In-App Updates (not served by the registry): no update is ever available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override public Task<AppUpdateInfo> getAppUpdateInfo() { return Tasks.forResult(new AppUpdateInfo()); }
            @Override public Task<Void> completeUpdate() { return Tasks.forResult(null); }
            @Override public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) { return false; }
            @Override public void registerListener(InstallStateUpdatedListener listener) {}
            @Override public void unregisterListener(InstallStateUpdatedListener listener) {}
        };
    }
}
