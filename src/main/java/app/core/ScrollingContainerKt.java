/*
 * Builds the modifier chain for a scrollable container. It clips the modifier along the scroll
 * orientation, adds an overscroll effect, and then applies scrollable gesture handling with the
 * same overscroll handler, the given state, the fling handler and the interaction source. Trace
 * start and end calls bracket the work only while Compose tracing is on.
 */
package app.core;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.gestures.ScrollableKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.LayoutDirection;

public abstract class ScrollingContainerKt {
    public static final Modifier scrollingContainer(Modifier modifier, ScrollableStateHolder state, Orientation orientation, boolean enabled, boolean reverseScrolling, FlingHandler flingHandler, InteractionSourceHolder interactionSource, androidx.compose.foundation.gestures.a scrollSpec, Composer composer, int changed, int defaultsMask) {
        Modifier scrollingContainer;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1677817431, changed, -1, "androidx.compose.foundation.scrollingContainer (ScrollingContainer.kt:40)");
        }
        androidx.compose.foundation.gestures.c defaults = androidx.compose.foundation.gestures.c.a;
        // One overscroll handler from the defaults feeds both the overscroll modifier and the
        // scrollable call, so drawing and gesture handling share it.
        OverscrollHandler overscroll = defaults.a(composer, 6);
        // defaults.b combines the composition's layout direction, the orientation and
        // reverseScrolling into one value; when bit 64 of defaultsMask is set, null is passed in
        // place of scrollSpec.
        scrollingContainer = ScrollableKt.f(OverscrollModifiers.overscroll(ClipModifiers.clipScrollableContainer(modifier, orientation), overscroll), state, orientation, overscroll, enabled, defaults.b((LayoutDirection) composer.n(CompositionLocalsKt.k()), orientation, reverseScrolling), flingHandler, interactionSource, (defaultsMask & 64) != 0 ? null : scrollSpec);


        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return scrollingContainer;
    }
}
