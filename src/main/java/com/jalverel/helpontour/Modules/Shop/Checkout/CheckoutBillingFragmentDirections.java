/*
 * Supplies the checkout billing screen's step toward the review-order destination, the last link
 * in the checkout chain these classes form.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.R;

public class CheckoutBillingFragmentDirections {
  private CheckoutBillingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckoutBillingDestToReviewOrderDest() {
    return new ActionOnlyNavDirections(R.id.action_checkout_billing_dest_to_review_order_dest);
  }
}
