/*
 * Dagger Factory for PendingActionRepository. Both get and the static providesActionRepository
 * delegate to RepositoryModule.INSTANCE, and checkNotNullFromProvides turns a null result into an
 * exception. Because the factory has no dependencies, create hands out one shared instance, held
 * in InstanceHolder and built on first use.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.Data.PendingActionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesActionRepositoryFactory implements Factory<PendingActionRepository> {
  @Override
  public PendingActionRepository get() {
    return providesActionRepository();
  }

  public static RepositoryModule_ProvidesActionRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingActionRepository providesActionRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesActionRepository());
  }

  private static final class InstanceHolder {
    private static final RepositoryModule_ProvidesActionRepositoryFactory INSTANCE = new RepositoryModule_ProvidesActionRepositoryFactory();
  }
}
