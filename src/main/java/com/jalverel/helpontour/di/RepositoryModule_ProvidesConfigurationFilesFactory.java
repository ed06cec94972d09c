/*
 * Dagger Factory for ConfigurationFiles. get forwards to the static providesConfigurationFiles,
 * which calls RepositoryModule.INSTANCE and rejects a null result with an exception. Because the
 * factory needs no inputs, create returns a single shared instance that is initialised lazily
 * through InstanceHolder.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.Data.memory.ConfigurationFiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesConfigurationFilesFactory implements Factory<ConfigurationFiles> {
  @Override
  public ConfigurationFiles get() {
    return providesConfigurationFiles();
  }

  public static RepositoryModule_ProvidesConfigurationFilesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigurationFiles providesConfigurationFiles() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesConfigurationFiles());
  }

  private static final class InstanceHolder {
    private static final RepositoryModule_ProvidesConfigurationFilesFactory INSTANCE = new RepositoryModule_ProvidesConfigurationFilesFactory();
  }
}
