/*
 * Bridges Compose bring-into-view requests to the Android View system. The handler shifts a
 * child's requested rectangle into root coordinates and asks the hosting View to bring it on
 * screen. It uses rectOf to turn the Compose float Rect into an android.graphics.Rect.
 */
package app.core;

import android.view.View;

import androidx.compose.foundation.relocation.BringIntoViewParent;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatableNode_androidKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public abstract class ComposeRectUtils {
    /**
     * Each edge is cast to int, which truncates toward zero, so a left of 10.7 becomes 10 and a
     * left of -0.5 becomes 0.
     */
    public static final android.graphics.Rect rectOf(Rect state) {
        return new android.graphics.Rect(
                (int) state.getLeft(),
                (int) state.getTop(),
                (int) state.getRight(),
                (int) state.getBottom());
    }

    public static final BringIntoViewParent bringIntoViewHandler(DelegatableNode node) {
        return new BringIntoViewParent() {
            @Override
            public final Object bringChildIntoView(LayoutCoordinates coordinates, Function0 povRect, Continuation continuation) {
                View view = DelegatableNode_androidKt.requireView(node);
                long localPosition = LayoutCoordinatesKt.positionInRoot(coordinates);

                Rect bounds = (Rect) povRect.invoke();
                Rect translated;
                // The rectangle is in the child's own coordinates, so it is shifted by the child's
                // offset in the root. A null rectangle requests nothing.
                if (bounds != null) {
                    // An Offset packs x in the high and y in the low 32 bits.
                    translated = bounds.translate(Float.intBitsToFloat((int) (localPosition >> 32)), Float.intBitsToFloat((int) localPosition));
                } else {
                    translated = null;
                }
                if (translated != null) {
                    view.requestRectangleOnScreen(rectOf(translated), false);
                }
                // Returns without suspending, so the caller does not wait for any scroll to
                // finish.
                return Unit.INSTANCE;
            }
        };
    }
}
