/*
 * The error states the updates screen reports: none, unauthorized, or an alert message.
 */
package com.jalverel.helpontour.Modules.Updates.viewModel

sealed class UpdatesError {
    object None : UpdatesError()
    object Unauthorized : UpdatesError()
    class AlertError(val message: String) : UpdatesError()
}
