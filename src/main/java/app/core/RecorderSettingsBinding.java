/*
 * Holds typed references to the views of the recorder settings layout: the three quality radio
 * buttons, the storage items and headers, the available-space indicators, a titled switch, two
 * checkboxes, a toolbar and a permission group. inflate builds the layout from a LayoutInflater
 * and hands the root to bind. bind looks up each child by resource id and either builds the
 * binding or throws naming the first id it could not find. Once bind returns, every field holds a
 * non-null view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import app.ray.smartdriver.settings.gui.controls.ClickableItem;
import app.ray.smartdriver.settings.gui.controls.RadioButtonWithPremium;
import app.ray.smartdriver.settings.gui.controls.SubtitledCheckBox;
import app.ray.smartdriver.settings.gui.controls.TitledSwitch;

import ray.radardetector.R;

public final class RecorderSettingsBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a root of any other class fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SubtitledCheckBox audioCheckBox;

  @NonNull
  public final View availableSpaceIndicator;

  @NonNull
  public final View availableSpaceIndicatorColor;

  @NonNull
  public final TextView availableSpaceSubtitle;

  @NonNull
  public final TextView availableSpaceTitle;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final RadioButtonWithPremium quality1080Button;

  @NonNull
  public final RadioButtonWithPremium quality480Button;

  @NonNull
  public final RadioButtonWithPremium quality720Button;

  @NonNull
  public final TextView qualityHeader;

  @NonNull
  public final ClickableItem storageDirectory;

  @NonNull
  public final ClickableItem storageFiles;

  @NonNull
  public final TextView storageHeader;

  @NonNull
  public final ClickableItem storageLimit;

  @NonNull
  public final TitledSwitch tumbler;

  @NonNull
  public final SubtitledCheckBox viewfinderCheckBox;

  /**
   * A ConstraintLayout Group, which applies visibility to all the views it references at once.
   */
  @NonNull
  public final Group writeStoragePermissionGroup;

  /**
   * Only stores the views. bind calls this only after every lookup has returned a non-null view.
   */
  public RecorderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SubtitledCheckBox audioCheckBox, @NonNull View availableSpaceIndicator,
      @NonNull View availableSpaceIndicatorColor, @NonNull TextView availableSpaceSubtitle,
      @NonNull TextView availableSpaceTitle, @NonNull ScrollView container,
      @NonNull Toolbar myToolbar, @NonNull RadioButtonWithPremium quality1080Button,
      @NonNull RadioButtonWithPremium quality480Button,
      @NonNull RadioButtonWithPremium quality720Button, @NonNull TextView qualityHeader,
      @NonNull ClickableItem storageDirectory, @NonNull ClickableItem storageFiles,
      @NonNull TextView storageHeader, @NonNull ClickableItem storageLimit,
      @NonNull TitledSwitch tumbler, @NonNull SubtitledCheckBox viewfinderCheckBox,
      @NonNull Group writeStoragePermissionGroup) {
    this.rootView = rootView;
    this.audioCheckBox = audioCheckBox;
    this.availableSpaceIndicator = availableSpaceIndicator;
    this.availableSpaceIndicatorColor = availableSpaceIndicatorColor;
    this.availableSpaceSubtitle = availableSpaceSubtitle;
    this.availableSpaceTitle = availableSpaceTitle;
    this.container = container;
    this.myToolbar = myToolbar;
    this.quality1080Button = quality1080Button;
    this.quality480Button = quality480Button;
    this.quality720Button = quality720Button;
    this.qualityHeader = qualityHeader;
    this.storageDirectory = storageDirectory;
    this.storageFiles = storageFiles;
    this.storageHeader = storageHeader;
    this.storageLimit = storageLimit;
    this.tumbler = tumbler;
    this.viewfinderCheckBox = viewfinderCheckBox;
    this.writeStoragePermissionGroup = writeStoragePermissionGroup;
  }

  /**
   * Returns the same LinearLayout that bind received, for adding to a window or a parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecorderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecorderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches by hand afterwards, so the inflater returns
    // the layout root rather than the parent, which is the view bind needs. When attachToParent is
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_settings_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecorderSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labelled block therefore
    // leaves id set to the first missing view, and later lookups never run.
    missingId: {
      id = R.id.audio;
      // The generic return type is taken from the variable. A view with this id but of another
      // class fails here with ClassCastException rather than being treated as missing.
      SubtitledCheckBox audioCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (audioCheckBox == null) {
        break missingId;
      }

      id = R.id.availableSpaceIndicator;
      View availableSpaceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (availableSpaceIndicator == null) {
        break missingId;
      }

      id = R.id.availableSpaceIndicatorColor;
      View availableSpaceIndicatorColor = ViewBindings.findChildViewById(rootView, id);
      if (availableSpaceIndicatorColor == null) {
        break missingId;
      }

      id = R.id.availableSpaceSubtitle;
      TextView availableSpaceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (availableSpaceSubtitle == null) {
        break missingId;
      }

      id = R.id.availableSpaceTitle;
      TextView availableSpaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableSpaceTitle == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Resource ids need not match field names. Here my_toolbar fills myToolbar, and audio,
      // quality1080, quality480, quality720 and viewfinder fill fields with a CheckBox or Button
      // suffix. Renaming an id in the layout means changing the matching constant here.
      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.quality1080;
      RadioButtonWithPremium quality1080Button = ViewBindings.findChildViewById(rootView, id);
      if (quality1080Button == null) {
        break missingId;
      }

      id = R.id.quality480;
      RadioButtonWithPremium quality480Button = ViewBindings.findChildViewById(rootView, id);
      if (quality480Button == null) {
        break missingId;
      }

      id = R.id.quality720;
      RadioButtonWithPremium quality720Button = ViewBindings.findChildViewById(rootView, id);
      if (quality720Button == null) {
        break missingId;
      }

      id = R.id.qualityHeader;
      TextView qualityHeader = ViewBindings.findChildViewById(rootView, id);
      if (qualityHeader == null) {
        break missingId;
      }

      id = R.id.storageDirectory;
      ClickableItem storageDirectory = ViewBindings.findChildViewById(rootView, id);
      if (storageDirectory == null) {
        break missingId;
      }

      id = R.id.storageFiles;
      ClickableItem storageFiles = ViewBindings.findChildViewById(rootView, id);
      if (storageFiles == null) {
        break missingId;
      }

      id = R.id.storageHeader;
      TextView storageHeader = ViewBindings.findChildViewById(rootView, id);
      if (storageHeader == null) {
        break missingId;
      }

      id = R.id.storageLimit;
      ClickableItem storageLimit = ViewBindings.findChildViewById(rootView, id);
      if (storageLimit == null) {
        break missingId;
      }

      id = R.id.tumbler;
      TitledSwitch tumbler = ViewBindings.findChildViewById(rootView, id);
      if (tumbler == null) {
        break missingId;
      }

      id = R.id.viewfinder;
      SubtitledCheckBox viewfinderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderCheckBox == null) {
        break missingId;
      }

      // The last lookup. If it is found, all eighteen children are present.
      id = R.id.writeStoragePermissionGroup;
      Group writeStoragePermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (writeStoragePermissionGroup == null) {
        break missingId;
      }

      // The root is never looked up, only cast. Only the eighteen children above are checked for
      // presence.
      return new RecorderSettingsBinding((LinearLayout) rootView, audioCheckBox,
          availableSpaceIndicator, availableSpaceIndicatorColor, availableSpaceSubtitle,
          availableSpaceTitle, container, myToolbar, quality1080Button, quality480Button,
          quality720Button, qualityHeader, storageDirectory, storageFiles, storageHeader,
          storageLimit, tumbler, viewfinderCheckBox, writeStoragePermissionGroup);
    }
    // Turns the numeric id into a resource name of the form package:id/storageLimit, so the
    // message names the view. getResourceName itself throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a binding with an unfilled
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
