/*
 * Gives the turbolinks screen the global profile action from NavGraphDirections, returned
 * unchanged for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.turbolinks;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class TurbolinksFragmentDirections {
  private TurbolinksFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
