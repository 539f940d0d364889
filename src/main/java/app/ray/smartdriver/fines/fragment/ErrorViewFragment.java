/*
 * Switches a screen between a loading layout, a result state and an error panel. A subclass hands
 * its views to init once, then calls showResult when data arrives or showMistakeInfo with an error
 * code on failure. The code goes to the shared ErrorViewHelper, which sorts it into no network,
 * service unavailable, update required or a generic error, and posts the view changes to the error
 * view. Each error state's button re-runs the request through RequestListener.retry, except update
 * required, which opens the app's store page.
 */
package app.ray.smartdriver.fines.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ray.smartdriver.fines.model.Errors;
import app.ray.smartdriver.utils.IntentHelper;

import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

public abstract class ErrorViewFragment extends BaseModelFragment implements RequestListener {


    public static final int stable = 8;

    private TextView tvErrorTitle;
    private TextView tvErrorDesc;
    private View loadingOfferLayout;
    private View error;
    private ImageView ivProblem;
    private TextView tvLoadingTitle;
    private Button btnReload;

    public ErrorViewFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Must run before showMistakeInfo or showResult, because both read these fields and they stay
     * null until set here; calling it again swaps in the new views.
     */
    public final void init(TextView tvErrorTitle, TextView tvErrorDesc,
                          View loadingOfferLayout, View error,
                          final ImageView ivProblem,
                          TextView tvLoadingTitle, Button btnReload) {
        this.tvErrorTitle = tvErrorTitle;
        this.tvErrorDesc = tvErrorDesc;
        this.loadingOfferLayout = loadingOfferLayout;
        this.error = error;
        this.ivProblem = ivProblem;
        this.tvLoadingTitle = tvLoadingTitle;
        this.btnReload = btnReload;
    }

    /**
     * Passes this fragment as the RequestListener, so a retry tap calls back into the subclass.
     * requireContext and requireActivity throw if the fragment is not attached, and a code outside
     * 1 to 999 throws IllegalStateException in the helper.
     */
    public void showMistakeInfo(final int errorCode, final String errorDescLocalized) {
        ErrorViewFragment.Companion.showMistake(requireContext(),
                requireActivity(),
                this,
                errorCode,
                errorDescLocalized,
                error,
                loadingOfferLayout,
                tvErrorTitle,
                tvErrorDesc,
                ivProblem,
                btnReload);
    }

    /**
     * Runs at once, while the error states are applied later through View.post, so a queued error
     * update lands after this call.
     */
    public void showResult() {
        error.setVisibility(View.GONE);
        loadingOfferLayout.setVisibility(View.GONE);
    }


    /**
     * Holds no state; its single instance is exposed as Companion and its constructor is private.
     */
    public static final class ErrorViewHelper {
        /**
         * Returns the result of View.post, true when the view update was queued, not whether the
         * error screen is already visible.
         */
        public final boolean showMistake(Context c,
                                         Activity activity,
                                         RequestListener requestListener,
                                         int errorCode,
                                         String errorDescLocalized,
                                         View error,
                                         View loadingOfferLayout,
                                         TextView tvErrorTitle,
                                         TextView tvErrorDesc,
                                         ImageView ivProblem,
                                         View btnReload) {
            // Each view argument is checked up front, so a missing view fails here with its
            // parameter name instead of inside the posted runnable; errorDescLocalized is left
            // unchecked because null selects a default text.
            Intrinsics.checkNotNullParameter(c, "c");
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(requestListener, "requestListener");
            Intrinsics.checkNotNullParameter(error, "error");
            Intrinsics.checkNotNullParameter(loadingOfferLayout, "loadingOfferLayout");
            Intrinsics.checkNotNullParameter(tvErrorTitle, "tvErrorTitle");
            Intrinsics.checkNotNullParameter(tvErrorDesc, "tvErrorDesc");
            Intrinsics.checkNotNullParameter(ivProblem, "ivProblem");
            Intrinsics.checkNotNullParameter(btnReload, "btnReload");
            // Codes 1 to 99 depend on the device: with no network the no-network screen is shown,
            // otherwise service unavailable; for example, code 42 while offline goes to noNetwork.
            if (1 <= errorCode && errorCode < 100) {
                return (!app.ray.smartdriver.general.CommonUtils.INSTANCE.isNetworkAvailable(c, false)) ?
                        noNetwork(error, loadingOfferLayout, tvErrorTitle, tvErrorDesc, ivProblem, btnReload, requestListener) :
                        serviceUnavailable(error, loadingOfferLayout, tvErrorTitle, tvErrorDesc, ivProblem, btnReload, requestListener);
            } else if (100 <= errorCode && errorCode < 600) {
                // server unavailable
                return serviceUnavailable(error, loadingOfferLayout, tvErrorTitle, tvErrorDesc, ivProblem, btnReload, requestListener);

            } else if (600 <= errorCode && errorCode < 1000) {
                // Codes 600 to 999 get a title that includes the code and a description from
                // errorDescLocalized when one is given.
                return serviceError(activity, errorCode, errorDescLocalized,
                        error,
                        loadingOfferLayout,
                        tvErrorTitle,
                        tvErrorDesc,
                        ivProblem,
                        btnReload,
                        requestListener);

            } else {
                // Zero, negative codes and codes of 1000 or more are rejected.
                throw new IllegalStateException("Unexpected error code " + errorCode);
            }
        }

