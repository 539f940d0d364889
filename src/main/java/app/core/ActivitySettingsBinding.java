/*
 * Holds typed references to the views of the settings layout, including the app's own row classes
 * SettingsSectionItem, SettingsSectionItemWithSecondIcon and TitledSwitchWithIcon. inflate builds
 * the tree and hands its root to bind, which looks up all twenty-six children in a fixed order.
 * bind returns a binding only if each lookup succeeds; otherwise it throws, naming the first
 * missing id. getRoot returns the bound LinearLayout. The binding stores only references and never
 * changes the views it holds.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.ray.smartdriver.settings.gui.controls.SettingsSectionItem;
import app.ray.smartdriver.settings.gui.controls.SettingsSectionItemWithSecondIcon;
import app.ray.smartdriver.settings.gui.controls.TitledSwitchWithIcon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/** View binding for R.layout.activity_settings. */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * This is the layout root; bind casts it to LinearLayout, so the layout must use that type at
     * its top.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView header;
    /**
     * account is the only field of type SettingsSectionItemWithSecondIcon, so callers reach that
     * class's members without casting.
     */
    @NonNull
    public final SettingsSectionItemWithSecondIcon account;
    @NonNull
    public final SettingsSectionItem radar;
    @NonNull
    public final SettingsSectionItem recorder;
    @NonNull
    public final SettingsSectionItem quickLaunch;
    /**
     * mainWidgets and fuelPrices are typed as TitledSwitchWithIcon rather than
     * SettingsSectionItem. A view with their id must be of that class, or bind fails with a cast
     * error.
     */
    @NonNull
    public final TitledSwitchWithIcon mainWidgets;
    @NonNull
    public final TitledSwitchWithIcon fuelPrices;
    @NonNull
    public final SettingsSectionItem fines;
    @NonNull
    public final SettingsSectionItem osago;
    @NonNull
    public final SettingsSectionItem radarBase;
    @NonNull
    public final SettingsSectionItem language;
    @NonNull
    public final SettingsSectionItem support;
    @NonNull
    public final SettingsSectionItem feedback;
    @NonNull
    public final SettingsSectionItem developer;
    @NonNull
    public final SettingsSectionItem experimental;
    /**
     * This is a ConstraintLayout inside the root, not the root itself. Views nested in it are
     * still found, because lookups search at every depth.
     */
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final TextView additionalHeader;
    @NonNull
    public final SettingsSectionItem referral;
    @NonNull
    public final SettingsSectionItem about;
    @NonNull
    public final FrameLayout adContainer;
    /**
     * socialNetworks and the five image views after it are looked up separately. bind does not
     * check that those five sit inside this row.
     */
    @NonNull
    public final LinearLayout socialNetworks;
    @NonNull
    public final ImageView instagram;
    @NonNull
    public final ImageView zen;
    @NonNull
    public final ImageView vk;
    @NonNull
    public final ImageView facebook;
    @NonNull
    public final ImageView telegram;

    /**
     * The constructor is private, so instances exist only after bind has checked every argument
     * for null.
     */
    private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull SettingsSectionItemWithSecondIcon account, @NonNull SettingsSectionItem radar, @NonNull SettingsSectionItem recorder, @NonNull SettingsSectionItem quickLaunch, @NonNull TitledSwitchWithIcon mainWidgets, @NonNull TitledSwitchWithIcon fuelPrices, @NonNull SettingsSectionItem fines, @NonNull SettingsSectionItem osago, @NonNull SettingsSectionItem radarBase, @NonNull SettingsSectionItem language, @NonNull SettingsSectionItem support, @NonNull SettingsSectionItem feedback, @NonNull SettingsSectionItem developer, @NonNull SettingsSectionItem experimental, @NonNull ConstraintLayout content, @NonNull TextView additionalHeader, @NonNull SettingsSectionItem referral, @NonNull SettingsSectionItem about, @NonNull FrameLayout adContainer, @NonNull LinearLayout socialNetworks, @NonNull ImageView instagram, @NonNull ImageView zen, @NonNull ImageView vk, @NonNull ImageView facebook, @NonNull ImageView telegram) {
        this.rootView = rootView;
        this.header = header;
        this.account = account;
        this.radar = radar;
        this.recorder = recorder;
        this.quickLaunch = quickLaunch;
        this.mainWidgets = mainWidgets;
        this.fuelPrices = fuelPrices;
        this.fines = fines;
        this.osago = osago;
        this.radarBase = radarBase;
        this.language = language;
        this.support = support;
        this.feedback = feedback;
        this.developer = developer;
        this.experimental = experimental;
        this.content = content;
        this.additionalHeader = additionalHeader;
        this.referral = referral;
        this.about = about;
        this.adContainer = adContainer;
        this.socialNetworks = socialNetworks;
        this.instagram = instagram;
        this.zen = zen;
        this.vk = vk;
        this.facebook = facebook;
        this.telegram = telegram;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root's layout_ attributes get no layout params and are
        // ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. With true it would return the parent rather
        // than the inflated root, and bind needs the root.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // If attachToParent is true, parent must not be null, because addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup in progress, so the code after the block can name the
        // view that was missing.
        int id;
        // Any break leaves this labeled block before the return and reaches the throw. The later
        // lookups are skipped.
        missingId: {
            id = R.id.header;
            // findChildViewById searches the descendants of rootView, not rootView itself, so the
            // root's own id is never matched.
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.account;
            // The lookup is generic, and the assignment casts the result. A view with this id but
            // a different class throws ClassCastException, not the missing-view error.
            SettingsSectionItemWithSecondIcon account = ViewBindings.findChildViewById(rootView, id);
            if (account == null) {
                break missingId;
            }

            id = R.id.radar;
            SettingsSectionItem radar = ViewBindings.findChildViewById(rootView, id);
            if (radar == null) {
                break missingId;
            }

            id = R.id.recorder;
            SettingsSectionItem recorder = ViewBindings.findChildViewById(rootView, id);
            if (recorder == null) {
                break missingId;
            }

            id = R.id.quickLaunch;
            SettingsSectionItem quickLaunch = ViewBindings.findChildViewById(rootView, id);
            if (quickLaunch == null) {
                break missingId;
            }

            id = R.id.mainWidgets;
            // The same cast rule applies here: the view must be a TitledSwitchWithIcon.
            TitledSwitchWithIcon mainWidgets = ViewBindings.findChildViewById(rootView, id);
            if (mainWidgets == null) {
                break missingId;
            }

            id = R.id.fuelPrices;
            TitledSwitchWithIcon fuelPrices = ViewBindings.findChildViewById(rootView, id);
            if (fuelPrices == null) {
                break missingId;
            }

            id = R.id.fines;
            SettingsSectionItem fines = ViewBindings.findChildViewById(rootView, id);
            if (fines == null) {
                break missingId;
            }

            id = R.id.osago;
            SettingsSectionItem osago = ViewBindings.findChildViewById(rootView, id);
            if (osago == null) {
                break missingId;
            }

            id = R.id.radarBase;
            SettingsSectionItem radarBase = ViewBindings.findChildViewById(rootView, id);
            if (radarBase == null) {
                break missingId;
            }

            id = R.id.language;
            SettingsSectionItem language = ViewBindings.findChildViewById(rootView, id);
            if (language == null) {
                break missingId;
            }

            id = R.id.support;
            SettingsSectionItem support = ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            id = R.id.feedback;
            SettingsSectionItem feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.developer;
            SettingsSectionItem developer = ViewBindings.findChildViewById(rootView, id);
            if (developer == null) {
                break missingId;
            }

            id = R.id.experimental;
            SettingsSectionItem experimental = ViewBindings.findChildViewById(rootView, id);
            if (experimental == null) {
                break missingId;
            }

            id = R.id.content;
            // content is looked up like any leaf, so the search does not depend on which views sit
            // inside it.
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.additionalHeader;
            TextView additionalHeader = ViewBindings.findChildViewById(rootView, id);
            if (additionalHeader == null) {
                break missingId;
            }

            id = R.id.referral;
            SettingsSectionItem referral = ViewBindings.findChildViewById(rootView, id);
            if (referral == null) {
                break missingId;
            }

            id = R.id.about;
            SettingsSectionItem about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.adContainer;
            // adContainer is required like the rest; a layout without it makes bind throw.
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.socialNetworks;
            LinearLayout socialNetworks = ViewBindings.findChildViewById(rootView, id);
            if (socialNetworks == null) {
                break missingId;
            }

            id = R.id.instagram;
            ImageView instagram = ViewBindings.findChildViewById(rootView, id);
            if (instagram == null) {
                break missingId;
            }

            id = R.id.zen;
            ImageView zen = ViewBindings.findChildViewById(rootView, id);
            if (zen == null) {
                break missingId;
            }

            id = R.id.vk;
            ImageView vk = ViewBindings.findChildViewById(rootView, id);
            if (vk == null) {
                break missingId;
            }

            id = R.id.facebook;
            ImageView facebook = ViewBindings.findChildViewById(rootView, id);
            if (facebook == null) {
                break missingId;
            }

            // telegram is the last lookup, so its check runs only once all twenty-five earlier
            // views were found.
            id = R.id.telegram;
            ImageView telegram = ViewBindings.findChildViewById(rootView, id);
            if (telegram == null) {
                break missingId;
            }

            // All twenty-six views were found. The root cast throws ClassCastException if the root
            // is not a LinearLayout.
            return new ActivitySettingsBinding((LinearLayout) rootView, header, account, radar, recorder, quickLaunch, mainWidgets, fuelPrices, fines, osago, radarBase, language, support, feedback, developer, experimental, content, additionalHeader, referral, about, adContainer, socialNetworks, instagram, zen, vk, facebook, telegram);
        }
        // Example: if osago is absent, the eight lookups before it succeed, id holds R.id.osago,
        // and the seventeen views after it are never searched. The message then ends with a name
        // in the form package:id/osago.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
