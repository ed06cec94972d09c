/*
 * Keeps NotificationsRepository in step with the account state by observing UserRepository and
 * CredentialsStore. Signing in stamps the unread cut-off date and then reloads, setting a user
 * also reloads, and signing out clears the stored list. reload fetches notifications for the
 * current user id and stores them only if the user is still present, still signed in and the list
 * has changed.
 */
package com.jalverel.helpontour.Modules.notifications

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.NotificationsRequest
import com.jalverel.helpontour.API.Requests.NotificationsRequestInterface
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Extensions.elementsEqual
import com.jalverel.helpontour.Models.Notification

import java.util.Date
import java.util.Observable
import java.util.Observer

class NotificationsManager(private val userRepository: UserRepository,
                           private val credentialsStore: CredentialsStore,
                           val notificationsRepository:NotificationsRepository,
                           private val notificationsRequest: NotificationsRequestInterface =NotificationsRequest()):
        Observer {
    /**
     * Registering here subscribes every instance to sign-in, sign-out and user events from the
     * moment it is built.
     */
    init {
        userRepository.addObserver(this)
        credentialsStore.addObserver(this)
    }

    fun reload(onFailure: ((error: ApiError)->Unit)? = null) {
        // When signed out or without a user, reload returns without calling onFailure.
        if(!credentialsStore.isSignedIn()) return
        userRepository.user?.let {
            notificationsRequest.execute(it.id,object :NotificationsRequestInterface.Completion{
                override fun success(notifications: Array<Notification>) {
                    // A null array coming from the request is stored as an empty list.
                    notificationsLoaded(notifications?.toList() ?: listOf())
                }

                override fun failure(error: ApiError) {
                    onFailure?.invoke(error)
                }

            })
        }
    }

    private fun clear() {
        notificationsRepository.notifications=listOf()
    }

    private fun notificationsLoaded(notifications:List<Notification>) {
        //Check if we have currenUser to apply new data
        userRepository.user ?: return
        //Check if user is signed out during current request
        if(!credentialsStore.isSignedIn()) return
        val oldValue=notificationsRepository.notifications
        //If data is not changed - return
        if(oldValue != null && oldValue.elementsEqual(notifications) { el1, el2 -> el1 == el2 }) return
        notificationsRepository.notifications=notifications
    }

    override fun update(o: Observable?, arg: Any?) {
        when(arg) {
            is CredentialsStore.DidSignInNotification -> {
                // Set before reload, so notifications sent before this sign-in count as read in
                // isMarkedAsRead.
                notificationsRepository.dateSinceLookForUnreadNotifications=Date()
                reload()
            }
            is UserRepository.DidSetNotification -> reload()
            is CredentialsStore.WillSignOutNotification -> clear()
        }
    }
}
