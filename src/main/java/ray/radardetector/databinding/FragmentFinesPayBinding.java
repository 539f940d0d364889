/*
 * Binds fragment_fines_pay: a toolbar, a progress bar and a WebView under a LinearLayout root.
 * inflate inflates the layout, adds the root to the parent only when attachToParent is true, and
 * binds it. bind looks up the three views by id and throws a NullPointerException naming the first
 * id it cannot find. The binding loads no content and does not drive the progress bar; the WebView
 * and ProgressBar are handed out as public fields for the caller to use.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fragment_fines_pay. */
public final class FragmentFinesPayBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final WebView webView;

    private FragmentFinesPayBinding(LinearLayout rootView, Toolbar toolbar, ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFinesPayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFinesPayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching during inflation would make inflate return the parent instead of the layout's
        // root, so the root is added separately and bind always receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_fines_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFinesPayBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progressBar));
        }
        WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        return new FragmentFinesPayBinding((LinearLayout) rootView, toolbar, progressBar, webView);
    }
}
