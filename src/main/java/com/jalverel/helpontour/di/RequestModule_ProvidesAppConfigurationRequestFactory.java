/*
 * Dagger Factory for AppConfigurationRequest. get and the static providesAppConfigurationRequest
 * both delegate to RequestModule.INSTANCE, and a null result throws via checkNotNullFromProvides.
 * Since there are no dependencies, create returns one shared instance, which is initialised lazily
 * in InstanceHolder.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.API.Requests.AppConfigurationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestModule_ProvidesAppConfigurationRequestFactory implements Factory<AppConfigurationRequest> {
  @Override
  public AppConfigurationRequest get() {
    return providesAppConfigurationRequest();
  }

  public static RequestModule_ProvidesAppConfigurationRequestFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppConfigurationRequest providesAppConfigurationRequest() {
    return Preconditions.checkNotNullFromProvides(RequestModule.INSTANCE.providesAppConfigurationRequest());
  }

  private static final class InstanceHolder {
    private static final RequestModule_ProvidesAppConfigurationRequestFactory INSTANCE = new RequestModule_ProvidesAppConfigurationRequestFactory();
  }
}
