/*
 * Fills the askForPermissionUseCase field of a MainActivity from a Provider. injectMembers asks
 * the Provider for a value on each call and passes it to the static setter, which assigns the
 * field directly, so that field has to stay visible within this package.
 */
package com.jalverel.helpontour.presentation.main;

import com.jalverel.helpontour.usecase.permissions.AskForPermissionUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AskForPermissionUseCase> askForPermissionUseCaseProvider;

  public MainActivity_MembersInjector(Provider<AskForPermissionUseCase> askForPermissionUseCaseProvider) {
    this.askForPermissionUseCaseProvider = askForPermissionUseCaseProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AskForPermissionUseCase> askForPermissionUseCaseProvider) {
    return new MainActivity_MembersInjector(askForPermissionUseCaseProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAskForPermissionUseCase(instance, askForPermissionUseCaseProvider.get());
  }

  /**
   * Assigns without any null check, so a null argument is stored as is.
   */
  public static void injectAskForPermissionUseCase(MainActivity instance,
      AskForPermissionUseCase askForPermissionUseCase) {
    instance.askForPermissionUseCase = askForPermissionUseCase;
  }
}
