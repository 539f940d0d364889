/*
 * Holds typed references to the views of the fuel_mark_fragment layout. inflate builds the layout
 * and hands its root to bind, which looks up fifteen required child views by id in a fixed order
 * and stores them, with the root, in a new instance. The first lookup that returns null stops the
 * search and throws NullPointerException naming that view's resource, so a binding never holds a
 * null view. The fields are final and are set only in the constructor.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ray.smartdriver.fuel.view.FuelMark;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class FuelMarkFragmentBinding {
    /**
     * The layout's root; bind casts it to FrameLayout, so a root of any other type throws
     * ClassCastException.
     */
    public final FrameLayout rootView;

    /**
     * Bound from R.id.back; likewise closeIcon comes from R.id.close, while every other field
     * shares its id's name.
     */
    public final ImageView backIcon;

    public final ImageView brandIcon;

    public final ImageView closeIcon;

    public final TextView columnTitle;

    public final FuelMark markEight;

    public final FuelMark markFive;

    public final FuelMark markFour;

    public final FuelMark markOne;

    public final FuelMark markSeven;

    public final FuelMark markSix;

    public final FuelMark markThree;

    public final TextView markTitle;

    public final FuelMark markTwo;

    public final TextView stationAddress;

    public final TextView stationName;

    public FuelMarkFragmentBinding(FrameLayout rootView, ImageView backIcon,
                                   ImageView brandIcon, ImageView closeIcon,
                                   TextView columnTitle, FuelMark markEight,
                                   FuelMark markFive, FuelMark markFour,
                                   FuelMark markOne, FuelMark markSeven,
                                   FuelMark markSix, FuelMark markThree,
                                   TextView markTitle, FuelMark markTwo,
                                   TextView stationAddress, TextView stationName) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.brandIcon = brandIcon;
        this.closeIcon = closeIcon;
        this.columnTitle = columnTitle;
        this.markEight = markEight;
        this.markFive = markFive;
        this.markFour = markFour;
        this.markOne = markOne;
        this.markSeven = markSeven;
        this.markSix = markSix;
        this.markThree = markThree;
        this.markTitle = markTitle;
        this.markTwo = markTwo;
        this.stationAddress = stationAddress;
        this.stationName = stationName;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FuelMarkFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, and passing the parent still lets it supply layout params. Attaching
        // afterwards with addView keeps that root as the view bound below.
        View root = inflater.inflate(R.layout.fuel_mark_fragment, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FuelMarkFragmentBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the missing
        // view, which the code after the block reports.
        int viewId;

        // Each successful lookup falls through to the next, and only the final return leaves the
        // block normally. A view that has the right id but the wrong class throws
        // ClassCastException at its cast instead of the missing-view error.
        missingId:
        {
            viewId = R.id.back;
            ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (backIcon == null) {
                break missingId;
            }

            viewId = R.id.brandIcon;
            ImageView brandIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (brandIcon == null) {
                break missingId;
            }

            viewId = R.id.close;
            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (closeIcon == null) {
                break missingId;
            }

            viewId = R.id.columnTitle;
            TextView columnTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (columnTitle == null) {
                break missingId;
            }

            viewId = R.id.markEight;
            FuelMark markEight = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markEight == null) {
                break missingId;
            }

            viewId = R.id.markFive;
            FuelMark markFive = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markFive == null) {
                break missingId;
            }

            viewId = R.id.markFour;
            FuelMark markFour = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markFour == null) {
                break missingId;
            }

            viewId = R.id.markOne;
            FuelMark markOne = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markOne == null) {
                break missingId;
            }

            viewId = R.id.markSeven;
            FuelMark markSeven = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markSeven == null) {
                break missingId;
            }

            viewId = R.id.markSix;
            FuelMark markSix = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markSix == null) {
                break missingId;
            }

            viewId = R.id.markThree;
            FuelMark markThree = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markThree == null) {
                break missingId;
            }

            viewId = R.id.markTitle;
            TextView markTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (markTitle == null) {
                break missingId;
            }

            viewId = R.id.markTwo;
            FuelMark markTwo = (FuelMark) ViewBindings.findChildViewById(rootView, viewId);
            if (markTwo == null) {
                break missingId;
            }

            viewId = R.id.stationAddress;
            TextView stationAddress = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (stationAddress == null) {
                break missingId;
            }

            viewId = R.id.stationName;
            TextView stationName = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (stationName == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed; the views are passed in the same
            // order they were looked up.
            return new FuelMarkFragmentBinding((FrameLayout) rootView, backIcon, brandIcon, closeIcon,
                    columnTitle, markEight, markFive, markFour, markOne, markSeven, markSix, markThree,
                    markTitle, markTwo, stationAddress, stationName);
        }

        // Example: if markFour is absent, the lookups through markFive succeed, viewId is then set
        // to R.id.markFour, its lookup returns null and the break lands here. getResourceName
        // turns the id into a name of the form package:id/markFour for the message. When several
        // views are missing, only the first in lookup order is reported.
        String missing = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
