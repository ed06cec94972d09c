/*
 * Builds the app-wide singletons in onCreate and publishes them through companion fields that the
 * rest of the code reads directly. Every lateinit field is assigned there, so reading one before
 * Application.onCreate throws UninitializedPropertyAccessException. The three services that need
 * the configuration are wrapped in Kotlin lazy. onCreate only stores the recipe, and each object
 * is built on the first read of its getter. Construction order follows the dependencies:
 * preferences first, then the stores built on it, then the objects that take those stores.
 */
package com.jalverel.helpontour

import com.google.firebase.analytics.FirebaseAnalytics
import android.app.Application
import android.content.Context
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.PreferencesRepository
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Data.UserSettingsStore
import com.jalverel.helpontour.API.Requests.UserMeRequest
import com.jalverel.helpontour.API.services.UpdateCurrentUserService
import com.jalverel.helpontour.Misc.ActionCableManager
import com.jalverel.helpontour.Modules.notifications.NotificationsManager
import com.jalverel.helpontour.Modules.notifications.NotificationsRepository
import com.jalverel.helpontour.Data.memory.ConfigurationFiles
import com.jalverel.helpontour.Data.memory.ConfigurationFilesImpl
import com.jalverel.helpontour.Misc.AppStateSwitcher
import com.jalverel.helpontour.Misc.PushTokensManager
import com.jalverel.helpontour.Misc.UserDataEraser
import com.jalverel.helpontour.Modules.iap.BillingClientManager
import dagger.hilt.android.HiltAndroidApp

/**
 * Holds the app-wide objects that the code reaches as App.xxx. The ones that need the app
 * configuration are made on first use, after the splash screen has loaded it.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {
        lateinit var context: Context
        lateinit var preferencesRepository: PreferencesRepository
        lateinit var configurationFiles: ConfigurationFiles
        lateinit var credentialsStore: CredentialsStore
        lateinit var userRepository: UserRepository
        lateinit var appStateSwitcher: AppStateSwitcher
        lateinit var pushTokenManager: PushTokensManager
        lateinit var userSettings: UserSettingsStore
        lateinit var billingClientManager: BillingClientManager

        // These need the app configuration, which the splash screen loads first: made on first use
        private lateinit var updateCurrentUserServiceLazy: Lazy<UpdateCurrentUserService>
        private lateinit var notificationsManagerLazy: Lazy<NotificationsManager>
        private lateinit var actionCableManagerLazy: Lazy<ActionCableManager>
        val updateCurrentUserService get() = updateCurrentUserServiceLazy.value
        val notificationsManager get() = notificationsManagerLazy.value
        /**
         * Building the ActionCableManager reads updateCurrentUserService, so the first access to
         * this also builds that service if it does not exist yet.
         */
        val actionCableManager get() = actionCableManagerLazy.value

        /**
         * Looks up the instance through context on every call, so it works only after onCreate has
         * set context.
         */
        fun getAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

        /** Whether the device shows a navigation bar, as the platform's configuration says. */
        fun navBarPresence(): NavBarPresence {
            // getIdentifier returns 0 when the platform has no such resource, which is why 0 maps
            // to NOT_DETERMINED. For example, a platform without the flag gives id 0 and
            // NOT_DETERMINED, while one that defines it as true gives EXIST.
            val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
            return when {
                id == 0 -> NavBarPresence.NOT_DETERMINED
                context.resources.getBoolean(id) -> NavBarPresence.EXIST
                else -> NavBarPresence.NOT_EXIST
            }
        }
    }

    override fun onCreate() {
        context = this
        preferencesRepository = PreferencesRepository()
        configurationFiles = ConfigurationFilesImpl(this)
        credentialsStore = CredentialsStore(preferencesRepository)
        userRepository = UserRepository(preferencesRepository)
        // The eraser gets its own CartRepository over the shared preferences repository; no cart
        // repository is published on App.
        appStateSwitcher = AppStateSwitcher(UserDataEraser(credentialsStore, userRepository, CartRepository(preferencesRepository)))
        pushTokenManager = PushTokensManager(credentialsStore, userRepository)
        userSettings = UserSettingsStore(preferencesRepository)
        billingClientManager = BillingClientManager(this)
        updateCurrentUserServiceLazy = lazy { UpdateCurrentUserService(UserMeRequest(), userRepository) }
        notificationsManagerLazy = lazy {
            NotificationsManager(userRepository, credentialsStore, NotificationsRepository(preferencesRepository))
        }
        actionCableManagerLazy = lazy { ActionCableManager(credentialsStore, updateCurrentUserService) }
        // The fields are assigned before super.onCreate, so code run from the superclass already
        // finds them set.
        super.onCreate()
    }
}
