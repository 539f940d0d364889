package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.ray.smartdriver.osago.view.FilledLayoutIcon;
import app.ray.smartdriver.osago.view.TextInputLayoutSis;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ray.radardetector.R;

/**
 * View binding for fragment_osago_additional_info. Every field is non-null once bind returns, and
 * the root must be a CoordinatorLayout.
 */
public final class OsagoAdditionalInfoBinding {
   public final CoordinatorLayout rootView;
   public final AppBarLayout appBarLayout;
   public final NestedScrollView autoLayout;
   public final TextInputEditText etEmail;
   public final MaterialButton fabNext;
   public final FilledLayoutIcon fliInsurerAddress;
   public final FilledLayoutIcon fliInsurerPassport;
   public final FilledLayoutIcon fliOwnerAddress;
   public final FilledLayoutIcon fliOwnerPassport;
   public final TextInputLayoutSis tilEmail;
   public final Toolbar toolbar;
   public final TextView toolbarTitle;

   public OsagoAdditionalInfoBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout, NestedScrollView autoLayout, TextInputEditText etEmail, MaterialButton fabNext, FilledLayoutIcon fliInsurerAddress, FilledLayoutIcon fliInsurerPassport, FilledLayoutIcon fliOwnerAddress, FilledLayoutIcon fliOwnerPassport, TextInputLayoutSis tilEmail, Toolbar toolbar, TextView toolbarTitle) {
      this.rootView = rootView;
      this.appBarLayout = appBarLayout;
      this.autoLayout = autoLayout;
      this.etEmail = etEmail;
      this.fabNext = fabNext;
      this.fliInsurerAddress = fliInsurerAddress;
      this.fliInsurerPassport = fliInsurerPassport;
      this.fliOwnerAddress = fliOwnerAddress;
      this.fliOwnerPassport = fliOwnerPassport;
      this.tilEmail = tilEmail;
      this.toolbar = toolbar;
      this.toolbarTitle = toolbarTitle;
   }

   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   public static OsagoAdditionalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates with attach set to false and adds the view manually, so the root is attached at
      // most once. If attachToParent is true, parent must not be null.
      View root = inflater.inflate(R.layout.fragment_osago_additional_info, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static OsagoAdditionalInfoBinding bind(View rootView) {
      // id always holds the ID currently being looked up. When a lookup returns null, the
      // exception names that first missing view. Later IDs are not checked.
      int id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout)ViewFinder.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout != null) {
         id = R.id.autoLayout;
         NestedScrollView autoLayout = (NestedScrollView)ViewFinder.findChildViewById(rootView, R.id.autoLayout);
         if (autoLayout != null) {
            id = R.id.etEmail;
            TextInputEditText etEmail = (TextInputEditText)ViewFinder.findChildViewById(rootView, R.id.etEmail);
            if (etEmail != null) {
               id = R.id.fabNext;
               MaterialButton fabNext = (MaterialButton)ViewFinder.findChildViewById(rootView, R.id.fabNext);
               if (fabNext != null) {
                  id = R.id.fliInsurerAddress;
                  FilledLayoutIcon fliInsurerAddress = (FilledLayoutIcon)ViewFinder.findChildViewById(rootView, R.id.fliInsurerAddress);
                  if (fliInsurerAddress != null) {
                     id = R.id.fliInsurerPassport;
                     FilledLayoutIcon fliInsurerPassport = (FilledLayoutIcon)ViewFinder.findChildViewById(rootView, R.id.fliInsurerPassport);
                     if (fliInsurerPassport != null) {
                        id = R.id.fliOwnerAddress;
                        FilledLayoutIcon fliOwnerAddress = (FilledLayoutIcon)ViewFinder.findChildViewById(rootView, R.id.fliOwnerAddress);
                        if (fliOwnerAddress != null) {
                           id = R.id.fliOwnerPassport;
                           FilledLayoutIcon fliOwnerPassport = (FilledLayoutIcon)ViewFinder.findChildViewById(rootView, R.id.fliOwnerPassport);
                           if (fliOwnerPassport != null) {
                              id = R.id.tilEmail;
                              TextInputLayoutSis tilEmail = (TextInputLayoutSis)ViewFinder.findChildViewById(rootView, R.id.tilEmail);
                              if (tilEmail != null) {
                                 id = R.id.toolbar;
                                 Toolbar toolbar = (Toolbar)ViewFinder.findChildViewById(rootView, R.id.toolbar);
                                 if (toolbar != null) {
                                    id = R.id.toolbarTitle;
                                    TextView toolbarTitle = (TextView)ViewFinder.findChildViewById(rootView, R.id.toolbarTitle);
                                    if (toolbarTitle != null) {
                                       // The cast throws ClassCastException if the layout root is
                                       // not a CoordinatorLayout.
                                       return new OsagoAdditionalInfoBinding((CoordinatorLayout)rootView, appBarLayout, autoLayout, etEmail, fabNext, fliInsurerAddress, fliInsurerPassport, fliOwnerAddress, fliOwnerPassport, tilEmail, toolbar, toolbarTitle);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when some required view is absent. It throws instead of returning a partly
      // filled binding.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
