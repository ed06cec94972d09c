/*
 * Gives the event screen the global profile action from NavGraphDirections, returned unchanged for
 * a NavController to follow.
 */
package com.jalverel.helpontour.Modules.event;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class EventFragmentDirections {
  private EventFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
