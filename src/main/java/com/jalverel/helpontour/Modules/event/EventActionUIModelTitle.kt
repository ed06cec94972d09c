/*
 * A button title is either text with an optional icon or a spinner.
 */
package com.jalverel.helpontour.Modules.event

sealed class EventActionUIModelTitle {
    class Text(
        val text: String,
        val icon: String? = null,
    ) : EventActionUIModelTitle()

    object Spinner : EventActionUIModelTitle()
}
