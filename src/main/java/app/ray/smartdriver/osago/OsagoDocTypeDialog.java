/*
 * Bottom-sheet dialog that asks the user to pick a vehicle document type, either STS or PTS. The
 * picked type goes to the callback given at construction, and then the dialog is cancelled.
 * Companion.show creates and shows the fragment only when DialogUtils allows it for its tag. The
 * view binding exists only between onCreateView and onDestroyView, and getBinding fails outside
 * that window.
 */
package app.ray.smartdriver.osago;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.core.DialogUtils;
import app.core.OsagoDocTypeBinding;
import app.ray.smartdriver.osago.form.Vehicle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class OsagoDocTypeDialog extends OsagoBottomSheetDialog {

    public static final class Companion {
        public final void show(FragmentActivity appCompatActivity, Function1<Vehicle.DocumentType, kotlin.Unit> onSuccess) {
            Intrinsics.checkNotNullParameter(appCompatActivity, "appCompatActivity");
            Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
            // The same tag string is used for the permission check and for show, so the two must
            // stay identical.
            if (DialogUtils.INSTANCE.canShow(appCompatActivity, "DialogFragmentAutoDocType")) {
                OsagoDocTypeDialog fragment = new OsagoDocTypeDialog(onSuccess);
                FragmentManager childFragmentManager = appCompatActivity.getSupportFragmentManager();
                fragment.show(childFragmentManager, "DialogFragmentAutoDocType");
            }
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final int stable;

    static {
        stable = 8;
    }

    public OsagoDocTypeBinding binding;
    /**
     * Receives the chosen document type. It is invoked once per button press, before the dialog is
     * cancelled.
     */
    public final Function1<Vehicle.DocumentType, kotlin.Unit> callback;

    public OsagoDocTypeDialog(Function1<Vehicle.DocumentType, kotlin.Unit> onSuccess) {
        super();
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        this.callback = onSuccess;
    }

    public OsagoDocTypeDialog() {
        // The no-argument constructor installs a callback that ignores the chosen type and returns
        // Unit.
        this(it -> kotlin.Unit.INSTANCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        OsagoDocTypeBinding inflate = OsagoDocTypeBinding.inflate(inflater, container, false);
        this.binding = inflate;
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view hierarchy, and any later getBinding
        // call fails its null check.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final OsagoDocTypeDialog owner = this;
        // Each listener captures this fragment and calls a static handler, passing the fragment
        // explicitly.
        getBinding().stsButton.setOnClickListener(v -> onStsClick(owner, v));
        getBinding().ptsButton.setOnClickListener(v -> onPtsClick(owner, v));
    }

    public final OsagoDocTypeBinding getBinding() {
        OsagoDocTypeBinding result = binding;
        Intrinsics.checkNotNull(result);

        return result;
    }

    public static final void onStsClick(OsagoDocTypeDialog owner, View it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The callback runs while the dialog is still showing, and cancellation follows only after
        // it returns.
        owner.callback.invoke(Vehicle.DocumentType.Sts);
        owner.dismissDialog();
    }

    public static final void onPtsClick(OsagoDocTypeDialog owner, View it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.callback.invoke(Vehicle.DocumentType.Pts);
        owner.dismissDialog();
    }

    public final void dismissDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // cancel() fires any cancel listener and then dismisses. When no dialog exists yet or
            // any longer, nothing happens.
            dialog.cancel();
        }
    }
    public static final Companion companion = new Companion(null);
}
