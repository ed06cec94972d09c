/*
 * Binds the item_tour layout, whose root is a TourCell, to five typed child views: date, month,
 * venue and location text plus an image. inflate inflates the layout, optionally adds it to a
 * parent, and hands the root to bind. bind resolves the children one by one and builds the binding
 * only when all five are present; otherwise it throws a NullPointerException naming the missing
 * resource. Code that fills a tour row can then set text and images through the fields without any
 * further lookups.
 */
package com.jalverel.helpontour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalverel.helpontour.Modules.Tours.TourCell;
import com.jalverel.helpontour.R;

public final class ItemTourBinding implements ViewBinding {
  /**
   * Typed as TourCell, so getRoot returns the custom cell without callers needing to cast.
   */
  @NonNull
  private final TourCell rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView monthTextView;

  @NonNull
  public final TextView venueTextView;

  private ItemTourBinding(@NonNull TourCell rootView, @NonNull TextView dateTextView,
      @NonNull ImageView imageView, @NonNull TextView locationTextView,
      @NonNull TextView monthTextView, @NonNull TextView venueTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.locationTextView = locationTextView;
    this.monthTextView = monthTextView;
    this.venueTextView = venueTextView;
  }

  @Override
  @NonNull
  public TourCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView is called only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTourBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The five lookups run in a fixed order, and the first miss stops the rest. For example, if
    // month_text_view is absent, the date, image and location views have already been found, but
    // the exception names month_text_view and venue is never looked up.
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.location_text_view;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.month_text_view;
      TextView monthTextView = ViewBindings.findChildViewById(rootView, id);
      if (monthTextView == null) {
        break missingId;
      }

      id = R.id.venue_text_view;
      TextView venueTextView = ViewBindings.findChildViewById(rootView, id);
      if (venueTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a TourCell; any other root type throws
      // ClassCastException.
      return new ItemTourBinding((TourCell) rootView, dateTextView, imageView, locationTextView,
          monthTextView, venueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
