/*
 * Supplies an IsPermissionGrantedUseCase by taking a Context from its provider and passing it to
 * UseCaseModule.INSTANCE. A null result throws via checkNotNullFromProvides. Because the factory
 * wraps a provider, create builds a new factory each time rather than returning a shared one.
 */
package com.jalverel.helpontour.di;

import android.content.Context;

import com.jalverel.helpontour.usecase.permissions.IsPermissionGrantedUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_IsPermissionGrantedUseCaseFactory implements Factory<IsPermissionGrantedUseCase> {
  private final Provider<Context> contextProvider;

  public UseCaseModule_IsPermissionGrantedUseCaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IsPermissionGrantedUseCase get() {
    // The context is fetched from the provider on every get call rather than once when the factory
    // is built.
    return isPermissionGrantedUseCase(contextProvider.get());
  }

  public static UseCaseModule_IsPermissionGrantedUseCaseFactory create(
      Provider<Context> contextProvider) {
    return new UseCaseModule_IsPermissionGrantedUseCaseFactory(contextProvider);
  }

  public static IsPermissionGrantedUseCase isPermissionGrantedUseCase(Context context) {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.isPermissionGrantedUseCase(context));
  }
}
