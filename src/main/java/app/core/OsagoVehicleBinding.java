package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.ray.smartdriver.osago.view.AutoCompleteViewWithoutFilter;
import app.ray.smartdriver.osago.view.FilledLayoutIcon;
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import ray.radardetector.R;

/**
 * A class that provides a one-to-one Java representation for the XML interface description.
 */
public final class OsagoVehicleBinding {
    /**
     * Field names differ from the layout ids they hold; for example yearField comes from acvYear,
     * vinInput from tilIconVin and brandLayout from tilVehicleBrand.
     */
    public final AppBarLayout appBarLayout;
    public final NestedScrollView autoLayout;
    public final TextInputEditText brandInput;
    public final TextInputLayoutSis brandLayout;
    public final DiagnosticBinding diagnosticBinding;
    public final FilledLayoutIcon docTypeIcon;
    public final TextInputEditText docDateInput;
    public final TextInputLayoutSis docDateLayout;
    public final TextInputLayoutSis docNumberLayout;
    public final FloatingActionButton nextButton;
    public final LinearLayout insuranceFrame;
    public final TextInputEditText modelInput;
    public final TextInputLayoutSis modelLayout;
    public final TextInputEditText powerInput;
    public final TextInputLayoutSis powerLayout;
    public final TextInputEditText registrationNumberInput;
    public final TextInputLayoutSis registrationNumberLayout;
    public final CoordinatorLayout root;
    public final TextView subtitleView;
    public final AutoCompleteViewWithoutFilter yearField;
    public final TextInputLayoutSis yearLayout;
    public final TextView titleView;
    public final Toolbar toolbar;
    public final TextInputEditText vehicleDocNumberInput;
    public final TextInputEditTextWithIcon vinInput;

    /**
     * Parameters follow the layout id order, not the field order, and bind passes them by
     * position, so both lists must be reordered together.
     */
    public OsagoVehicleBinding(
            CoordinatorLayout root,
            AutoCompleteViewWithoutFilter acvYear,
            AppBarLayout appBarLayout,
            NestedScrollView autoLayout,
            DiagnosticBinding diagnostic,
            TextInputEditText etBrand,
            TextInputEditText etDocDate,
            TextInputEditText etModel,
            TextInputEditText etPower,
            TextInputEditText etRegistrationNumber,
            TextInputEditText etVehicleDocNumber,
            FloatingActionButton fabNext,
            FilledLayoutIcon fliDocType,
            LinearLayout insuranceMainFrame,
            TextInputLayoutSis tilDocDate,
            TextInputLayoutSis tilDocNumber,
            TextInputEditTextWithIcon tilIconVin,
            TextInputLayoutSis tilModel,
            TextInputLayoutSis tilPower,
            TextInputLayoutSis tilRegistrationNumber,
            TextInputLayoutSis tilVehicleBrand,
            TextInputLayoutSis tilYear,
            Toolbar toolbar,
            TextView toolbarSubtitle,
            TextView toolbarTitle
    ) {
        this.root = root;
        this.yearField = acvYear;
        this.appBarLayout = appBarLayout;
        this.autoLayout = autoLayout;
        this.diagnosticBinding = diagnostic;
        this.brandInput = etBrand;
        this.docDateInput = etDocDate;
        this.modelInput = etModel;
        this.powerInput = etPower;
        this.registrationNumberInput = etRegistrationNumber;
        this.vehicleDocNumberInput = etVehicleDocNumber;
        this.nextButton = fabNext;
        this.docTypeIcon = fliDocType;
        this.insuranceFrame = insuranceMainFrame;
        this.docDateLayout = tilDocDate;
        this.docNumberLayout = tilDocNumber;
        this.vinInput = tilIconVin;
        this.modelLayout = tilModel;
        this.powerLayout = tilPower;
        this.registrationNumberLayout = tilRegistrationNumber;
        this.brandLayout = tilVehicleBrand;
        this.yearLayout = tilYear;
        this.toolbar = toolbar;
        this.subtitleView = toolbarSubtitle;
        this.titleView = toolbarTitle;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The parent is only touched by this method when attachToParent is true, so a null parent then
     * fails at addView.
     */
    public static OsagoVehicleBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToParent false returns the inflated view itself rather than the
        // parent, which is what bind needs as its root; attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_osago_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child in a fixed order and stops at the first one that is absent, so
     * only that id is reported even if several are missing.
     */
    public static OsagoVehicleBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this block with id still holding the id just tried,
        // which the error message after the block relies on.
        missingId: {
            id = R.id.acvYear;
            AutoCompleteViewWithoutFilter acvYear =
                    (AutoCompleteViewWithoutFilter) ViewBindings.findChildViewById(rootView, id);
            if (acvYear == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.autoLayout;
            NestedScrollView autoLayout = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (autoLayout == null) {
                break missingId;
            }

            id = R.id.diagnostic;
            // Fetched as a plain View because it is wrapped by DiagnosticBinding rather than
            // stored directly.
            View diagnostic = ViewBindings.findChildViewById(rootView, id);
            if (diagnostic == null) {
                break missingId;
            }
            DiagnosticBinding binding_diagnostic = DiagnosticBinding.bind(diagnostic);

            id = R.id.etBrand;
            TextInputEditText etBrand = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etBrand == null) {
                break missingId;
            }

            id = R.id.etDocDate;
            TextInputEditText etDocDate = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etDocDate == null) {
                break missingId;
            }

            id = R.id.etModel;
            TextInputEditText etModel = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }

