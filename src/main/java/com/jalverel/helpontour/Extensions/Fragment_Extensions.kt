/*
 * Fragment helpers for lifecycle checks, non-throwing navigation lookup, view-scoped LiveData
 * observation and opening a support email.
 */
package com.jalverel.helpontour.Extensions

import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.jalverel.helpontour.ArtistConfig

fun Fragment.isDestroyed() = lifecycle.currentState == Lifecycle.State.DESTROYED

/**
 * findNavController throws when the fragment is outside a navigation host; the error is logged and
 * null is returned instead.
 */
internal fun Fragment.safeFindNavController(): NavController? {
    return try {
        findNavController()
    } catch (throwable: Throwable) {
        Log.e("HelpOnTour", throwable.message ?: "")
        null
    }
}

/**
 * Uses viewLifecycleOwner, so observers stop with the view; calling this before the view exists
 * throws.
 */
internal fun <T, L : LiveData<T>> Fragment.observe(liveData: L, body: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { body(it) }
}

internal fun Fragment.openSupportEmailComposer() {
    // Nothing opens when no configuration or support email is present.
    val supportEmail = ArtistConfig.sharedOrNull?.supportEmail ?: return

    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportEmail))
    intent.type = "text/html"
    // The chooser lets the user pick a mail app; only the recipient is prefilled.
    startActivity(Intent.createChooser(intent, "Send mail"))
}
