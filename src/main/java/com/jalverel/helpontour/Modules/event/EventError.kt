/*
 * Event screen error states: none, unauthorized, or an alert with a message.
 */
package com.jalverel.helpontour.Modules.event

sealed class EventError {
    object None : EventError()
    object Unauthorized : EventError()
    class AlertError(val message: String) : EventError()
}
