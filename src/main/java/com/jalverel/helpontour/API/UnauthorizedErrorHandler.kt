/*
 * Receives notice that the token could not be refreshed; TokenRefresher calls it on the main
 * thread.
 */
package com.jalverel.helpontour.API

interface UnauthorizedErrorHandler {

    fun handleUnauthorizedError()

}
