/*
 * Binds the fines_error layout: an error state with an image, a title, a description and a reload
 * button. Both inflate overloads end in bind, and the one-argument form inflates without a parent
 * and without attaching. bind fetches the four children by id in a fixed order and throws a
 * NullPointerException, naming the resource, at the first one that is absent.
 * FragmentFinesListBinding also calls bind on the view it finds under its error id, so this layout
 * is bound either on its own or as part of that screen.
 */
package ray.radardetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding of layout fines_error. */
public final class FinesErrorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivProblem;
    public final TextView tvErrorTitle;
    public final TextView tvErrorDesc;
    public final MaterialButton btnReload;

    private FinesErrorBinding(LinearLayout rootView, ImageView ivProblem, TextView tvErrorTitle, TextView tvErrorDesc, MaterialButton btnReload) {
        this.rootView = rootView;
        this.ivProblem = ivProblem;
        this.tvErrorTitle = tvErrorTitle;
        this.tvErrorDesc = tvErrorDesc;
        this.btnReload = btnReload;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FinesErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FinesErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fines_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which id is reported when several are absent: with both the title
     * and the button gone, the message names tvErrorTitle.
     */
    public static FinesErrorBinding bind(View rootView) {
        ImageView ivProblem = ViewBindings.findChildViewById(rootView, R.id.ivProblem);
        if (ivProblem == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivProblem));
        }
        TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, R.id.tvErrorTitle);
        if (tvErrorTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvErrorTitle));
        }
        TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, R.id.tvErrorDesc);
        if (tvErrorDesc == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvErrorDesc));
        }
        MaterialButton btnReload = ViewBindings.findChildViewById(rootView, R.id.btnReload);
        if (btnReload == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnReload));
        }
        // Because the root is cast, bind also requires the view passed in, including one found
        // inside another layout, to be a LinearLayout.
        return new FinesErrorBinding((LinearLayout) rootView, ivProblem, tvErrorTitle, tvErrorDesc, btnReload);
    }
}
