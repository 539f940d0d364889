/*
 * Resolves a display name, a byte size and a MIME type for a Uri, using ContentResolver queries
 * for content Uris and the Uri's path or text otherwise. Each Context method fetches the context's
 * ContentResolver and hands the work to the matching ContentResolver method. Failures inside a
 * lookup are printed rather than thrown and turn into a fallback: an empty string for names and
 * types, or -1 for sizes. The class keeps no state, so the single INSTANCE can be shared by any
 * caller.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContentFileUtils {
    public static final ContentFileUtils INSTANCE = new ContentFileUtils();

    /**
     * Tries the provider's _display_name column first and falls back to the last segment of the
     * Uri path. The result is never null: it is an empty string when both fail.
     */
    public final String queryDisplayName(ContentResolver $this$queryDisplayName, Uri uri) {
        Intrinsics.checkNotNullParameter($this$queryDisplayName, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        String str = null;
        // Only content Uris are queried; file and other schemes go straight to the path fallback.
        if (Intrinsics.areEqual(uri.getScheme(), "content")) {
            try {
                Cursor cursor = $this$queryDisplayName.query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                        Cursor it = cursor;
                        // Only the first row is read, and an empty cursor leaves str null so the
                        // path fallback runs.
                        if (it.moveToFirst()) {
                            // A missing column makes getColumnIndex return -1. Any exception from
                            // this read reaches the outer catch, and the path fallback still runs.
                            str = it.getString(it.getColumnIndex("_display_name"));
                        } else {
                            str = null;
                        }
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // The cursor is closed, with the original error attached, before that
                            // error is rethrown to the outer catch.
                            CloseableKt.closeFinally(cursor, th);
                            throw th2;
                        }
                    }
                    // Normal path: the cursor is closed once the name has been read.
                    CloseableKt.closeFinally(cursor, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached when the query threw, returned a null cursor, or gave a null name.
        if (str == null) {
            try {
                String it2 = uri.getPath();
                if (it2 != null) {
                    // keep only the part after the last '/'
                    int slashIndex = StringsKt.lastIndexOf(it2, '/', StringsKt.getLastIndex(it2), false);
                    // Example: in /storage/docs/report.pdf the last slash is at index 13, giving
                    // report.pdf. A path with no slash is kept whole, and a path ending in a slash
                    // gives an empty string.
                    if (slashIndex >= 0) {
                        it2 = it2.substring(slashIndex + 1);
                    }
                    str = it2;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // The caller gets an empty string rather than null when no source gave a name.
        return str == null ? "" : str;
    }

    public final String getDisplayName(Context $this$getDisplayName, Uri uri) {
        Intrinsics.checkNotNullParameter($this$getDisplayName, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        ContentResolver contentResolver = $this$getDisplayName.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
        return queryDisplayName(contentResolver, uri);
    }

    /**
     * Returns the size in bytes, or -1 when the scheme is neither file nor content, the lookup
     * finds no row, or any step throws.
     */
    public final long querySize(ContentResolver $this$querySize, Uri uri) {
        Intrinsics.checkNotNullParameter($this$querySize, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        long size = -1;
        try {
            String it = uri.getScheme();
            if (it != null) {
                // Checking hashCode and then equals selects exactly the schemes file and content.
                // Any other scheme, or a matching hash that fails equals, skips both branches and
                // leaves -1.
                switch (it.hashCode()) {
                    case 3143036:
                        if (!it.equals("file")) {
                            break;
                        } else {
                            // For file Uris the length comes from a descriptor opened read-only.
                            // getLength reports UNKNOWN_LENGTH, which is -1, when the length is
                            // not known.
                            AssetFileDescriptor assetFileDescriptor = $this$querySize.openAssetFileDescriptor(uri, "r");
                            if (assetFileDescriptor != null) {
                                AssetFileDescriptor it2 = assetFileDescriptor;
                                try {
                                    size = it2.getLength();
                                    Unit unit = Unit.INSTANCE;
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        CloseableKt.closeFinally(assetFileDescriptor, th);
                                        throw th2;
                                    }
                                }
                                // Every path through this case ends in break, so control never
                                // falls into the content case.
                                CloseableKt.closeFinally(assetFileDescriptor, null);
                                break;
                            } else {
                                break;
                            }
                        }
                    case 951530617:
                        if (!it.equals("content")) {
                            break;
                        } else {
                            Cursor cursor = $this$querySize.query(uri, null, null, null, null);
                            if (cursor != null) {
                                Cursor it3 = cursor;
                                try {
                                    // An empty cursor leaves size at -1.
                                    if (it3.moveToFirst()) {
                                        // getColumnIndexOrThrow throws when _size is missing. The
                                        // cursor is then closed, the outer catch prints the error,
                                        // and -1 is returned.
                                        size = it3.getLong(it3.getColumnIndexOrThrow("_size"));
                                    }
                                    Unit unit2 = Unit.INSTANCE;
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } catch (Throwable th2) {
                                        CloseableKt.closeFinally(cursor, th);
                                        throw th2;
                                    }
                                }
                                CloseableKt.closeFinally(cursor, null);
                                break;
                            } else {
                                break;
                            }
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final long getSize(Context $this$getSize, Uri uri) {
        Intrinsics.checkNotNullParameter($this$getSize, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        ContentResolver contentResolver = $this$getSize.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
        return querySize(contentResolver, uri);
    }

    /**
     * Content Uris are typed by the provider through getType, and every other Uri by the file
     * extension in its text. A null from either path becomes an empty string.
     */
    public final String queryMimeType(ContentResolver $this$queryMimeType, Uri uri) {
        String mimeType;
        Intrinsics.checkNotNullParameter($this$queryMimeType, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            String it = uri.getScheme();
            if (it != null && it.hashCode() == 951530617 && it.equals("content")) {
                mimeType = $this$queryMimeType.getType(uri);
            } else {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                Intrinsics.checkNotNullExpressionValue(extension, "getFileExtensionFromUrl(uri.toString())");
                String lowerCase = extension.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception gives the same empty-string result as an unknown type.
            mimeType = null;
        }
        return mimeType == null ? "" : mimeType;
    }

    public final String getMimeType(Context $this$getMimeType, Uri uri) {
        Intrinsics.checkNotNullParameter($this$getMimeType, "<this>");
        Intrinsics.checkNotNullParameter(uri, "uri");
        ContentResolver contentResolver = $this$getMimeType.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
        return queryMimeType(contentResolver, uri);
    }
}
