/*
 * Destinations the main view model emits as one-shot navigation events.
 */
package com.jalverel.helpontour.presentation.main

sealed class MainNavigation {
	object Signup : MainNavigation()
	object Membership : MainNavigation()
	object Notifications : MainNavigation()
	object AR : MainNavigation()
	object EmailVerification : MainNavigation()
	object DevTools : MainNavigation()
}
