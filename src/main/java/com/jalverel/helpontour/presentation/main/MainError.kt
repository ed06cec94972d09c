/*
 * Main screen errors; Unauthorized carries the action to resume after signing in.
 */
package com.jalverel.helpontour.presentation.main

sealed class MainError {
	object None : MainError()
	class Unauthorized(val afterSignAction: AfterSignAction = AfterSignAction.None) : MainError()
}