        private boolean serviceError(Activity activity,
                                     int errorCode,
                                     String errorDescLocalized,
                                     View error,
                                     final View loadingOfferLayout,
                                     final TextView tvErrorTitle,
                                     final TextView tvErrorDesc,
                                     final ImageView ivProblem,
                                     View btnReload,
                                     RequestListener requestListener) {
            return error.post(() -> {
                // Only a code equal to Errors.AppUpdateRequired gets the update layout, and its
                // button opens the store page for this app's package instead of retrying.
                if (errorCode == Errors.AppUpdateRequired.getCode()) {
                    showErrorView(error, loadingOfferLayout);
                    ivProblem.setImageResource(R.drawable.ic_icon_update_app_svg);
                    tvErrorTitle.setText(R.string.Common_Update_Title);
                    tvErrorDesc.setText(R.string.Common_Update_Desc);
                    btnReload.setOnClickListener(v -> {
                        IntentHelper.INSTANCE.openMarketDetails(activity, activity.getPackageName());
                    });
                } else {
                    showErrorView(error, loadingOfferLayout);
                    // The code is passed as a format argument to referralErrorTitle, so 701 is
                    // inserted into that string.
                    tvErrorTitle.setText(activity.getString(R.string.referralErrorTitle, errorCode));
                    // A null description falls back to NetworkMistakeDescCommon.
                    tvErrorDesc.setText(errorDescLocalized == null
                            ? activity.getString(R.string.NetworkMistakeDescCommon)
                            : errorDescLocalized);
                    ivProblem.setImageResource(R.drawable.ic_alert_circle_svg);
                    setRetry(btnReload, requestListener);
                }

            });
        }

        /**
         * Used for codes 100 to 599, and for 1 to 99 while a network is available; the texts are
         * fixed and ignore the code.
         */
        private boolean serviceUnavailable(View error, final View loadingOfferLayout, final TextView tvErrorTitle, final TextView tvErrorDesc, final ImageView ivProblem, View btnReload, RequestListener requestListener) {
            return error.post(() -> {
                showErrorView(error, loadingOfferLayout);
                tvErrorTitle.setText(R.string.serviceUnavailableTitle);
                tvErrorDesc.setText(R.string.NetworkMistakeDescCommon);
                ivProblem.setImageResource(R.drawable.ic_alert_circle_svg);
                setRetry(btnReload, requestListener);
            });
        }

        /**
         * Shows the error panel and hides the loading layout; every error branch calls it first.
         */
        private void showErrorView(View error, View loadingOfferLayout) {
            error.setVisibility(View.VISIBLE);
            loadingOfferLayout.setVisibility(View.GONE);
        }

        /**
         * Reached only for codes 1 to 99 when isNetworkAvailable reports no network; it uses its
         * own icon and description.
         */
        private boolean noNetwork(final View error, final View loadingOfferLayout, final TextView tvErrorTitle, final TextView tvErrorDesc, final ImageView ivProblem,
                                  View btnReload, RequestListener requestListener) {
            return error.post(() -> {
                showErrorView(error, loadingOfferLayout);
                ivProblem.setImageResource(R.drawable.ic_no_connect_svg);
                tvErrorTitle.setText(R.string.networkErrorTitle);
                tvErrorDesc.setText(R.string.NetworkMistakeDescNet);
                setRetry(btnReload, requestListener);
            });
        }

        /**
         * Replaces any earlier click listener, so repeated errors do not stack retries and one tap
         * calls retry once.
         */
        private void setRetry(View btnReload, RequestListener requestListener) {
            btnReload.setOnClickListener(v -> requestListener.retry());
        }

        private ErrorViewHelper() {
        }
    }

    public static final ErrorViewHelper Companion = new ErrorViewHelper();

}
