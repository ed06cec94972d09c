/*
 * Binds the fragment_navigation layout to typed fields for its frame container and toolbar. Both
 * inflate overloads inflate the layout and pass its root to bind, and a caller that already holds
 * an inflated view can call bind directly. bind looks up each child by id and wraps the views
 * together with the root. If either id is absent, it throws a NullPointerException naming that
 * resource, so renaming or dropping an id in the layout fails at bind time rather than later at
 * use.
 */
package com.jalverel.helpontour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbar;
import com.jalverel.helpontour.R;

public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout navigationFragmentContainer;

  @NonNull
  public final HelpOnTourToolbar toolbar;

  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout navigationFragmentContainer, @NonNull HelpOnTourToolbar toolbar) {
    this.rootView = rootView;
    this.navigationFragmentContainer = navigationFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand. This means attachToParent
    // true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.navigation_fragment_container;
      FrameLayout navigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      HelpOnTourToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, navigationFragmentContainer,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
