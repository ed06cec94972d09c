/*
 * Deferred post-sign-in action: none, or navigate to membership.
 */
package com.jalverel.helpontour.presentation.main

sealed class AfterSignAction {
	object None : AfterSignAction()
	object NavigateToMembership : AfterSignAction()
}
