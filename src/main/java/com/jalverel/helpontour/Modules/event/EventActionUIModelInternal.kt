/*
 * Concrete states of the event action button, each fixing its title and texts. Loading shows a
 * spinner. Signup and LockedCode show text with the unlock icon, UnlockedCode shows the code with
 * the copy icon, and Link shows a plain name. Icons are read from ArtistConfig.shared when an
 * instance is built.
 */
package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.ArtistConfig

internal sealed class EventActionUIModelInternal: EventActionUIModel {
    /**
     * Mutable and null by default in every state. Because Loading is a single object, a value set
     * on it is shared by every holder of Loading.
     */
    override var popupText: String? = null

    object Loading : EventActionUIModelInternal() {
        override val buttonTitle = EventActionUIModelTitle.Spinner
        override val textAbove: String? = null
        override val textBelow: String? = null
    }

    class Signup(text: String) : EventActionUIModelInternal() {
        override val buttonTitle = EventActionUIModelTitle.Text(text, ArtistConfig.shared.event.claimCodeButton.unlockCodeIcon)
        override val textAbove: String? = null
        override val textBelow: String? = null
    }

    class Link(
        val linkId: Int,
        name: String
    ) : EventActionUIModelInternal() {
        override val buttonTitle = EventActionUIModelTitle.Text(name)
        override val textAbove: String? = null
        override val textBelow: String? = null
    }

    class LockedCode(
        val productId: Int,
        text: String
    ) : EventActionUIModelInternal() {
        override val buttonTitle = EventActionUIModelTitle.Text(text, ArtistConfig.shared.event.claimCodeButton.unlockCodeIcon)
        override val textAbove: String? = null
        override val textBelow: String? = null
    }

    class UnlockedCode(
        val productId: Int,
        value: String,
        override val textAbove: String
    ) : EventActionUIModelInternal() {
        override val buttonTitle = EventActionUIModelTitle.Text(value, ArtistConfig.shared.event.claimCodeButton.copyCodeIcon)
        override val textBelow: String? = "Tap to copy"
    }
}
