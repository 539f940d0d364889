/*
 * Holds typed references to the views of the add_point_screen layout so callers need no ID lookups
 * of their own. inflate builds the view tree from the layout resource, optionally attaches it to a
 * parent, then passes the root to bind. bind looks up each child, throws if a required one is
 * missing, and wraps the results in an instance. The view with ID type is bound through
 * RulesViewBinding, so its own children are reached through typeBinding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class AddPointScreenBinding {
    public final LinearLayout cancelLayout;
    public final LinearLayout controlBlock;
    public final LinearLayout doneLayout;
    /**
     * bind never checks this lookup for null, so it is null when the layout lacks a doneText view.
     */
    public final TextView doneText;
    public final TextView header;
    /**
     * This is the view passed to bind, cast to RelativeLayout, so bind throws ClassCastException
     * for a root of any other type.
     */
    public final RelativeLayout rootView;
    /**
     * scrollHorizontal, scrollPrev and scrollVertical are optional in the same way as doneText and
     * may be null.
     */
    public final View scrollHorizontal;
    public final LinearLayout scrollPrev;
    public final View scrollVertical;
    public final RelativeLayout speedBlock;
    /**
     * This field is optional and may be null, since bind stores its lookup without a check.
     */
    public final View speedBlockDelimiter;
    public final ImageView speedHigher;
    public final View speedHigherTap;
    public final RelativeLayout speedLimitLayout;
    public final ImageView speedLimitSign;
    public final TextView speedLimitText;
    public final ImageView speedLower;
    public final View speedLowerTap;
    /**
     * This is the binding for the nested view with ID type; RulesViewBinding resolves that view's
     * children, not this class.
     */
    public final RulesViewBinding typeBinding;

    /**
     * The constructor only stores references, so building an instance directly skips every
     * presence check done in bind.
     */
    public AddPointScreenBinding(RelativeLayout root, LinearLayout cancelLayout, LinearLayout controlBlock, LinearLayout doneLayout, TextView doneText, TextView header,
                                 View scrollHorizontal, LinearLayout scrollPrev, View scrollVertical, RelativeLayout speedBlock, View speedBlockDelimiter, ImageView speedHigher,
                                 View speedHigherTap, RelativeLayout speedLimitLayout, ImageView speedLimitSign, TextView speedLimitText, ImageView speedLower, View speedLowerTap,
                                 RulesViewBinding typeBinding) {
        this.rootView = root;
        this.cancelLayout = cancelLayout;
        this.controlBlock = controlBlock;
        this.doneLayout = doneLayout;
        this.doneText = doneText;
        this.header = header;
        this.scrollHorizontal = scrollHorizontal;
        this.scrollPrev = scrollPrev;
        this.scrollVertical = scrollVertical;
        this.speedBlock = speedBlock;
        this.speedBlockDelimiter = speedBlockDelimiter;
        this.speedHigher = speedHigher;
        this.speedHigherTap = speedHigherTap;
        this.speedLimitLayout = speedLimitLayout;
        this.speedLimitSign = speedLimitSign;
        this.speedLimitText = speedLimitText;
        this.speedLower = speedLower;
        this.speedLowerTap = speedLowerTap;
        this.typeBinding = typeBinding;
    }

    /**
     * Before each required lookup, bind stores that view's ID in id. The first null result skips
     * the rest of the nesting and falls through to the throw, which names that ID. For example, if
     * controlBlock is missing, id holds R.id.controlBlock and the message names that resource.
     */
    public static AddPointScreenBinding bind(View root) {
        // id starts at cancel's ID so that a missing first view is reported under the right name.
        int id = R.id.cancel;
        LinearLayout cancel = ViewBindings.findChildViewById(root, R.id.cancel);
        if (cancel != null) {
            id = R.id.controlBlock;
            LinearLayout controlBlock = ViewBindings.findChildViewById(root, R.id.controlBlock);
            if (controlBlock != null) {
                id = R.id.done;
                LinearLayout done = ViewBindings.findChildViewById(root, R.id.done);
                if (done != null) {
                    // This lookup neither updates id nor checks for null, so doneText is optional.
                    TextView doneText = ViewBindings.findChildViewById(root, R.id.doneText);
                    id = R.id.header;
                    TextView header = ViewBindings.findChildViewById(root, R.id.header);
                    if (header != null) {
                        // id still holds R.id.header here, which does no harm because these
                        // unchecked lookups can never reach the throw.
                        View scrollHorizontal = ViewBindings.findChildViewById(root, R.id.scrollHorizontal);
                        LinearLayout scrollPrev = ViewBindings.findChildViewById(root, R.id.scrollPrev);
                        View scrollVertical = ViewBindings.findChildViewById(root, R.id.scrollVertical);
                        id = R.id.speedBlock;
                        RelativeLayout speedBlock = ViewBindings.findChildViewById(root, R.id.speedBlock);
                        if (speedBlock != null) {
                            View speedBlockDelimiter = ViewBindings.findChildViewById(root, R.id.speedBlockDelimiter);
                            id = R.id.speedHigher;
                            ImageView speedHigher = ViewBindings.findChildViewById(root, R.id.speedHigher);
                            if (speedHigher != null) {
                                id = R.id.speedHigherTap;
                                View speedHigherTap = ViewBindings.findChildViewById(root, R.id.speedHigherTap);
                                if (speedHigherTap != null) {
                                    id = R.id.speedLimitLayout;
                                    RelativeLayout speedLimitLayout = ViewBindings.findChildViewById(root, R.id.speedLimitLayout);
                                    if (speedLimitLayout != null) {
                                        id = R.id.speedLimitSign;
                                        ImageView speedLimitSign = ViewBindings.findChildViewById(root, R.id.speedLimitSign);
                                        if (speedLimitSign != null) {
                                            id = R.id.speedLimitText;
                                            TextView speedLimitText = ViewBindings.findChildViewById(root, R.id.speedLimitText);
                                            if (speedLimitText != null) {
                                                id = R.id.speedLower;
                                                ImageView speedLower = ViewBindings.findChildViewById(root, R.id.speedLower);
                                                if (speedLower != null) {
                                                    id = R.id.speedLowerTap;
                                                    View speedLowerTap = ViewBindings.findChildViewById(root, R.id.speedLowerTap);
                                                    if (speedLowerTap != null) {
                                                        id = R.id.type;
                                                        View typeView = ViewBindings.findChildViewById(root, R.id.type);
                                                        if (typeView != null) {
                                                            // The lookup of the type view's children is
                                                            // delegated to RulesViewBinding.
                                                            RulesViewBinding binding = RulesViewBinding.bind(typeView);
                                                            return new AddPointScreenBinding((RelativeLayout) root, cancel, controlBlock, done, doneText, header, scrollHorizontal, scrollPrev, scrollVertical, speedBlock, speedBlockDelimiter, speedHigher, speedHigherTap, speedLimitLayout, speedLimitSign, speedLimitText, speedLower, speedLowerTap, binding);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only after a required lookup returned null; getResourceName turns
        // the stored ID into its resource name for the message.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflation uses no parent, so the root element's layout params are not resolved against any
     * container.
     */
    public static AddPointScreenBinding inflate(LayoutInflater layoutInflater) {
        return AddPointScreenBinding.inflate(layoutInflater, null, false);
    }

    public static AddPointScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, so inflate returns the layout's own root, which bind
        // needs, rather than the parent; attaching is done by hand below.
        View view = layoutInflater.inflate(R.layout.add_point_screen, viewGroup, false);
        // When z is true, viewGroup must be non-null or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(view);
        }
        return AddPointScreenBinding.bind(view);
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
