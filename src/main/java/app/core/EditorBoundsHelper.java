/*
 * Adds editor bounds info to a CursorAnchorInfo builder. The same Compose rectangle, converted to
 * an Android RectF, serves as both the editor bounds and the handwriting bounds.
 */
package app.core;

import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorBoundsInfo;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.RectHelper_androidKt;

public final class EditorBoundsHelper {
    public static final EditorBoundsHelper INSTANCE = new EditorBoundsHelper();

    public static final CursorAnchorInfo.Builder applyEditorBounds(android.view.inputmethod.CursorAnchorInfo.Builder builder, Rect editorState) {
        return builder.setEditorBoundsInfo(new EditorBoundsInfo.Builder().setEditorBounds(RectHelper_androidKt.toAndroidRectF(editorState)).setHandwritingBounds(RectHelper_androidKt.toAndroidRectF(editorState)).build());
    }
}
