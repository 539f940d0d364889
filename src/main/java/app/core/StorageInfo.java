/*
 * Holds a storage location's path, storage name and free space in bytes; path and storage are
 * checked for null when constructed.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class StorageInfo {
    public final String path;
    public final String storage;
    public final long availableSpace;

    public StorageInfo(String path, String storage, long availableSpace) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(storage, "storage");
        this.path = path;
        this.storage = storage;
        this.availableSpace = availableSpace;
    }

    public final long getAvailableSpace() {
        return this.availableSpace;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getStorage() {
        return this.storage;
    }

    @Override
    public String toString() {
        // Two integer divisions round down to whole megabytes, e.g. 5,500,000 bytes is 5,500,000 /
        // 1024 = 5371, then / 1024 = 5, printed as "5 Mb".
        return "{path=\'" + this.path + "\', storage=\'" + this.storage + "\', availableSpace=" + ((this.availableSpace / 1024) / 1024) + " Mb}";
    }
}
