/*
 * Builds MainViewModel instances from three Providers. get() asks each Provider for its value in
 * constructor order (pending action repository, sign-in check, permission check) and hands them to
 * newInstance, which calls the constructor. create wraps the Providers once, and newInstance
 * serves callers that already hold the three values.
 */
package com.jalverel.helpontour.presentation.main;

import com.jalverel.helpontour.Data.PendingActionRepository;
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn;
import com.jalverel.helpontour.usecase.permissions.IsPermissionGrantedUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Providers are stored rather than resolved here, so no dependency is created until get() is
   * called.
   */
  private final Provider<PendingActionRepository> pendingActionRepositoryProvider;

  private final Provider<IsUserSignedIn> isUserSignedInProvider;

  private final Provider<IsPermissionGrantedUseCase> isPermissionGrantedUseCaseProvider;

  public MainViewModel_Factory(
      Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<IsUserSignedIn> isUserSignedInProvider,
      Provider<IsPermissionGrantedUseCase> isPermissionGrantedUseCaseProvider) {
    this.pendingActionRepositoryProvider = pendingActionRepositoryProvider;
    this.isUserSignedInProvider = isUserSignedInProvider;
    this.isPermissionGrantedUseCaseProvider = isPermissionGrantedUseCaseProvider;
  }

  @Override
  public MainViewModel get() {
    // Every call resolves all three Providers again, so whether the ViewModels share dependencies
    // depends on how those Providers are scoped; an exception from any of them means no ViewModel
    // is returned.
    return newInstance(pendingActionRepositoryProvider.get(), isUserSignedInProvider.get(), isPermissionGrantedUseCaseProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<PendingActionRepository> pendingActionRepositoryProvider,
      Provider<IsUserSignedIn> isUserSignedInProvider,
      Provider<IsPermissionGrantedUseCase> isPermissionGrantedUseCaseProvider) {
    return new MainViewModel_Factory(pendingActionRepositoryProvider, isUserSignedInProvider, isPermissionGrantedUseCaseProvider);
  }

  /**
   * The parameter order follows the MainViewModel constructor; get() passes its values in this
   * same order.
   */
  public static MainViewModel newInstance(PendingActionRepository pendingActionRepository,
      IsUserSignedIn isUserSignedIn,
      IsPermissionGrantedUseCase isPermissionGrantedUseCase) {
    return new MainViewModel(pendingActionRepository, isUserSignedIn, isPermissionGrantedUseCase);
  }
}
