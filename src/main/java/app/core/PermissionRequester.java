/*
 * Runs a runtime permission request for a fragment. request() either launches the system request
 * or first shows an AlertDialog whose positive button launches it; the dialog appears only when a
 * rationale is due and both a title and a message exist. The launcher result calls onGranted on
 * success and shows a styled snackbar on denial. rationaleShown tracks the open rationale dialog
 * so that saveState and restoreState can reopen it after recreation. dispose unregisters the
 * launcher and drops the dialog.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ru.eltebex.common_gui.EltebexResourceManager;

public final class PermissionRequester {
    public static final Companion Companion = new Companion(null);
    public final BackHandlingFragment fragment;
    public final String permission;
    public final Function0 onGranted;
    public final int dialogStyle;
    public final String title;
    public final String message;
    public final String positiveText;
    public boolean rationaleShown;
    public AlertDialog dialog;

    public final PermissionLauncher permissionLauncher;

    /**
     * The constructor calls fragment.requireContext(), so the fragment must already supply a
     * context. The title, message and button text are read once from the dialog style, and any of
     * them may be null.
     */
    public PermissionRequester(final BackHandlingFragment fragment,
                               final String permission,
                               final Function0 onGranted
    ) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intrinsics.checkNotNullParameter(onGranted, "onGranted");
        this.fragment = fragment;
        this.permission = permission;
        this.onGranted = onGranted;
        this.dialogStyle = EltebexResourceManager.a(StringResIds.STYLE_DIALOG);
        final Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "fragment.requireContext()");
        final EltebexResourceManager.StyleValues dialogStyleValues = EltebexResourceManager.b(requireContext, this.dialogStyle);
        this.title = dialogStyleValues.a(StyleAttrs.titleAttr);
        this.message = dialogStyleValues.a(StyleAttrs.messageAttr);
        this.positiveText = dialogStyleValues.a(StyleAttrs.positiveTextAttr);
        // The launcher is registered once and reused by every launchPermission call; its result is
        // routed to onPermissionResult.
        final PermissionLauncher permissionLauncher = this.fragment.registerForActivityResult(new RequestPermissionContract(), isGranted -> onPermissionResult(this, (Boolean) isGranted));
        Intrinsics.checkNotNullExpressionValue(permissionLauncher, "fragment.registerForActi\u2026)\n            }\n        }");
        this.permissionLauncher = permissionLauncher;
    }

    public static final void onPermissionResult(final PermissionRequester requester, final Boolean isGranted) {
        Intrinsics.checkNotNullParameter(requester, "this$0");
        Intrinsics.checkNotNullExpressionValue(isGranted, "isGranted");
        // A denial only shows the snackbar; nothing here retries the request.
        if (isGranted) {
            requester.onGranted.invoke();
        }
        else {
            requester.showSnackbar();
        }
    }

    public static final void onPositiveClick(final PermissionRequester requester, final DialogInterface dialogInterface, final int which) {
        Intrinsics.checkNotNullParameter(requester, "this$0");
        requester.launchPermission();
    }

    public static final void onDialogDismiss(final PermissionRequester requester, final DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(requester, "this$0");
        // Any dismissal of the rationale dialog clears the flag, so a later saveState does not
        // reopen it.
        requester.rationaleShown = false;
    }

    public final void launchPermission() {
        this.permissionLauncher.launch(this.permission);
    }

    public final void showRationale() {
        // Without a title or a message no dialog can be built, so the request is launched directly
        // instead.
        if (this.title != null && this.message != null) {
            this.rationaleShown = true;
            AlertDialog dialog;
            // The dialog is built once, cached in dialog, and reshown on later calls.
            if ((dialog = this.dialog) == null) {
                dialog = this.createDialog();
            }
            dialog.show();
        }
        else {
            this.launchPermission();
        }
    }

    public final void showSnackbar() {
        final int snackbarStyle = EltebexResourceManager.a(StringResIds.STYLE_SNACKBAR);
        // requireView is called below as well, so the fragment must have both a context and a view
        // when a denial arrives.
        final Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "fragment.requireContext()");
        final EltebexResourceManager.StyleValues snackbarStyleValues = new EltebexResourceManager.StyleValues(requireContext, snackbarStyle);
        final SnackbarFactory.Companion companion = SnackbarFactory.Companion;
        final View view = this.fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(view, "fragment.requireView()");
        companion.make(view, snackbarStyleValues.b(StyleAttrs.backgroundAttr), snackbarStyleValues.g(StyleAttrs.titleAttr), snackbarStyleValues.b(StyleAttrs.buttonColorAttr), snackbarStyleValues.g(StyleAttrs.messageAttr), snackbarStyleValues.b(StyleAttrs.messageColorAttr)).show();
    }

    public final void dispose() {
        this.permissionLauncher.unregister();
        final AlertDialog dialog = this.dialog;
        if (dialog != null) {
            // The listener is removed first, so this dismissal goes through no dismiss callback
            // and rationaleShown keeps its value.
            dialog.setOnDismissListener((DialogInterface.OnDismissListener)null);
            dialog.dismiss();
        }
        this.dialog = null;
    }

    public final AlertDialog createDialog() {
        // The lambdas route a positive click to onPositiveClick and a dismissal to
        // onDialogDismiss; the built dialog is stored in dialog for reuse.
        final AlertDialog create = new AlertDialog.Builder(this.fragment.requireContext(), this.dialogStyle).setTitle(this.title).setMessage(this.message).l(this.positiveText, (dialogInterface, which) -> onPositiveClick(this, dialogInterface, which)).j(dialogInterface -> onDialogDismiss(this, dialogInterface)).create();
        Intrinsics.checkNotNullExpressionValue(create, "Builder(\n        fragmen\u2026wn = false\n    }.create()");
        this.dialog = create;
        return create;
    }

    public final void request() {
        // checkSelfPermission returns 0 for a granted permission. The rationale path is therefore
        // taken only when the permission is missing and the fragment reports that a rationale
        // should be shown; every other case, including an already granted permission, launches the
        // request.
        if (ContextCompat.checkSelfPermission(this.fragment.requireContext(), this.permission) != 0 && this.fragment.shouldShowRequestPermissionRationale(this.permission)) {
            // The flag is set here too because the fallback branch of showRationale never clears
            // it, so with no title or no message it ends up false.
            this.rationaleShown = this.title != null && this.message != null;
            this.showRationale();
        }
        else {
            this.launchPermission();
        }
    }

    public final void restoreState(final Bundle bundle) {
        // This key matches the one saveState writes; a null bundle does nothing.
        if (bundle != null && bundle.getBoolean("dialogIsShownKey")) {
            this.showRationale();
        }
    }

    public final void saveState(final Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        outState.putBoolean("dialogIsShownKey", this.rationaleShown);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

}
