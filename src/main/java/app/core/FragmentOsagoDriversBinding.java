/*
 * Binds fragment_osago_drivers, a CoordinatorLayout screen with a toolbar, a title and subtitle, a
 * scroll view, a no-incident switch, the drivers area (an outer layout, an inner container and a
 * limit text), an add-driver row and a next button. Every field is a direct view; none is a nested
 * binding. bind walks the ten IDs in field order inside a labelled block. On the first absent ID
 * it leaves the block and throws a NullPointerException with that ID's resource name.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import ray.radardetector.R;

/** View binding for fragment_osago_drivers. */
public final class FragmentOsagoDriversBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchCompat noIncidentSwitch;

  /**
   * driversLayout and driversContainer are two distinct LinearLayouts, each found by its own ID;
   * the binding does not record how they nest.
   */
  @NonNull
  public final LinearLayout driversLayout;

  @NonNull
  public final LinearLayout driversContainer;

  @NonNull
  public final TextView driversLimit;

  @NonNull
  public final LinearLayout addDriverLayout;

  @NonNull
  public final FloatingActionButton fabNext;

  /**
   * Public constructor: callers can assemble a binding from views they already hold, bypassing the
   * checks in bind.
   */
  public FragmentOsagoDriversBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView title, @NonNull TextView subtitle, @NonNull NestedScrollView scrollView, @NonNull SwitchCompat noIncidentSwitch, @NonNull LinearLayout driversLayout, @NonNull LinearLayout driversContainer, @NonNull TextView driversLimit, @NonNull LinearLayout addDriverLayout, @NonNull FloatingActionButton fabNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.title = title;
    this.subtitle = subtitle;
    this.scrollView = scrollView;
    this.noIncidentSwitch = noIncidentSwitch;
    this.driversLayout = driversLayout;
    this.driversContainer = driversContainer;
    this.driversLimit = driversLimit;
    this.addDriverLayout = addDriverLayout;
    this.fabNext = fabNext;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOsagoDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOsagoDriversBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so root is the layout's own top view; attaching follows
    // by hand.
    View root = inflater.inflate(R.layout.fragment_osago_drivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOsagoDriversBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, and after a break it names the failed one. For example, it
    // is R.id.driversLimit when the seven earlier lookups succeeded but that one did not.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Fetched as SwitchCompat; the result is cast to the declared type, so a different widget
      // class under this ID throws ClassCastException.
      id = R.id.noIncidentSwitch;
      SwitchCompat noIncidentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noIncidentSwitch == null) {
        break missingId;
      }

      id = R.id.driversLayout;
      LinearLayout driversLayout = ViewBindings.findChildViewById(rootView, id);
      if (driversLayout == null) {
        break missingId;
      }

      id = R.id.driversContainer;
      LinearLayout driversContainer = ViewBindings.findChildViewById(rootView, id);
      if (driversContainer == null) {
        break missingId;
      }

      id = R.id.driversLimit;
      TextView driversLimit = ViewBindings.findChildViewById(rootView, id);
      if (driversLimit == null) {
        break missingId;
      }

      id = R.id.addDriverLayout;
      LinearLayout addDriverLayout = ViewBindings.findChildViewById(rootView, id);
      if (addDriverLayout == null) {
        break missingId;
      }

      id = R.id.fabNext;
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast assumes a CoordinatorLayout root.
      return new FragmentOsagoDriversBinding((CoordinatorLayout) rootView, toolbar, title, subtitle, scrollView, noIncidentSwitch, driversLayout, driversContainer, driversLimit, addDriverLayout, fabNext);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
