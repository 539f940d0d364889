package ru.lorvimex.tds.sdk.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the challenge flow; remembers when it was made and whether it is dismissed.
 */
public class ChallengeProgressDialog extends ProgressDialog {
    public final long createdAt = System.currentTimeMillis();
    public volatile boolean dismissed;

    public ChallengeProgressDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setIndeterminate(true);
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }
}
