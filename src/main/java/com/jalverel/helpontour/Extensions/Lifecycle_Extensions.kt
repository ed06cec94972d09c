/*
 * Observes LiveData for as long as the receiving owner's lifecycle lasts.
 */
package com.jalverel.helpontour.Extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, Observer(body))
}
