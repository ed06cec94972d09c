/*
 * Supplies the cart screen's one outgoing navigation step, toward the checkout billing-address
 * destination, as NavDirections for a NavController to follow.
 */
package com.jalverel.helpontour.Modules.Shop.Cart;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CartFragmentDirections {
  private CartFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCartDestToCheckoutBillingAddressDest() {
    return new ActionOnlyNavDirections(R.id.action_cart_dest_to_checkout_billing_address_dest);
  }
}
