/*
 * Stores the cart order as a JSON string in preferences and tells observers each time it is
 * assigned.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Order
import com.google.gson.Gson

import java.util.Observable

class CartRepository(
    private val preferencesRepository: PreferencesRepositoryInterface
) : Observable() {

    /**
     * Each read parses the stored JSON again, so it returns a new Order and never a shared
     * instance.
     */
    var order: Order?
        get() = preferencesRepository.cartOrder?.let {
            Gson().fromJson(it, Order::class.java)
        }
        set(order) {
            preferencesRepository.cartOrder = order?.let {
                Gson().toJson(it)
            }
            // notifyObservers sends nothing unless setChanged was called first, and assigning null
            // also notifies.
            setChanged()
            notifyObservers(DidUpdateNotification())
            clearChanged()
        }

    class DidUpdateNotification
}
