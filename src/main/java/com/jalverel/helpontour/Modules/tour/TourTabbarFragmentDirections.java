/*
 * Gives the tour tab bar screen the global profile action from NavGraphDirections, returned
 * unchanged for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.tour;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class TourTabbarFragmentDirections {
  private TourTabbarFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
