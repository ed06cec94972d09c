/*
 * Gives the tour web screen the global profile action from NavGraphDirections, returned unchanged
 * for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.Tours;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class TourWebFragmentDirections {
  private TourWebFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
