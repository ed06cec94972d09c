/*
 * Acts as an observer that calls reload when it receives a sign-in notification or a user-set
 * notification, and ignores any other data. It also extends Observable and declares a
 * ModelListChanged marker class.
 */
package com.jalverel.helpontour.AR

import com.jalverel.helpontour.Data.ARModelsStore
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import java.util.Observable
import java.util.Observer

class ARModelsLoader(private val store: ARModelsStore) : Observable(), Observer {

    class ModelListChanged

    fun reload() {
        // Nothing is loaded here
    }

    override fun update(obs: Observable?, data: Any?) {
        when (data) {
            is CredentialsStore.DidSignInNotification -> this.reload()
            is UserRepository.DidSetNotification -> this.reload()
        }
    }
}
