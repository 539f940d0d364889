/*
 * Inflates the ask-email dialog layout and keeps direct references to its title, input and confirm
 * button, each looked up once by id.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import ray.radardetector.R;

/**
 * Binding of dialog_ask_email (AskEmailDialog).
 */
public final class DialogAskEmailBinding {
    public final LinearLayout root;
    public final TextView title;
    public final EditText emailEditText;
    public final Button confirmButton;

    /**
     * Private, so instances come only from inflate or bind.
     */
    private DialogAskEmailBinding(LinearLayout root, TextView title, EditText emailEditText, Button confirmButton) {
        this.root = root;
        this.title = title;
        this.emailEditText = emailEditText;
        this.confirmButton = confirmButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DialogAskEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the layout's own root is returned rather than parent;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ask_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAskEmailBinding bind(View rootView) {
        // The layout root must be a LinearLayout or the cast throws; a missing id leaves that
        // field null.
        return new DialogAskEmailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.emailEditText),
                rootView.findViewById(R.id.confirmButton));
    }
}
