/*
 * Bottom-sheet dialog that lists the documents needed, using DocsAdapter, and offers confirm and
 * close buttons. Confirm dismisses the dialog and then notifies the listener, while close only
 * dismisses. Companion.show does nothing for a null or finishing activity. It also skips showing
 * when a fragment with its tag is already registered, so repeated calls yield one dialog.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.OsagoNeedDocsBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OsagoNeedDocsDialog extends OsagoBottomSheetDialog {

    public static final class Companion {
        public final void show(FragmentActivity activity, NeedDocsListener calc) {
            Intrinsics.checkNotNullParameter(calc, "calc");
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A fragment found under this tag, shown or pending, blocks a second instance.
            if (activity.getSupportFragmentManager().findFragmentByTag("BottomDialogOsagoNeedDocs") == null) {
                OsagoNeedDocsDialog fragment = new OsagoNeedDocsDialog(calc);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragment.show(fragmentManager, "BottomDialogOsagoNeedDocs");
            }
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Callback for the confirm button only. Closing the dialog does not call it.
     */
    public interface NeedDocsListener {

        void onConfirm();
    }

    public static final int stable;

    static {
        stable = 8;
    }

    public final NeedDocsListener calc;
    public OsagoNeedDocsBinding binding;

    public OsagoNeedDocsDialog(NeedDocsListener calc) {
        super();
        Intrinsics.checkNotNullParameter(calc, "calc");
        this.calc = calc;
    }

    public OsagoNeedDocsDialog() {
        // The no-argument constructor uses a listener whose onConfirm does nothing.
        this(() -> { });
    }

    public final OsagoNeedDocsBinding getBinding() {
        OsagoNeedDocsBinding it = binding;
        Intrinsics.checkNotNull(it);

        return it;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        OsagoNeedDocsBinding inflate = OsagoNeedDocsBinding.inflate(inflater, container, false);
        binding = inflate;
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // getBinding is safe before super.onViewCreated because onCreateView has already stored
        // the binding.
        OsagoNeedDocsBinding binding = this.getBinding();
        super.onViewCreated(view, savedInstanceState);
        final OsagoNeedDocsDialog owner = this;

        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        binding.docsList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        // A new adapter is created for each view creation, and its content is fixed in its
        // constructor.
        binding.docsList.setAdapter(new DocsAdapter());

        binding.confirmButton.setOnClickListener(v -> onConfirmClick(owner, v));
        binding.closeButton.setOnClickListener(v -> onCloseClick(owner, v));
    }

    public static final void onConfirmClick(OsagoNeedDocsDialog owner, View it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        // The listener is notified after the dismiss request, so its work runs with the dialog
        // already dismissing.
        owner.calc.onConfirm();
    }

    public static final void onCloseClick(OsagoNeedDocsDialog owner, View it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Dialog dialog = owner.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public static final Companion companion = new Companion(null);
}
