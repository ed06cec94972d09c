/*
 * Exposes, for the change-email screen, the navigation action that NavGraphDirections defines as
 * its global profile action.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class ChangeEmailFragmentDirections {
  private ChangeEmailFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    // Delegates so this screen uses the same action as NavGraphDirections instead of defining its
    // own.
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
