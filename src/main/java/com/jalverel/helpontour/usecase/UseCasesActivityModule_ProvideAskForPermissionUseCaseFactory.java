/*
 * Supplies AskForPermissionUseCase from the UseCasesActivityModule singleton. get() delegates to
 * the static provide method, which calls the module and checks the result for null. create returns
 * one shared stateless factory.
 */
package com.jalverel.helpontour.usecase;

import com.jalverel.helpontour.usecase.permissions.AskForPermissionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory implements Factory<AskForPermissionUseCase> {
  @Override
  public AskForPermissionUseCase get() {
    return provideAskForPermissionUseCase();
  }

  public static UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AskForPermissionUseCase provideAskForPermissionUseCase() {
    // checkNotNullFromProvides makes a null from the module fail here rather than reach an
    // injected field.
    return Preconditions.checkNotNullFromProvides(UseCasesActivityModule.INSTANCE.provideAskForPermissionUseCase());
  }

  /**
   * The nested holder delays building the shared factory until create is first called, and class
   * initialization guarantees it is built only once.
   */
  private static final class InstanceHolder {
    private static final UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory INSTANCE = new UseCasesActivityModule_ProvideAskForPermissionUseCaseFactory();
  }
}
