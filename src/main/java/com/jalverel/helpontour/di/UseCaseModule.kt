/*
 * Provides use-case and dispatcher bindings in the ViewModel component; none carries a scope
 * annotation, so Hilt builds a new instance at each injection point, while the
 * ConfigurationRepository they wrap stays an application singleton. The configuration use cases
 * delegate to that repository, the sign-in check reads App.credentialsStore directly, and the
 * permission check receives the application context.
 */
package com.jalverel.helpontour.di

import android.content.Context

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.dispatcher.DefaultDispatcherProvider
import com.jalverel.helpontour.core.dispatcher.DispatcherProvider
import com.jalverel.helpontour.domain.repository.ConfigurationRepository
import com.jalverel.helpontour.domain.usecase.configuration.GetAppConfiguration
import com.jalverel.helpontour.domain.usecase.configuration.GetAppConfigurationImpl
import com.jalverel.helpontour.domain.usecase.configuration.GetArtistConfiguration
import com.jalverel.helpontour.domain.usecase.configuration.GetArtistConfigurationImpl
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedInImpl
import com.jalverel.helpontour.usecase.permissions.IsPermissionGrantedUseCase
import com.jalverel.helpontour.usecase.permissions.IsPermissionGrantedUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@InstallIn(ViewModelComponent::class)
@Module
object UseCaseModule {
    @Provides
    fun providesGetAppConfiguration(configurationRepository: ConfigurationRepository): GetAppConfiguration =
        GetAppConfigurationImpl(configurationRepository)

    @Provides
    fun providesGetArtistConfiguration(configurationRepository: ConfigurationRepository): GetArtistConfiguration =
        GetArtistConfigurationImpl(configurationRepository)

    /**
     * Each request builds a new DefaultDispatcherProvider; since it holds no state, separate
     * instances behave alike.
     */
    @Provides
    fun providesDispatcherProvider(): DispatcherProvider =
        DefaultDispatcherProvider()

    /**
     * App.credentialsStore is read when the use case is created, not resolved through the graph.
     */
    @Provides
    fun providesIsUserSignedIn(): IsUserSignedIn =
        IsUserSignedInImpl(App.credentialsStore)

    /**
     * The use case receives the application context, never an activity context.
     */
    @Provides
    fun isPermissionGrantedUseCase(@ApplicationContext context: Context): IsPermissionGrantedUseCase =
        IsPermissionGrantedUseCaseImpl(context)
}
