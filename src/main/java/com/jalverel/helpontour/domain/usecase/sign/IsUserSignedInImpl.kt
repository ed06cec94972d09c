/*
 * Answers on the calling thread by asking CredentialsStore, with no caching of the result.
 */
package com.jalverel.helpontour.domain.usecase.sign

import com.jalverel.helpontour.Data.CredentialsStore

class IsUserSignedInImpl(private val credentialsStore: CredentialsStore) : IsUserSignedIn {
    override operator fun invoke(): Boolean {
        return credentialsStore.isSignedIn()
    }
}
