package app.core;

import android.graphics.Rect;
import android.view.View;

public abstract class ComposeRectUtils {
    /**
     * The int casts truncate toward zero, so a left of 10.7 becomes 10.
     */
    public static final Rect rectOf(EditorState state) {
        return new Rect(
                (int) state.getLeft(),
                (int) state.getTop(),
                (int) state.getRight(),
                (int) state.getBottom());
    }

    public static final BringIntoViewParent bringIntoViewHandler(ModifierNode node) {
        return new BringIntoViewParent() {
            @Override
            public final Object bringChildIntoView(Coordinates coordinates, Function0 povRect, Continuation continuation) {
                View view = NodeViews.requireView(node);
                long localPosition = CoordinateUtils.positionOf(coordinates);

                EditorState bounds = (EditorState) povRect.invoke();
                EditorState translated;
                // A null rectangle from povRect means nothing is requested, and Unit is still
                // returned.
                if (bounds != null) {
                    translated = bounds.translate(localPosition);
                } else {
                    translated = null;
                }
                if (translated != null) {
                    // Passing false lets the view scroll without forcing an immediate jump.
                    view.requestRectangleOnScreen(rectOf(translated), false);
                }
                return Unit.INSTANCE;
            }
        };
    }
}