            id = R.id.etPower;
            TextInputEditText etPower = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etPower == null) {
                break missingId;
            }

            id = R.id.etRegistrationNumber;
            TextInputEditText etRegistrationNumber =
                    (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etRegistrationNumber == null) {
                break missingId;
            }

            id = R.id.etVehicleDocNumber;
            TextInputEditText etVehicleDocNumber =
                    (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etVehicleDocNumber == null) {
                break missingId;
            }

            id = R.id.fabNext;
            FloatingActionButton fabNext = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fabNext == null) {
                break missingId;
            }

            id = R.id.fliDocType;
            FilledLayoutIcon fliDocType = (FilledLayoutIcon) ViewBindings.findChildViewById(rootView, id);
            if (fliDocType == null) {
                break missingId;
            }

            id = R.id.insuranceMainFrame;
            LinearLayout insuranceMainFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (insuranceMainFrame == null) {
                break missingId;
            }

            id = R.id.tilDocDate;
            TextInputLayoutSis tilDocDate = (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilDocDate == null) {
                break missingId;
            }

            id = R.id.tilDocNumber;
            TextInputLayoutSis tilDocNumber = (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilDocNumber == null) {
                break missingId;
            }

            id = R.id.tilIconVin;
            TextInputEditTextWithIcon tilIconVin =
                    (TextInputEditTextWithIcon) ViewBindings.findChildViewById(rootView, id);
            if (tilIconVin == null) {
                break missingId;
            }

            id = R.id.tilModel;
            TextInputLayoutSis tilModel = (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilModel == null) {
                break missingId;
            }

            id = R.id.tilPower;
            TextInputLayoutSis tilPower = (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilPower == null) {
                break missingId;
            }

            id = R.id.tilRegistrationNumber;
            TextInputLayoutSis tilRegistrationNumber =
                    (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilRegistrationNumber == null) {
                break missingId;
            }

            id = R.id.tilVehicleBrand;
            TextInputLayoutSis tilVehicleBrand =
                    (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilVehicleBrand == null) {
                break missingId;
            }

            id = R.id.tilYear;
            TextInputLayoutSis tilYear = (TextInputLayoutSis) ViewBindings.findChildViewById(rootView, id);
            if (tilYear == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarSubtitle;
            TextView toolbarSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarSubtitle == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout or this cast throws ClassCastException; a child
            // of the wrong type already fails at its own cast above.
            return new OsagoVehicleBinding(
                    (CoordinatorLayout) rootView,
                    acvYear,
                    appBarLayout,
                    autoLayout,
                    binding_diagnostic,
                    etBrand,
                    etDocDate,
                    etModel,
                    etPower,
                    etRegistrationNumber,
                    etVehicleDocNumber,
                    fabNext,
                    fliDocType,
                    insuranceMainFrame,
                    tilDocDate,
                    tilDocNumber,
                    tilIconVin,
                    tilModel,
                    tilPower,
                    tilRegistrationNumber,
                    tilVehicleBrand,
                    tilYear,
                    toolbar,
                    toolbarSubtitle,
                    toolbarTitle
            );
        }
        // Only reached through a break, so id is always the first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, not as a layout or resource error.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
