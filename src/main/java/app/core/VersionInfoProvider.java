package app.core;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

/**
 * Provides version info.
 */
public interface VersionInfoProvider {

    /**
     * Returns the parcel that contains the version info.
     */
    VersionInfoParcel getVersionInfo();
}
