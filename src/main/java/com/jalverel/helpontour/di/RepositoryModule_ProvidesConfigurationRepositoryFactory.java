/*
 * Supplies a ConfigurationRepository. On each get call, it draws an AppConfigurationRequest, an
 * ArtistConfigurationRequest and a Context from their providers and passes them to
 * RepositoryModule.INSTANCE. Because it holds providers, create builds a new factory each time
 * instead of sharing a singleton. Whether repeated get calls yield the same repository depends on
 * the module and the providers, not on this class.
 */
package com.jalverel.helpontour.di;

import android.content.Context;

import com.jalverel.helpontour.API.Requests.AppConfigurationRequest;
import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequest;
import com.jalverel.helpontour.domain.repository.ConfigurationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private final Provider<AppConfigurationRequest> appConfigurationRequestProvider;

  private final Provider<ArtistConfigurationRequest> artistConfigurationRequestProvider;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvidesConfigurationRepositoryFactory(
      Provider<AppConfigurationRequest> appConfigurationRequestProvider,
      Provider<ArtistConfigurationRequest> artistConfigurationRequestProvider,
      Provider<Context> contextProvider) {
    this.appConfigurationRequestProvider = appConfigurationRequestProvider;
    this.artistConfigurationRequestProvider = artistConfigurationRequestProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigurationRepository get() {
    // Arguments are passed in declaration order: app request, artist request, then context. Each
    // provider is queried again on every call.
    return providesConfigurationRepository(appConfigurationRequestProvider.get(), artistConfigurationRequestProvider.get(), contextProvider.get());
  }

  public static RepositoryModule_ProvidesConfigurationRepositoryFactory create(
      Provider<AppConfigurationRequest> appConfigurationRequestProvider,
      Provider<ArtistConfigurationRequest> artistConfigurationRequestProvider,
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvidesConfigurationRepositoryFactory(appConfigurationRequestProvider, artistConfigurationRequestProvider, contextProvider);
  }

  public static ConfigurationRepository providesConfigurationRepository(
      AppConfigurationRequest appConfigurationRequest,
      ArtistConfigurationRequest artistConfigurationRequest, Context context) {
    // A null from the module method raises an exception here rather than being handed on to
    // dependents.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesConfigurationRepository(appConfigurationRequest, artistConfigurationRequest, context));
  }
}
