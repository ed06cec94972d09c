/*
 * Builds HomeViewModel instances for Dagger: get() asks the stored provider for a
 * ConfigurationFiles and hands it to newInstance, which calls the constructor.
 */
package com.jalverel.helpontour.Modules.Signup.home;

import com.jalverel.helpontour.Data.memory.ConfigurationFiles;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
/**
 * Queried on each get() call rather than once here, so every view model gets whatever the provider
 * returns at that moment.
 */
private final Provider<ConfigurationFiles> configurationFilesProvider;

public HomeViewModel_Factory(Provider<ConfigurationFiles> configurationFilesProvider) {
this.configurationFilesProvider = configurationFilesProvider;
}

@Override
public HomeViewModel get() {
return newInstance(configurationFilesProvider.get());
}

public static HomeViewModel_Factory create(
    Provider<ConfigurationFiles> configurationFilesProvider) {
return new HomeViewModel_Factory(configurationFilesProvider);
}

/**
 * Static entry point that bypasses the provider, for callers that already hold a
 * ConfigurationFiles.
 */
public static HomeViewModel newInstance(ConfigurationFiles configurationFiles) {
return new HomeViewModel(configurationFiles);
}
}
