/*
 * Binds the quick-launch settings layout to typed view references. inflate creates the layout and
 * hands its root to bind, which looks up every required child by id and, once all are found,
 * passes them to the constructor; a missing view stops binding with an exception naming its id.
 * The object only holds the references, so callers read its fields after inflate or bind returns.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ray.smartdriver.settings.gui.controls.ClickableItem;
import app.ray.smartdriver.settings.gui.controls.TitledSwitch;

import androidx.viewbinding.ViewBindings;

import ray.radardetector.R;

public final class QuickLaunchSettingsBinding {
  public final ClickableItem bluetoothAction;

  public final ClickableItem bluetoothDevice;

  public final TitledSwitch bluetoothEnable;

  public final TextView bluetoothHeader;

  public final ClickableItem bootAction;

  public final TitledSwitch bootEnable;

  public final TextView bootHeader;

  public final ScrollView container;

  public final ClickableItem iconAction;

  public final ImageView iconArrow;

  public final TitledSwitch iconEnable;

  public final TextView iconHeader;

  public final ImageView iconImage;

  public final TextView iconText;

  /**
   * Root of the layout; bind casts the view it receives to LinearLayout to fill this.
   */
  public final LinearLayout rootView;

  /**
   * Filled from the view with id my_toolbar, not from an id named toolbar.
   */
  public final Toolbar toolbar;

  public QuickLaunchSettingsBinding(LinearLayout rootView, ClickableItem bluetoothAction,
      ClickableItem bluetoothDevice, TitledSwitch bluetoothEnable, TextView bluetoothHeader,
      ClickableItem bootAction, TitledSwitch bootEnable, TextView bootHeader, ScrollView container,
      ClickableItem iconAction, ImageView iconArrow, TitledSwitch iconEnable, TextView iconHeader,
      ImageView iconImage, TextView iconText, Toolbar toolbar) {
    this.rootView = rootView;
    this.bluetoothAction = bluetoothAction;
    this.bluetoothDevice = bluetoothDevice;
    this.bluetoothEnable = bluetoothEnable;
    this.bluetoothHeader = bluetoothHeader;
    this.bootAction = bootAction;
    this.bootEnable = bootEnable;
    this.bootHeader = bootHeader;
    this.container = container;
    this.iconAction = iconAction;
    this.iconArrow = iconArrow;
    this.iconEnable = iconEnable;
    this.iconHeader = iconHeader;
    this.iconImage = iconImage;
    this.iconText = iconText;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root view this binding was created from.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static QuickLaunchSettingsBinding inflate(LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  public static QuickLaunchSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the returned view is the
    // layout root itself rather than the parent; the parent is still passed so layout params are
    // generated for the root.
    View root = inflater.inflate(R.layout.activity_settings_quick_launch, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuickLaunchSettingsBinding bind(View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A labeled block: any failed lookup breaks out past the return, leaving id set to the missing
    // view for the error below.
    missingId: {
      id = R.id.bluetoothAction;
      ClickableItem bluetoothAction = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAction == null) {
        break missingId;
      }

      id = R.id.bluetoothDevice;
      ClickableItem bluetoothDevice = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothDevice == null) {
        break missingId;
      }

      id = R.id.bluetoothEnable;
      TitledSwitch bluetoothEnable = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothEnable == null) {
        break missingId;
      }

      id = R.id.bluetoothHeader;
      TextView bluetoothHeader = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothHeader == null) {
        break missingId;
      }

      id = R.id.bootAction;
      ClickableItem bootAction = ViewBindings.findChildViewById(rootView, id);
      if (bootAction == null) {
        break missingId;
      }

      id = R.id.bootEnable;
      TitledSwitch bootEnable = ViewBindings.findChildViewById(rootView, id);
      if (bootEnable == null) {
        break missingId;
      }

      id = R.id.bootHeader;
      TextView bootHeader = ViewBindings.findChildViewById(rootView, id);
      if (bootHeader == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iconAction;
      ClickableItem iconAction = ViewBindings.findChildViewById(rootView, id);
      if (iconAction == null) {
        break missingId;
      }

      id = R.id.iconArrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.iconEnable;
      TitledSwitch iconEnable = ViewBindings.findChildViewById(rootView, id);
      if (iconEnable == null) {
        break missingId;
      }

      id = R.id.iconHeader;
      TextView iconHeader = ViewBindings.findChildViewById(rootView, id);
      if (iconHeader == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.iconText;
      TextView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
      return new QuickLaunchSettingsBinding((LinearLayout) rootView, bluetoothAction,
          bluetoothDevice, bluetoothEnable, bluetoothHeader, bootAction, bootEnable, bootHeader,
          container, iconAction, iconArrow, iconEnable, iconHeader, iconImage, iconText, toolbar);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a missing view surfaces as a null failure that names
    // the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
