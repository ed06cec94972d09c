/*
 * Main screen state: either asking for a given permission, or nothing pending.
 */
package com.jalverel.helpontour.presentation.main

import com.jalverel.helpontour.usecase.permissions.Permission

sealed class MainState {
	class AskForPermission(val permission: Permission) : MainState()
	object None : MainState()
}
