/*
 * Immutable form entry of key, title, required flag and text, with value equality over all four.
 * copyWith builds a new instance after the same null checks as the constructor. The two
 * mask-taking members fill selected arguments from an existing instance or from defaults.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineFormText implements FormText {

    public final String key;
    public final String title;
    public final boolean required;

    public final String text;

    public OfflineFormText(String key, String title, boolean required, String text) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        this.key = key;
        this.title = title;
        this.required = required;
        this.text = text;
    }

    /**
     * Each mask bit swaps one argument for the source's value: 1 key, 2 title, 4 required, 8 text.
     * Example: mask 6 with key "a" gives a copy keyed "a" that keeps the source's title and
     * required flag and takes the given text.
     */
    public static OfflineFormText copy$default(OfflineFormText offlineFormText, String key, String title, boolean required, String text, int mask, Object marker) {
        if ((mask & 1) != 0) {
            key = offlineFormText.getKey();
        }
        if ((mask & 2) != 0) {
            title = offlineFormText.getTitle();
        }
        if ((mask & 4) != 0) {
            required = offlineFormText.isRequired();
        }
        if ((mask & 8) != 0) {
            text = offlineFormText.text;
        }
        return offlineFormText.copyWith(key, title, required, text);
    }

    @Override
    public boolean isRequired() {
        return this.required;
    }

    public final OfflineFormText copyWith(String key, String title, boolean required, String text) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        return new OfflineFormText(key, title, required, text);
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Checks key, title, required and text in that order and returns false at the first
     * difference; only another OfflineFormText can match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OfflineFormText)) {
            return false;
        }
        OfflineFormText offlineFormText = (OfflineFormText) other;
        if (!Intrinsics.areEqual(getKey(), offlineFormText.getKey())) {
            return false;
        }
        if (!Intrinsics.areEqual(getTitle(), offlineFormText.getTitle())) {
            return false;
        }
        if (isRequired() != offlineFormText.isRequired()) {
            return false;
        }
        return Intrinsics.areEqual(this.text, offlineFormText.text);
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, and required adds 1 before the last multiply. Two
        // entries differing only in required therefore have hashes exactly 31 apart.
        int hash = ((getKey().hashCode() * 31) + getTitle().hashCode()) * 31;
        int i = isRequired() ? 1 : 0;
        return ((hash + i) * 31) + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "OfflineFormText(key=" + getKey() + ", title=" + getTitle() + ", required=" + isRequired() + ", text=" + this.text + ")";
    }

    /**
     * Bits 2, 4 and 8 replace title, required and text with an empty string, false and an empty
     * string. Bit 1 has no default here, so key is always taken as passed, and the main
     * constructor still rejects null.
     */
    public OfflineFormText(String key, String title, boolean required, String text, int mask, DefaultConstructorMarker marker) {
        this(key, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? false : required, (mask & 8) != 0 ? "" : text);
    }
}
