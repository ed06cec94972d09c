/*
 * Dagger Factory for ArtistConfigurationRequest. get calls the static
 * providesArtistConfigurationRequest, which asks RequestModule.INSTANCE and throws if it returns
 * null. With no dependencies to hold, create always returns the same instance, built the first
 * time InstanceHolder is touched.
 */
package com.jalverel.helpontour.di;

import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestModule_ProvidesArtistConfigurationRequestFactory implements Factory<ArtistConfigurationRequest> {
  @Override
  public ArtistConfigurationRequest get() {
    return providesArtistConfigurationRequest();
  }

  public static RequestModule_ProvidesArtistConfigurationRequestFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArtistConfigurationRequest providesArtistConfigurationRequest() {
    return Preconditions.checkNotNullFromProvides(RequestModule.INSTANCE.providesArtistConfigurationRequest());
  }

  private static final class InstanceHolder {
    private static final RequestModule_ProvidesArtistConfigurationRequestFactory INSTANCE = new RequestModule_ProvidesArtistConfigurationRequestFactory();
  }
}
