/*
 * Supplies the billing-address screen's next step in the checkout chain (cart, billing address,
 * shipping address, billing, review order), toward the shipping-address destination.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutBillingAddressFragmentDirections {
  private CheckoutBillingAddressFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckoutBillingAddressDestToCheckoutShippingAddressDest() {
    return new ActionOnlyNavDirections(R.id.action_checkout_billing_address_dest_to_checkout_shipping_address_dest);
  }
}
