/*
 * Finds the seven required child views of the gas_station_dialog layout (five check boxes and two
 * buttons) and keeps them, with the LinearLayout root, as typed fields. Both inflate overloads end
 * in bind, which is also the entry point for a view inflated elsewhere. bind looks the views up
 * one at a time inside a labelled block. The first missing view breaks out with its ID still held
 * in a shared variable, and the method throws naming that resource. Every successful bind call
 * builds a new instance over the views it was given.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

/**
 * Holds typed references to the children of the gas_station_dialog layout.
 */
public final class GasStationDialogBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which narrows ViewBinding's View
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox fifthOption;

  @NonNull
  public final CheckBox firstOption;

  @NonNull
  public final CheckBox fourthOption;

  @NonNull
  public final Button no;

  @NonNull
  public final CheckBox secondOption;

  @NonNull
  public final CheckBox thirdOption;

  @NonNull
  public final Button yes;

  /**
   * Private because only bind calls it, and only after every required view has been found, so no
   * field is ever null.
   */
  private GasStationDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox fifthOption, @NonNull CheckBox firstOption, @NonNull CheckBox fourthOption, @NonNull Button no, @NonNull CheckBox secondOption, @NonNull CheckBox thirdOption, @NonNull Button yes) {
    this.rootView = rootView;
    this.fifthOption = fifthOption;
    this.firstOption = firstOption;
    this.fourthOption = fourthOption;
    this.no = no;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GasStationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GasStationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false because with true LayoutInflater would return parent instead of the
    // layout's root, and bind would search the wrong view. parent is still passed so the root gets
    // layout params made for it.
    View root = inflater.inflate(R.layout.gas_station_dialog, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GasStationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. A run where every view is found never reaches the code after the block, because the
    // block ends in return.
    missingId: {
      id = R.id.fifthOption;
      CheckBox fifthOption = ViewBindings.findChildViewById(rootView, id);
      if (fifthOption == null) {
        break missingId;
      }

      id = R.id.firstOption;
      CheckBox firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.fourthOption;
      CheckBox fourthOption = ViewBindings.findChildViewById(rootView, id);
      if (fourthOption == null) {
        break missingId;
      }

      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.secondOption;
      CheckBox secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.thirdOption;
      CheckBox thirdOption = ViewBindings.findChildViewById(rootView, id);
      if (thirdOption == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // The cast is the only type check on the root: a root that is not a LinearLayout passes
      // every lookup and then fails here with ClassCastException.
      return new GasStationDialogBinding((LinearLayout) rootView, fifthOption, firstOption, fourthOption, no, secondOption, thirdOption, yes);
    }
    // For example, if secondOption is absent, fifthOption, firstOption, fourthOption and no are
    // found first. id then holds R.id.secondOption, and the message ends with that resource's full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
