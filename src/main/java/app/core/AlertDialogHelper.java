/*
 * Wraps one AlertDialog.Builder made from the given context and implements DialogBuilder by
 * forwarding each setter to that same builder, so settings accumulate until show is called. Button
 * callbacks are Kotlin one-argument functions, adapted into click listeners that pass the dialog
 * to them.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class AlertDialogHelper implements DialogBuilder {

    public final Context context;
    public final AlertDialog.Builder builder;

    public AlertDialogHelper(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        // Created once here; every setter and show act on this instance, so the dialog gets all
        // settings made so far.
        this.builder = new AlertDialog.Builder(getContext());
    }

    @Override
    public void setPositiveButton(int textResId, Function1 onClicked) {
        Intrinsics.checkNotNullParameter(onClicked, "onClicked");
        builder.setPositiveButton(textResId, new PositiveClickListener(onClicked));
    }

    @Override
    public void setNegativeButton(int textResId, Function1 onClicked) {
        Intrinsics.checkNotNullParameter(onClicked, "onClicked");
        builder.setNegativeButton(textResId, new NegativeClickListener(onClicked));
    }

    @Override
    public void setTitle(int titleResId) {
        // Forwards the resource id unchanged to the builder's d method.
        builder.d(titleResId);
    }

    @Override
    public void setMessage(int messageResId) {
        builder.p(messageResId);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog;
        // Takes the dialog from the builder's q method; the following check throws
        // NullPointerException if q returns null.
        dialog = builder.q();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.show()");
        return dialog;
    }
}
