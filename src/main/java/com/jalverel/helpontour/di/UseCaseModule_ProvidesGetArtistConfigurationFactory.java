/*
 * Supplies GetArtistConfiguration by handing the ConfigurationRepository from its provider to
 * UseCaseModule.INSTANCE. A null result throws via checkNotNullFromProvides. It depends on the
 * same repository type as the app configuration use case, and create wraps whatever provider it
 * receives in a fresh factory.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.domain.repository.ConfigurationRepository;
import com.jalverel.helpontour.domain.usecase.configuration.GetArtistConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvidesGetArtistConfigurationFactory implements Factory<GetArtistConfiguration> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public UseCaseModule_ProvidesGetArtistConfigurationFactory(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public GetArtistConfiguration get() {
    // The repository is drawn from the provider on every get call, so whether each use case gets a
    // distinct repository depends on that provider.
    return providesGetArtistConfiguration(configurationRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesGetArtistConfigurationFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new UseCaseModule_ProvidesGetArtistConfigurationFactory(configurationRepositoryProvider);
  }

  public static GetArtistConfiguration providesGetArtistConfiguration(
      ConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providesGetArtistConfiguration(configurationRepository));
  }
}
