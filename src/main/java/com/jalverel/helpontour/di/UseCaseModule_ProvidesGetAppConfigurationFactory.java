/*
 * Supplies GetAppConfiguration by passing the ConfigurationRepository from its provider to
 * UseCaseModule.INSTANCE. A null result is rejected by checkNotNullFromProvides. The repository
 * dependency links this factory to the ConfigurationRepository factory through that provider, and
 * create builds a new factory for each provider it is given.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.domain.repository.ConfigurationRepository;
import com.jalverel.helpontour.domain.usecase.configuration.GetAppConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvidesGetAppConfigurationFactory implements Factory<GetAppConfiguration> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  public UseCaseModule_ProvidesGetAppConfigurationFactory(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
  }

  @Override
  public GetAppConfiguration get() {
    // The repository is requested from the provider on each get call, so any sharing of
    // repositories is decided by that provider.
    return providesGetAppConfiguration(configurationRepositoryProvider.get());
  }

  public static UseCaseModule_ProvidesGetAppConfigurationFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider) {
    return new UseCaseModule_ProvidesGetAppConfigurationFactory(configurationRepositoryProvider);
  }

  public static GetAppConfiguration providesGetAppConfiguration(
      ConfigurationRepository configurationRepository) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providesGetAppConfiguration(configurationRepository));
  }
}
