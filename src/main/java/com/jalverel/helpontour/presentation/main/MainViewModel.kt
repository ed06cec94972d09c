/*
 * Drives the main screen by checking sign-in before signed-in-only features, then emitting either
 * a navigation event or an Unauthorized error. Before signup, a chosen follow-up action is stored
 * in the pending action repository. When the view model is next created while signed in, a stored
 * membership request is resumed. Resume and pause start and stop app-wide services for signed-in
 * users.
 */
package com.jalverel.helpontour.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.PendingActionRepository
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn
import com.jalverel.helpontour.usecase.permissions.IsPermissionGrantedUseCase
import com.jalverel.helpontour.usecase.permissions.Permission

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
	private val pendingActionRepository: PendingActionRepository,
	private val isUserSignedIn: IsUserSignedIn,
	isPermissionGrantedUseCase: IsPermissionGrantedUseCase
) : ViewModel() {
	/**
	 * Set only at init, and reset to None by either permission callback.
	 */
	private val _state = MutableLiveData<MainState>()
	val state: LiveData<MainState> get() = _state

	private val _error = MutableLiveData<MainError>()
	val error: LiveData<MainError> get() = _error

	/**
	 * SingleLiveEvent, so each navigation is delivered once rather than replayed like state and
	 * error.
	 */
	private val _navigator = SingleLiveEvent<MainNavigation>()
	val navigator: LiveData<MainNavigation> get() = _navigator

	/**
	 * Resumes a stored membership request only once signed in, then asks for notifications
	 * permission if it is missing.
	 */
	init {
		if (
			pendingActionRepository.afterSignAction == AfterSignAction.NavigateToMembership &&
			isUserSignedIn()
		) {
			handleNavigateToMembership()
		}
		if (
			isUserSignedIn() &&
			!isPermissionGrantedUseCase(Permission.NOTIFICATIONS)
		) {
			_state.value = MainState.AskForPermission(Permission.NOTIFICATIONS)
		}
	}

	fun onResume() {
		// Signed-out users have no session to refresh, so nothing is started.
		if (!isUserSignedIn()) return

		App.updateCurrentUserService.update()
		App.notificationsManager.reload()
		App.actionCableManager.connect()
	}

	fun onPause() {
		if (!isUserSignedIn()) return

		// Closes the connection opened in onResume.
		App.actionCableManager.disconnect()
	}

	fun onMembershipClick() {
		if (isUserSignedIn()) {
			handleNavigateToMembership()
		} else {
			// Carries NavigateToMembership so choosing signup from the alert can store it for init
			// to resume.
			_error.value = MainError.Unauthorized(AfterSignAction.NavigateToMembership)
		}
	}

	fun onOpenNotifications() {
		if (isUserSignedIn()) {
			_navigator.value = MainNavigation.Notifications
		} else {
			// Default None action, so nothing is resumed after signing in.
			_error.value = MainError.Unauthorized()
		}
	}

	/**
	 * Clears the alert and stores the action for init, then opens signup.
	 */
	fun onSignupClick(afterSignAction: AfterSignAction) {
		_error.value = MainError.None
		pendingActionRepository.afterSignAction = afterSignAction
		_navigator.value = MainNavigation.Signup
	}

	fun onCloseAlertClick() {
		_error.value = MainError.None
	}

	fun onARClick() {
		if (isUserSignedIn()) {
			_navigator.value = MainNavigation.AR
		} else {
			_error.value = MainError.Unauthorized()
		}
	}

	fun onDevToolsClick() {
		_navigator.value = MainNavigation.DevTools
	}

	/**
	 * Granting and denying both just dismiss the prompt; the outcome is not kept.
	 */
	fun onPermissionGranted() {
		_state.value = MainState.None
	}

	fun onPermissionDenied() {
		_state.value = MainState.None
	}

	/**
	 * Example: with the flag true and no user, the result is EmailVerification; with the flag null
	 * or false, it is Membership.
	 */
	private fun handleNavigateToMembership() {
		val requireEmailVerificationBeforeSubscribing = AppConfiguration.shared.requireEmailVerificationBeforeSubscribing
		// The user is only looked up when verification is required
		if (requireEmailVerificationBeforeSubscribing == true && App.userRepository.user?.isEmailVerified != true) {
			_navigator.value = MainNavigation.EmailVerification
		} else {
			_navigator.value = MainNavigation.Membership
		}
	}
}
