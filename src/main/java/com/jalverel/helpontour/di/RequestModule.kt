/*
 * Binds the app and artist configuration request interfaces to their default implementations as
 * application-wide singletons, which RepositoryModule then injects into the configuration
 * repository.
 */
package com.jalverel.helpontour.di

import com.jalverel.helpontour.API.Requests.AppConfigurationRequest
import com.jalverel.helpontour.API.Requests.AppConfigurationRequestImpl
import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequest
import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequestImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object RequestModule {
    /**
     * Singleton scope means the repository and any other consumer share one request object.
     */
    @Provides
    @Singleton
    fun providesAppConfigurationRequest(): AppConfigurationRequest =
        AppConfigurationRequestImpl()

    @Provides
    @Singleton
    fun providesArtistConfigurationRequest(): ArtistConfigurationRequest =
        ArtistConfigurationRequestImpl()
}
