// Stand-in for Play In-App Updates (not served by the registry): no update is ever available.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
