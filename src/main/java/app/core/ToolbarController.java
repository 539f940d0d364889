/*
 * Wraps a toolbar layout held by ToolbarHolder and offers calls to set its title, reveal its back
 * and action buttons with click callbacks, and show or hide the whole toolbar. ToolbarHolder
 * resolves the toolbar, back button, title and action button once, when it is constructed, and the
 * controller only reuses those references. The buttons are made visible only by their show
 * methods, and nothing here hides them again or removes their listeners.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

/**
 * Drives one toolbar layout: a title, plus an optional back button and an optional action button,
 * each wired to a callback.
 */
public final class ToolbarController {

    /**
     * Every controller call goes through this holder.
     */
    public final ToolbarHolder binding;

    /**
     * Casts rootView to Toolbar and finds its three children by id; the type argument is passed to
     * ViewHolderBase unchanged.
     */
    public static final class ToolbarHolder extends ViewHolderBase {

        public final Toolbar toolbar;

        public final ImageView actionButton;

        public final ImageView backButton;

        public final TextView titleView;

        public ToolbarHolder(View rootView, int type) {
            super(rootView, type);
            // The null check follows super because the superclass call must come first, so
            // ViewHolderBase has already received rootView by then.
            Intrinsics.checkNotNullParameter(rootView, "rootView");
            this.toolbar = (Toolbar) rootView;
            View findViewById = rootView.findViewById(R.id.iv_back);
            // Each findViewById result is checked before its cast, so a layout lacking iv_back,
            // tv_title or iv_action fails here with NullPointerException naming that lookup.
            Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.iv_back)");
            this.backButton = (ImageView) findViewById;
            View findViewById2 = rootView.findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.tv_title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = rootView.findViewById(R.id.iv_action);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.iv_action)");
            this.actionButton = (ImageView) findViewById3;
        }

        public final ImageView getActionButton() {
            return this.actionButton;
        }

        public final ImageView getBackButton() {
            return this.backButton;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    public ToolbarController(ToolbarHolder binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    /**
     * Each call replaces the previous click listener, so only the latest callback runs;
     * setVisibility(0) is View.VISIBLE.
     */
    public final void showBackButton(Function0 onBackPressed) {
        Intrinsics.checkNotNullParameter(onBackPressed, "onBackPressed");
        this.binding.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ToolbarController.showBackButton$lambda$0(onBackPressed, view);
            }
        });
        this.binding.getBackButton().setVisibility(0);
    }

    /**
     * Static target of the back button listener; the clicked view is not passed on, the callback
     * just runs.
     */
    public static void showBackButton$lambda$0(Function0 onBackPressed, View view) {
        Intrinsics.checkNotNullParameter(onBackPressed, "$onBackPressed");
        onBackPressed.invoke();
    }

    /**
     * Works like showBackButton but on the action button: the listener is replaced, then the
     * button is made visible.
     */
    public final void showActionButton(final Function0 onActionClick) {
        Intrinsics.checkNotNullParameter(onActionClick, "onActionClick");
        this.binding.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ToolbarController.showActionButton$lambda$1(onActionClick, view);
            }
        });
        this.binding.getActionButton().setVisibility(0);
    }

    public static void showActionButton$lambda$1(Function0 onActionClick, View view) {
        Intrinsics.checkNotNullParameter(onActionClick, "$onActionClick");
        onActionClick.invoke();
    }

    public final void setTitle(String title) {
        this.binding.getTitleView().setText(title);
    }

    /**
     * The view is made visible first, then ViewAnimations.fadeIn is given that same view.
     */
    public final void show() {
        this.binding.getView().setVisibility(0);
        ViewAnimations.fadeIn(this.binding.getView());
    }

    /**
     * 8 is View.GONE, so the toolbar also gives up its layout space; no animation runs on hide.
     */
    public final void hide() {
        this.binding.getView().setVisibility(8);
    }
}
