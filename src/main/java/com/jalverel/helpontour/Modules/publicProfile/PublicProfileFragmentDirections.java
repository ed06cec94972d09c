/*
 * Gives the public profile screen the global profile action from NavGraphDirections, returned
 * unchanged for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.publicProfile;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class PublicProfileFragmentDirections {
  private PublicProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
