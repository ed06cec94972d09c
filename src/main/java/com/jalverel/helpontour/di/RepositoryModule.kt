/*
 * Registers singleton-scoped Hilt bindings for the configuration repository, the pending-action
 * repository and the configuration files, so each is built once per application component.
 */
package com.jalverel.helpontour.di

import android.content.Context

import com.jalverel.helpontour.API.Requests.AppConfigurationRequest
import com.jalverel.helpontour.API.Requests.ArtistConfigurationRequest
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.ConfigurationRepositoryImpl
import com.jalverel.helpontour.Data.PendingActionRepository
import com.jalverel.helpontour.Data.PendingActionRepositoryImpl
import com.jalverel.helpontour.Data.memory.ConfigurationFiles
import com.jalverel.helpontour.domain.repository.ConfigurationRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object RepositoryModule {
    /**
     * Combines the two injected request objects with the preferences repository and configuration
     * files read from static App fields rather than from the graph; whatever those fields hold
     * when this binding is first requested is kept for the singleton's whole lifetime.
     */
    @Provides
    @Singleton
    fun providesConfigurationRepository(
        appConfigurationRequest: AppConfigurationRequest,
        artistConfigurationRequest: ArtistConfigurationRequest,
        @ApplicationContext context: Context
    ): ConfigurationRepository = ConfigurationRepositoryImpl(
        appConfigurationRequest,
        artistConfigurationRequest,
        App.preferencesRepository,
        App.configurationFiles,
        context
    )

    @Provides
    @Singleton
    fun providesActionRepository(): PendingActionRepository = PendingActionRepositoryImpl()

    /**
     * Reads the same App.configurationFiles field that the repository binding above uses, so
     * injected consumers and the repository draw from one source.
     */
    @Provides
    @Singleton
    fun providesConfigurationFiles(): ConfigurationFiles =
        App.configurationFiles
}
