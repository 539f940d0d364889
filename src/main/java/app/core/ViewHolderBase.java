package app.core;

import android.view.View;

/** A view with the type of item it shows (ToolbarController.ToolbarHolder). */
public abstract class ViewHolderBase {
    private final View view;
    private final int type;

    public ViewHolderBase(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public final View getView() {
        return view;
    }

    public final int getType() {
        return type;
    }
}
