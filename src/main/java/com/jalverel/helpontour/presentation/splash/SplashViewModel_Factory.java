/*
 * Builds SplashViewModel instances from four Providers. get() resolves the app configuration use
 * case, the artist configuration use case, the sign-in check and the dispatcher provider, in that
 * order, and passes them to newInstance, which calls the constructor. create wraps the Providers
 * once, and newInstance serves callers that already hold all four values.
 */
package com.jalverel.helpontour.presentation.splash;

import com.jalverel.helpontour.core.dispatcher.DispatcherProvider;
import com.jalverel.helpontour.domain.usecase.configuration.GetAppConfiguration;
import com.jalverel.helpontour.domain.usecase.configuration.GetArtistConfiguration;
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<GetAppConfiguration> getAppConfigurationProvider;

  private final Provider<GetArtistConfiguration> getArtistConfigurationProvider;

  private final Provider<IsUserSignedIn> isUserSignedInProvider;

  /**
   * This is the Provider wrapping a DispatcherProvider; get() unwraps it into the dispatchers
   * constructor argument.
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  public SplashViewModel_Factory(Provider<GetAppConfiguration> getAppConfigurationProvider,
      Provider<GetArtistConfiguration> getArtistConfigurationProvider,
      Provider<IsUserSignedIn> isUserSignedInProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.getAppConfigurationProvider = getAppConfigurationProvider;
    this.getArtistConfigurationProvider = getArtistConfigurationProvider;
    this.isUserSignedInProvider = isUserSignedInProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each call resolves all four Providers afresh before construction, so if any Provider throws,
    // no SplashViewModel is built and the remaining Providers after it are not asked.
    return newInstance(getAppConfigurationProvider.get(), getArtistConfigurationProvider.get(), isUserSignedInProvider.get(), dispatchersProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<GetAppConfiguration> getAppConfigurationProvider,
      Provider<GetArtistConfiguration> getArtistConfigurationProvider,
      Provider<IsUserSignedIn> isUserSignedInProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SplashViewModel_Factory(getAppConfigurationProvider, getArtistConfigurationProvider, isUserSignedInProvider, dispatchersProvider);
  }

  /**
   * The argument order matches the SplashViewModel constructor and the order used in get().
   */
  public static SplashViewModel newInstance(GetAppConfiguration getAppConfiguration,
      GetArtistConfiguration getArtistConfiguration, IsUserSignedIn isUserSignedIn,
      DispatcherProvider dispatchers) {
    return new SplashViewModel(getAppConfiguration, getArtistConfiguration, isUserSignedIn, dispatchers);
  }
}
