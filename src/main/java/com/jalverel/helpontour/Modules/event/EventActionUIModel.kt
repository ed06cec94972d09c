/*
 * Read-only view of an event action button and its surrounding texts.
 */
package com.jalverel.helpontour.Modules.event

interface EventActionUIModel {
    val buttonTitle: EventActionUIModelTitle
    val textAbove: String?
    val textBelow: String?
    val popupText: String?
}
