/*
 * Shows a full-screen, non-cancelable progress dialog over a blurred capture of the screen. It
 * keeps the dialog so the owning activity can dismiss it when destroyed.
 */
package ru.lorvimex.tds.sdk.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import ru.lorvimex.tds.sdk.R;

public final class ProgressViewDisplayer {

    /**
     * Static, so it is shared by every instance and holds the last non-null capture. Calls given a
     * null bitmap reuse it.
     */
    public static Bitmap backgroundBitmap;
    public ProgressDialog2 dialog;

    /**
     * Displays custom processing progress view dialog.
     *
     * @param context current context
     * @param bitmap bitmap of background view
     * @return the shown dialog
     */
    public Dialog show(Context context, Bitmap bitmap) {
        // The context must be an Activity, or the cast throws ClassCastException.
        View progressView = ((Activity) context).getLayoutInflater().inflate(R.layout.progress_view_layout, null);
        if (bitmap != null) {
            backgroundBitmap = bitmap;
        }
        if (backgroundBitmap != null) {
            ImageView imageView = progressView.findViewById(R.id.backgroundImage);
            if (imageView != null) {
                imageView.setImageBitmap(backgroundBitmap);
            }
        }

        dialog = new ProgressDialog2(context);
        // The dialog ignores Back and outside touches, so only code that holds the dialog field
        // can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(progressView);
        dialog.show();
        return dialog;
    }

    public static class ProgressDialog2 extends Dialog {
        public ProgressDialog2(Context context) {
            super(context, R.style.SdkProgressViewTheme);
        }
    }
}
