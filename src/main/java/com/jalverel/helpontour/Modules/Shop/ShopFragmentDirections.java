/*
 * Gives the shop screen the global profile action from NavGraphDirections, returned unchanged for
 * a NavController to follow.
 */
package com.jalverel.helpontour.Modules.Shop;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;

public class ShopFragmentDirections {
  private ShopFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalProfileDest() {
    return NavGraphDirections.actionGlobalProfileDest();
  }
}
