/*
 * Destinations the home screen can ask to navigate to.
 */
package com.jalverel.helpontour.Modules.Signup.home

sealed class HomeNavigation {
    object Signup : HomeNavigation()
    object Login : HomeNavigation()
    object Main : HomeNavigation()
}
