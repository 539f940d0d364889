// Stand-in for Play In-App Updates (not served by the registry): no update is ever available.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) { this.installStatus = installStatus; }

    public int installStatus() { return installStatus; }
}
