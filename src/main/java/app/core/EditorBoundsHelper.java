package app.core;

import android.view.inputmethod.CursorAnchorInfo;

public final class EditorBoundsHelper {
    public static final EditorBoundsHelper INSTANCE = new EditorBoundsHelper();

    public static final CursorAnchorInfo.Builder applyEditorBounds(android.view.inputmethod.CursorAnchorInfo.Builder builder, app.core.EditorState editorState) {
        // Editor bounds and handwriting bounds are both set from the same rectangle mapped from
        // the editor state.
        return builder.setEditorBoundsInfo(EditorBoundsInfoBuilder.newBuilder().setEditorBounds(BoundsMapper.toRectF(editorState)).setHandwritingBounds(BoundsMapper.toRectF(editorState)).build());
    }
}
