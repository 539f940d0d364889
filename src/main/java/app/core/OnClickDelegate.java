/*
 * Adapts a Kotlin Function1 into a View.OnClickListener: each click passes the clicked view to the
 * handler.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class OnClickDelegate implements View.OnClickListener {

    public final Function1 handler;

    public OnClickDelegate(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        Object invoke = this.handler.invoke(view);
        // Kotlin's check throws a NullPointerException if the handler returns null, so the handler
        // must return a non-null value.
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }

}
