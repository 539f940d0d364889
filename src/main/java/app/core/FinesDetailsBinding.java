/*
 * Holds typed references to the views of the fines-details layout so screen code can reach them
 * without looking each one up again. inflate builds the view tree from the layout resource,
 * attaches it to a parent if asked, and hands the tree's root to bind. bind finds each required
 * child by ID, casts it to its expected class, and passes them all to the constructor, which
 * stores them in public final fields. If any required view is absent, bind stops at the first
 * missing one and throws instead of returning a partly filled object. getRoot returns the same
 * FrameLayout the tree was bound from.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * The class is final and its fields are final with no setters, so a binding is fixed to one view
 * tree; a freshly inflated tree needs a new binding from inflate or bind.
 */
public final class FinesDetailsBinding {
    /**
     * Top of the bound tree: every other field refers to a view found inside it. Its type is
     * FrameLayout because bind casts the root to that class.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView amountNotPay;
    @NonNull
    public final TextView amountPay;
    @NonNull
    public final AppBarLayout appBarLayout;
    /**
     * Declared as TextView, not as a Button, so only TextView and View methods are reachable
     * through it without a further cast.
     */
    @NonNull
    public final TextView btnLoadFinePhoto;
    /**
     * MaterialButton from the Material components library; the layout must declare that class or a
     * subclass for this ID, or bind fails its cast.
     */
    @NonNull
    public final MaterialButton btnReceipt;
    @NonNull
    public final TextView decreeDate;
    @NonNull
    public final TextView decreeDateLeft;
    @NonNull
    public final TextView decreeDateLeftHeader;
    @NonNull
    public final LinearLayout decreeDateLeftLayout;
    @NonNull
    public final TextView decreeFsspId;
    @NonNull
    public final LinearLayout decreeFsspIdContainer;
    @NonNull
    public final TextView decreeId;
    @NonNull
    public final LinearLayout decreeIdContainer;
    /**
     * A LinearLayout despite the name, so it takes the listeners and state that any View supports,
     * not Button-specific methods.
     */
    @NonNull
    public final LinearLayout disputeButton;
    @NonNull
    public final TextView division;
    @NonNull
    public final LinearLayout divisionLayout;
    @NonNull
    public final LinearLayout divisionNumberLayout;
    @NonNull
    public final TextView fineDate;
    /**
     * Typed as plain View, the only field with no narrower class. Any view class under this ID
     * satisfies bind.
     */
    @NonNull
    public final View fineInfoDivider;
    @NonNull
    public final TextView finePayInfo;
    @NonNull
    public final LinearLayout finesCheckProgressLayout;
    @NonNull
    public final LinearLayout finesLocationLayout;
    /**
     * Like disputeButton, a LinearLayout rather than a Button class.
     */
    @NonNull
    public final LinearLayout hideButton;
    @NonNull
    public final TextView koap;
    @NonNull
    public final LinearLayout layoutBtnLoad;
    @NonNull
    public final LinearLayout layoutDaysLeft;
    @NonNull
    public final LinearLayout layoutDiscountNotPay;
    @NonNull
    public final LinearLayout layoutFineInfo;
    @NonNull
    public final LinearLayout layoutFinePhoto;
    @NonNull
    public final LinearLayout layoutKoap;
    @NonNull
    public final LinearLayout layoutLoadingGibddDesc;
    @NonNull
    public final LinearLayout layoutLoadingPhotoFine;
    @NonNull
    public final LinearLayout layoutOrderDate;
    @NonNull
    public final LinearLayout layoutPaidFine;
    @NonNull
    public final LinearLayout layoutPaySum;
    @NonNull
    public final LinearLayout layoutPhoto;
    @NonNull
    public final LinearLayout layoutPriceNotPaid;
    @NonNull
    public final LinearLayout layoutSafePayment;
    @NonNull
    public final LinearLayout layoutUserStatus;
    /**
     * A NestedScrollView, whereas svDetail below is a platform ScrollView; the two fields have
     * different classes and bind checks each class separately.
     */
    @NonNull
    public final NestedScrollView mainRequestLayout;
    @NonNull
    public final FrameLayout mapLayout;
    /**
     * ProgressBar and mapPlaceholder sit alongside mapView and mapLayout. Which of them is visible
     * is left to the code using this binding; nothing here changes visibility.
     */
    @NonNull
    public final ProgressBar mapLoading;
    @NonNull
    public final ImageView mapPlaceholder;
    /**
     * Holds the Maps library MapView only as a reference. The Maps library needs the host to
     * forward lifecycle calls such as onCreate and onResume to MapView before it shows a map. This
     * class makes none of those calls.
     */
    @NonNull
    public final MapView mapView;
    @NonNull
    public final TextView overdue;
    @NonNull
    public final MaterialButton payButton;
    @NonNull
    public final LinearLayout payLayoutInfo;
    @NonNull
    public final LinearLayout paymentLayout;
    @NonNull
    public final ImageView support;
    @NonNull
    public final ScrollView svDetail;
    /**
     * The androidx.appcompat Toolbar imported above, not android.widget.Toolbar.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView tvCarNumber;
    @NonNull
    public final TextView tvCarSts;
    @NonNull
    public final TextView tvDateLeft;
    @NonNull
    public final TextView tvDiscountDateNotPay;
    @NonNull
    public final TextView tvDivisionNumber;
    @NonNull
    public final TextView tvFineInfo;
    @NonNull
    public final TextView tvFineStatus;
    @NonNull
    public final TextView tvFinesLocation;
    @NonNull
    public final TextView tvFinesProfit;
    @NonNull
    public final TextView tvFullPriceNotPay;
    @NonNull
    public final TextView tvHideDesc;
    @NonNull
    public final TextView tvHideTitle;
    @NonNull
    public final TextView tvMoreSafe;
    @NonNull
    public final TextView tvOnlyGibddText;
    @NonNull
    public final TextView tvOverdueText;
    @NonNull
    public final TextView tvPaidDate;
    @NonNull
    public final TextView tvPayInformation;
    @NonNull
    public final TextView tvTitlePhoto;

    public FinesDetailsBinding(@NonNull FrameLayout rootView, @NonNull TextView amountNotPay,
            @NonNull TextView amountPay, @NonNull AppBarLayout appBarLayout,
            @NonNull TextView btnLoadFinePhoto, @NonNull MaterialButton btnReceipt,
            @NonNull TextView decreeDate, @NonNull TextView decreeDateLeft,
            @NonNull TextView decreeDateLeftHeader, @NonNull LinearLayout decreeDateLeftLayout,
            @NonNull TextView decreeFsspId, @NonNull LinearLayout decreeFsspIdContainer,
            @NonNull TextView decreeId, @NonNull LinearLayout decreeIdContainer,
            @NonNull LinearLayout disputeButton, @NonNull TextView division,
            @NonNull LinearLayout divisionLayout, @NonNull LinearLayout divisionNumberLayout,
            @NonNull TextView fineDate, @NonNull View fineInfoDivider,
            @NonNull TextView finePayInfo, @NonNull LinearLayout finesCheckProgressLayout,
            @NonNull LinearLayout finesLocationLayout, @NonNull LinearLayout hideButton,
            @NonNull TextView koap, @NonNull LinearLayout layoutBtnLoad,
            @NonNull LinearLayout layoutDaysLeft, @NonNull LinearLayout layoutDiscountNotPay,
            @NonNull LinearLayout layoutFineInfo, @NonNull LinearLayout layoutFinePhoto,
            @NonNull LinearLayout layoutKoap, @NonNull LinearLayout layoutLoadingGibddDesc,
            @NonNull LinearLayout layoutLoadingPhotoFine, @NonNull LinearLayout layoutOrderDate,
            @NonNull LinearLayout layoutPaidFine, @NonNull LinearLayout layoutPaySum,
            @NonNull LinearLayout layoutPhoto, @NonNull LinearLayout layoutPriceNotPaid,
            @NonNull LinearLayout layoutSafePayment, @NonNull LinearLayout layoutUserStatus,
            @NonNull NestedScrollView mainRequestLayout, @NonNull FrameLayout mapLayout,
            @NonNull ProgressBar mapLoading, @NonNull ImageView mapPlaceholder,
            @NonNull MapView mapView, @NonNull TextView overdue,
            @NonNull MaterialButton payButton, @NonNull LinearLayout payLayoutInfo,
            @NonNull LinearLayout paymentLayout, @NonNull ImageView support,
            @NonNull ScrollView svDetail, @NonNull Toolbar toolbar,
            @NonNull TextView toolbarTitle, @NonNull TextView tvCarNumber,
            @NonNull TextView tvCarSts, @NonNull TextView tvDateLeft,
            @NonNull TextView tvDiscountDateNotPay, @NonNull TextView tvDivisionNumber,
            @NonNull TextView tvFineInfo, @NonNull TextView tvFineStatus,
            @NonNull TextView tvFinesLocation, @NonNull TextView tvFinesProfit,
            @NonNull TextView tvFullPriceNotPay, @NonNull TextView tvHideDesc,
            @NonNull TextView tvHideTitle, @NonNull TextView tvMoreSafe,
            @NonNull TextView tvOnlyGibddText, @NonNull TextView tvOverdueText,
            @NonNull TextView tvPaidDate, @NonNull TextView tvPayInformation,
            @NonNull TextView tvTitlePhoto) {
        // rootView is the one parameter whose field has a different name, root; getRoot reads it
        // back.
        this.root = rootView;
        this.amountNotPay = amountNotPay;
        this.amountPay = amountPay;
        this.appBarLayout = appBarLayout;
        this.btnLoadFinePhoto = btnLoadFinePhoto;
        this.btnReceipt = btnReceipt;
        this.decreeDate = decreeDate;
        this.decreeDateLeft = decreeDateLeft;
        this.decreeDateLeftHeader = decreeDateLeftHeader;
        this.decreeDateLeftLayout = decreeDateLeftLayout;
        this.decreeFsspId = decreeFsspId;
        this.decreeFsspIdContainer = decreeFsspIdContainer;
        this.decreeId = decreeId;
        this.decreeIdContainer = decreeIdContainer;
        this.disputeButton = disputeButton;
        this.division = division;
        this.divisionLayout = divisionLayout;
        this.divisionNumberLayout = divisionNumberLayout;
        this.fineDate = fineDate;
        this.fineInfoDivider = fineInfoDivider;
        this.finePayInfo = finePayInfo;
        this.finesCheckProgressLayout = finesCheckProgressLayout;
        this.finesLocationLayout = finesLocationLayout;
        this.hideButton = hideButton;
        this.koap = koap;
        this.layoutBtnLoad = layoutBtnLoad;
        this.layoutDaysLeft = layoutDaysLeft;
        this.layoutDiscountNotPay = layoutDiscountNotPay;
        this.layoutFineInfo = layoutFineInfo;
        this.layoutFinePhoto = layoutFinePhoto;
        this.layoutKoap = layoutKoap;
        this.layoutLoadingGibddDesc = layoutLoadingGibddDesc;
        this.layoutLoadingPhotoFine = layoutLoadingPhotoFine;
        this.layoutOrderDate = layoutOrderDate;
        this.layoutPaidFine = layoutPaidFine;
        this.layoutPaySum = layoutPaySum;
        this.layoutPhoto = layoutPhoto;
        this.layoutPriceNotPaid = layoutPriceNotPaid;
        this.layoutSafePayment = layoutSafePayment;
        this.layoutUserStatus = layoutUserStatus;
        this.mainRequestLayout = mainRequestLayout;
        this.mapLayout = mapLayout;
        this.mapLoading = mapLoading;
        this.mapPlaceholder = mapPlaceholder;
        this.mapView = mapView;
        this.overdue = overdue;
        this.payButton = payButton;
        this.payLayoutInfo = payLayoutInfo;
        this.paymentLayout = paymentLayout;
        this.support = support;
        this.svDetail = svDetail;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.tvCarNumber = tvCarNumber;
        this.tvCarSts = tvCarSts;
        this.tvDateLeft = tvDateLeft;
        this.tvDiscountDateNotPay = tvDiscountDateNotPay;
        this.tvDivisionNumber = tvDivisionNumber;
        this.tvFineInfo = tvFineInfo;
        this.tvFineStatus = tvFineStatus;
        this.tvFinesLocation = tvFinesLocation;
        this.tvFinesProfit = tvFinesProfit;
        this.tvFullPriceNotPay = tvFullPriceNotPay;
        this.tvHideDesc = tvHideDesc;
        this.tvHideTitle = tvHideTitle;
        this.tvMoreSafe = tvMoreSafe;
        this.tvOnlyGibddText = tvOnlyGibddText;
        this.tvOverdueText = tvOverdueText;
        this.tvPaidDate = tvPaidDate;
        this.tvPayInformation = tvPayInformation;
        this.tvTitlePhoto = tvTitlePhoto;
    }

    /**
     * Returns FrameLayout rather than View, so callers get FrameLayout methods without a cast.
     * Repeated calls give the same instance.
     */
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout and binds it in one step. With attachToParent true, parent must be
     * non-null, since parent.addView is called on it directly. With attachToParent false, parent
     * may be null or may only serve as a source of layout parameters.
     */
    @NonNull
    public static FinesDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater returns the parent rather
        // than the inflated layout root, and bind would then cast and search the parent. A
        // non-null parent still makes the inflater give the new root layout parameters produced by
        // that parent. A null parent leaves the root without such parameters.
        View root = inflater.inflate(ray.radardetector.R.layout.fragment_fines_details, parent, false);
        // Attaching by hand after inflating keeps the local variable root pointing at the layout's
        // own top view in both branches. The same tree therefore reaches bind either way.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any exception from bind propagates out of inflate unchanged. That is a
        // NullPointerException for a missing view or a ClassCastException for a view of the wrong
        // class.
        return bind(root);
    }

    /**
     * Binds a tree that already exists, for example one inflated elsewhere from the same layout.
     * rootView must itself be a FrameLayout: that cast happens only in the final return, so a root
     * of another class fails with ClassCastException after all child lookups have passed.
     */
    @NonNull
    public static FinesDetailsBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing ends in an exception naming its ID.
        int id;
        // A labeled block. Each break missingId leaves the block and skips the return, so control
        // falls through to the throw at the end. Every step assigns id before searching. At any
        // break, id therefore still holds the ID of the view just found missing.
        missingId: {
            id = ray.radardetector.R.id.amountNotPay;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // gives null when none has this ID. The cast is checked only at runtime: a view of
            // another class under this ID throws ClassCastException here rather than the
            // missing-view exception.
            TextView amountNotPay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountNotPay == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.amountPay;
            TextView amountPay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountPay == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.appBarLayout;
            // AppBarLayout comes from the Material components library; the layout must use that
            // class or a subclass of it for this ID.
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.btnLoadFinePhoto;
            TextView btnLoadFinePhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnLoadFinePhoto == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.btnReceipt;
            // The cast demands a MaterialButton; a plain platform Button under this ID would not
            // pass.
            MaterialButton btnReceipt = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnReceipt == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeDate;
            TextView decreeDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decreeDate == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeDateLeft;
            TextView decreeDateLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decreeDateLeft == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeDateLeftHeader;
            TextView decreeDateLeftHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decreeDateLeftHeader == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeDateLeftLayout;
            LinearLayout decreeDateLeftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (decreeDateLeftLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeFsspId;
            TextView decreeFsspId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decreeFsspId == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeFsspIdContainer;
            LinearLayout decreeFsspIdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (decreeFsspIdContainer == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeId;
            TextView decreeId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (decreeId == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.decreeIdContainer;
            LinearLayout decreeIdContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (decreeIdContainer == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.disputeButton;
            // The cast matches the field type LinearLayout. Changing the layout element for this
            // ID to another class means changing the field, the constructor parameter and this
            // cast together.
            LinearLayout disputeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (disputeButton == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.division;
            TextView division = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (division == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.divisionLayout;
            LinearLayout divisionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (divisionLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.divisionNumberLayout;
            LinearLayout divisionNumberLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (divisionNumberLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.fineDate;
            TextView fineDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fineDate == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.fineInfoDivider;
            // No cast, because the field is a plain View; any view carrying this ID is accepted.
            // Only absence can fail this step.
            View fineInfoDivider = ViewBindings.findChildViewById(rootView, id);
            if (fineInfoDivider == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.finePayInfo;
            TextView finePayInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (finePayInfo == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.finesCheckProgressLayout;
            LinearLayout finesCheckProgressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (finesCheckProgressLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.finesLocationLayout;
            LinearLayout finesLocationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (finesLocationLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.hideButton;
            LinearLayout hideButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (hideButton == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.koap;
            TextView koap = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (koap == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutBtnLoad;
            LinearLayout layoutBtnLoad = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBtnLoad == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutDaysLeft;
            LinearLayout layoutDaysLeft = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDaysLeft == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutDiscountNotPay;
            LinearLayout layoutDiscountNotPay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDiscountNotPay == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutFineInfo;
            LinearLayout layoutFineInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFineInfo == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutFinePhoto;
            LinearLayout layoutFinePhoto = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFinePhoto == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutKoap;
            LinearLayout layoutKoap = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutKoap == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutLoadingGibddDesc;
            LinearLayout layoutLoadingGibddDesc = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadingGibddDesc == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutLoadingPhotoFine;
            LinearLayout layoutLoadingPhotoFine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutLoadingPhotoFine == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutOrderDate;
            LinearLayout layoutOrderDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutOrderDate == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutPaidFine;
            LinearLayout layoutPaidFine = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPaidFine == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutPaySum;
            LinearLayout layoutPaySum = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPaySum == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutPhoto;
            LinearLayout layoutPhoto = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPhoto == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutPriceNotPaid;
            LinearLayout layoutPriceNotPaid = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPriceNotPaid == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutSafePayment;
            LinearLayout layoutSafePayment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutSafePayment == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.layoutUserStatus;
            LinearLayout layoutUserStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutUserStatus == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.mainRequestLayout;
            // NestedScrollView comes from androidx.core, as the import shows; the layout element
            // for this ID must be that class or a subclass.
            NestedScrollView mainRequestLayout = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (mainRequestLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.mapLayout;
            FrameLayout mapLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.mapLoading;
            ProgressBar mapLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (mapLoading == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.mapPlaceholder;
            ImageView mapPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (mapPlaceholder == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.mapView;
            // The lookup only finds the MapView. Creating and showing the map depends on the
            // lifecycle forwarding described at the mapView field.
            MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.overdue;
            TextView overdue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (overdue == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.payButton;
            MaterialButton payButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.payLayoutInfo;
            LinearLayout payLayoutInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (payLayoutInfo == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.paymentLayout;
            LinearLayout paymentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (paymentLayout == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.support;
            ImageView support = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.svDetail;
            // The platform android.widget.ScrollView, a different class from the NestedScrollView
            // bound above. A NestedScrollView under this ID would not pass this cast, because
            // NestedScrollView does not extend ScrollView.
            ScrollView svDetail = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (svDetail == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.toolbar;
            // Casts to the appcompat Toolbar; a platform android.widget.Toolbar with this ID fails
            // the cast, as the two classes are unrelated.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.toolbarTitle;
            TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvCarNumber;
            TextView tvCarNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCarNumber == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvCarSts;
            TextView tvCarSts = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCarSts == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvDateLeft;
            TextView tvDateLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDateLeft == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvDiscountDateNotPay;
            TextView tvDiscountDateNotPay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDiscountDateNotPay == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvDivisionNumber;
            TextView tvDivisionNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDivisionNumber == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvFineInfo;
            TextView tvFineInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFineInfo == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvFineStatus;
            TextView tvFineStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFineStatus == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvFinesLocation;
            TextView tvFinesLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFinesLocation == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvFinesProfit;
            TextView tvFinesProfit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFinesProfit == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvFullPriceNotPay;
            TextView tvFullPriceNotPay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFullPriceNotPay == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvHideDesc;
            TextView tvHideDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHideDesc == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvHideTitle;
            TextView tvHideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHideTitle == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvMoreSafe;
            TextView tvMoreSafe = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMoreSafe == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvOnlyGibddText;
            TextView tvOnlyGibddText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOnlyGibddText == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvOverdueText;
            TextView tvOverdueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOverdueText == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvPaidDate;
            TextView tvPaidDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPaidDate == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvPayInformation;
            TextView tvPayInformation = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPayInformation == null) {
                break missingId;
            }

            id = ray.radardetector.R.id.tvTitlePhoto;
            TextView tvTitlePhoto = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePhoto == null) {
                // Last lookup in the chain; passing this check means every required child was
                // found.
                break missingId;
            }

            // Reached only when no lookup returned null, so each argument is a found view. The
            // cast of rootView to FrameLayout happens here, last. The argument list must stay in
            // the constructor's parameter order: adding a view means adding a field, a parameter,
            // an assignment, a lookup step and an argument in matching places.
            return new FinesDetailsBinding((FrameLayout) rootView, amountNotPay, amountPay,
                    appBarLayout, btnLoadFinePhoto, btnReceipt, decreeDate, decreeDateLeft,
                    decreeDateLeftHeader, decreeDateLeftLayout, decreeFsspId, decreeFsspIdContainer,
                    decreeId, decreeIdContainer, disputeButton, division, divisionLayout,
                    divisionNumberLayout, fineDate, fineInfoDivider, finePayInfo,
                    finesCheckProgressLayout, finesLocationLayout, hideButton, koap,
                    layoutBtnLoad, layoutDaysLeft, layoutDiscountNotPay, layoutFineInfo,
                    layoutFinePhoto, layoutKoap, layoutLoadingGibddDesc, layoutLoadingPhotoFine,
                    layoutOrderDate, layoutPaidFine, layoutPaySum, layoutPhoto,
                    layoutPriceNotPaid, layoutSafePayment, layoutUserStatus, mainRequestLayout,
                    mapLayout, mapLoading, mapPlaceholder, mapView, overdue, payButton,
                    payLayoutInfo, paymentLayout, support, svDetail, toolbar, toolbarTitle,
                    tvCarNumber, tvCarSts, tvDateLeft, tvDiscountDateNotPay, tvDivisionNumber,
                    tvFineInfo, tvFineStatus, tvFinesLocation, tvFinesProfit, tvFullPriceNotPay,
                    tvHideDesc, tvHideTitle, tvMoreSafe, tvOnlyGibddText, tvOverdueText,
                    tvPaidDate, tvPayInformation, tvTitlePhoto);
        }
        // Reached only through a break, so id is one of the resource IDs assigned above.
        // getResourceName turns the number into package:type/entry form. For example, if
        // tvPaidDate is the first view not found, id holds R.id.tvPaidDate and the message ends
        // with ":id/tvPaidDate" after the package name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers of bind and inflate get a NullPointerException rather than a null return.
        // Because the chain stops at the first failure, only one missing ID is reported even when
        // several views are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
