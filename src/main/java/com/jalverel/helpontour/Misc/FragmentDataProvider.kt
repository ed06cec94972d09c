/*
 * This is a process-wide mutable slot for the current CheckoutDataProvider. It is null until
 * something assigns it.
 */
package com.jalverel.helpontour.Misc

class FragmentDataProvider {
    companion object {
        var currentCheckoutDataProvider: CheckoutDataProvider? = null
    }
}
