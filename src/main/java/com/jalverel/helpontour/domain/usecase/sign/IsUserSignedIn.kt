/*
 * Synchronous sign-in check, callable as a function via invoke.
 */
package com.jalverel.helpontour.domain.usecase.sign

interface IsUserSignedIn {
    operator fun invoke(): Boolean
}
