/*
 * Binds the about-app settings layout. inflate builds the tree from
 * R.layout.activity_settings_about_app, and bind fills seven SettingsSectionItem fields by looking
 * each id up under the root in declaration order. Only when every lookup succeeds is the binding
 * built, around the root cast to LinearLayout. Otherwise the first missing id ends the search with
 * a NullPointerException that names it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.ray.smartdriver.settings.gui.controls.SettingsSectionItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings_about_app. */
public final class SettingsAboutAppBinding implements ViewBinding {
    /**
     * The inflated or bound root that getRoot returns; it is a LinearLayout because bind casts to
     * that type.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Every public field is a SettingsSectionItem row found under the id of the same name. None is
     * null after construction, because bind checks each before calling the constructor.
     */
    @NonNull
    public final SettingsSectionItem premiumItem;
    @NonNull
    public final SettingsSectionItem referralActivateItem;
    @NonNull
    public final SettingsSectionItem referralStatusItem;
    @NonNull
    public final SettingsSectionItem rateItem;
    @NonNull
    public final SettingsSectionItem demoItem;
    @NonNull
    public final SettingsSectionItem privacyItem;
    @NonNull
    public final SettingsSectionItem termsItem;

    /**
     * Private: only bind calls this, once all seven rows have been found.
     */
    private SettingsAboutAppBinding(@NonNull LinearLayout rootView, @NonNull SettingsSectionItem premiumItem, @NonNull SettingsSectionItem referralActivateItem, @NonNull SettingsSectionItem referralStatusItem, @NonNull SettingsSectionItem rateItem, @NonNull SettingsSectionItem demoItem, @NonNull SettingsSectionItem privacyItem, @NonNull SettingsSectionItem termsItem) {
        this.rootView = rootView;
        this.premiumItem = premiumItem;
        this.referralActivateItem = referralActivateItem;
        this.referralStatusItem = referralStatusItem;
        this.rateItem = rateItem;
        this.demoItem = demoItem;
        this.privacyItem = privacyItem;
        this.termsItem = termsItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's own layout attributes get no container to apply
        // to and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsAboutAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because true would make inflate return the parent, not this
        // layout's root. The parent is still passed so the root gets matching layout params.
        View root = inflater.inflate(R.layout.activity_settings_about_app, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsAboutAppBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks out past the return, and id keeps the id that
        // failed for the error below.
        missingId: {
            id = R.id.premiumItem;
            // The lookup searches the root's descendants. The order of these lookups decides which
            // id is reported when more than one is missing.
            SettingsSectionItem premiumItem = ViewBindings.findChildViewById(rootView, id);
            if (premiumItem == null) {
                break missingId;
            }

            id = R.id.referralActivateItem;
            SettingsSectionItem referralActivateItem = ViewBindings.findChildViewById(rootView, id);
            if (referralActivateItem == null) {
                break missingId;
            }

            id = R.id.referralStatusItem;
            SettingsSectionItem referralStatusItem = ViewBindings.findChildViewById(rootView, id);
            if (referralStatusItem == null) {
                break missingId;
            }

            id = R.id.rateItem;
            SettingsSectionItem rateItem = ViewBindings.findChildViewById(rootView, id);
            if (rateItem == null) {
                break missingId;
            }

            id = R.id.demoItem;
            SettingsSectionItem demoItem = ViewBindings.findChildViewById(rootView, id);
            if (demoItem == null) {
                break missingId;
            }

            id = R.id.privacyItem;
            SettingsSectionItem privacyItem = ViewBindings.findChildViewById(rootView, id);
            if (privacyItem == null) {
                break missingId;
            }

            id = R.id.termsItem;
            SettingsSectionItem termsItem = ViewBindings.findChildViewById(rootView, id);
            if (termsItem == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a LinearLayout.
            return new SettingsAboutAppBinding((LinearLayout) rootView, premiumItem, referralActivateItem, referralStatusItem, rateItem, demoItem, privacyItem, termsItem);
        }
        // getResourceName gives a readable name such as "<package>:id/rateItem" for the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
