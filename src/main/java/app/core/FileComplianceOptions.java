/*
 * Immutable value describing a file's compliance settings: an owner string, a DMA-owner flag, a
 * zzco checks object and a zzcn purpose, all read back through the FileOptions getters. The
 * FileOptions contract has two resolver slots, but this class never stores them. Their getters
 * return null, and toString prints them as null. equals and hashCode use only the owner, flag,
 * checks and purpose, so instances can serve as keys in hash collections. equals, hashCode and
 * toString dereference every one of these fields, so a null owner, checks or purpose makes them
 * throw NullPointerException.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzcn;
import com.google.android.gms.internal.measurement.zzco;

public final class FileComplianceOptions extends FileOptions {
    public final String fileOwner;
    public final boolean hasDifferentDmaOwner;
    public final zzco fileChecks;
    public final zzcn filePurpose;

    public FileComplianceOptions(String fileOwner, boolean hasDifferentDmaOwner, zzco fileChecks, DataForwardingResolver dataForwardingResolver, MultipleProductIdResolver multipleProductIdResolver, zzcn filePurpose, ComplianceSource complianceSource) {
        this(fileOwner, false, fileChecks, null, null, filePurpose);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any FileOptions, not only this class, and compares through its getters, so
        // another implementation holding matching values counts as equal.
        if (obj instanceof FileOptions) {
            FileOptions fileOptions = (FileOptions) obj;
            if (this.fileOwner.equals(fileOptions.getFileOwner()) && this.hasDifferentDmaOwner == fileOptions.isDifferentDmaOwner() && this.fileChecks.equals(fileOptions.getFileChecks())) {
                fileOptions.getDataForwardingResolver();
                fileOptions.getMultipleProductIdResolver();
                if (this.filePurpose.equals(fileOptions.getFilePurpose())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field in with the multiplier 1000003 and XOR; the flag contributes 1231 when
        // true and 1237 when false, the same values Boolean.hashCode gives.
        return ((((this.fileOwner.hashCode() ^ 1000003) * 1000003) ^ (true != this.hasDifferentDmaOwner ? 1237 : 1231)) * 1000003 ^ this.fileChecks.hashCode()) * 583896283 ^ this.filePurpose.hashCode();
    }

    @Override
    public final String toString() {
        String owner = this.fileOwner;
        boolean differentDmaOwner = this.hasDifferentDmaOwner;
        String checks = this.fileChecks.toString();
        String purpose = this.filePurpose.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("FileComplianceOptions{fileOwner=");
        builder.append(owner);
        builder.append(", hasDifferentDmaOwner=");
        builder.append(differentDmaOwner);
        builder.append(", fileChecks=");
        builder.append(checks);
        builder.append(", dataForwardingNotAllowedResolver=");
        builder.append((Object) null);
        builder.append(", multipleProductIdGroupsResolver=");
        builder.append((Object) null);
        builder.append(", filePurpose=");
        builder.append(purpose);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final DataForwardingResolver getDataForwardingResolver() {
        // Returns null whatever the constructor received; getMultipleProductIdResolver behaves the
        // same way.
        return null;
    }

    @Override
    public final MultipleProductIdResolver getMultipleProductIdResolver() {
        return null;
    }

    @Override
    public final zzco getFileChecks() {
        return this.fileChecks;
    }

    @Override
    public final zzcn getFilePurpose() {
        return this.filePurpose;
    }

    @Override
    public final String getFileOwner() {
        return this.fileOwner;
    }

    @Override
    public final boolean isDifferentDmaOwner() {
        return this.hasDifferentDmaOwner;
    }

    /**
     * Stores the four value fields; the two resolver arguments are accepted but discarded.
     */
    public FileComplianceOptions(String fileOwner, boolean hasDifferentDmaOwner, zzco fileChecks, DataForwardingResolver dataForwardingResolver, MultipleProductIdResolver multipleProductIdResolver, zzcn filePurpose) {
        this.fileOwner = fileOwner;
        this.hasDifferentDmaOwner = hasDifferentDmaOwner;
        this.fileChecks = fileChecks;
        this.filePurpose = filePurpose;
    }
}
