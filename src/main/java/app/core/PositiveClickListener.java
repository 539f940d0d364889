/*
 * Adapts a Kotlin one-argument function into a dialog click listener that passes the dialog to it,
 * ignoring which button was pressed.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;

public final class PositiveClickListener
        implements DialogInterface.OnClickListener {

    public final Function1 onClicked;

    public PositiveClickListener(Function1 onClicked) {
        this.onClicked = onClicked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Function1 function1 = this.onClicked;
        // Throws NullPointerException if the dialog is null.
        Intrinsics.checkNotNullExpressionValue(dialog, "dialog");
        function1.invoke(dialog);
    }
}
