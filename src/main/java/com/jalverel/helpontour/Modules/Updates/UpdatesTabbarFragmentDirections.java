/*
 * Gives the updates tab bar screen the global profile action from NavGraphDirections, returned
 * unchanged for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.Updates;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class UpdatesTabbarFragmentDirections {
  private UpdatesTabbarFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
