/*
 * Dagger Factory for IsUserSignedIn. get and the static providesIsUserSignedIn both delegate to
 * UseCaseModule.INSTANCE and throw if it returns null. With no dependencies, create returns a
 * single shared instance that is lazily initialised in InstanceHolder.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvidesIsUserSignedInFactory implements Factory<IsUserSignedIn> {
  @Override
  public IsUserSignedIn get() {
    return providesIsUserSignedIn();
  }

  public static UseCaseModule_ProvidesIsUserSignedInFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IsUserSignedIn providesIsUserSignedIn() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.providesIsUserSignedIn());
  }

  private static final class InstanceHolder {
    private static final UseCaseModule_ProvidesIsUserSignedInFactory INSTANCE = new UseCaseModule_ProvidesIsUserSignedInFactory();
  }
}
