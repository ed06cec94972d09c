/*
 * Dagger Factory for DispatcherProvider. get forwards to the static providesDispatcherProvider,
 * which calls UseCaseModule.INSTANCE and turns a null result into an exception. Having no
 * dependencies, the factory is one shared instance that is created lazily through InstanceHolder.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.core.dispatcher.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesDispatcherProviderFactory implements Factory<DispatcherProvider> {
  @Override
  public DispatcherProvider get() {
    return providesDispatcherProvider();
  }

  public static UseCaseModule_ProvidesDispatcherProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DispatcherProvider providesDispatcherProvider() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providesDispatcherProvider());
  }

  private static final class InstanceHolder {
    private static final UseCaseModule_ProvidesDispatcherProviderFactory INSTANCE = new UseCaseModule_ProvidesDispatcherProviderFactory();
  }
}
