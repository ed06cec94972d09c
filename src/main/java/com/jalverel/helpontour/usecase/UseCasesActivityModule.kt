/*
 * Binds AskForPermissionUseCase to AskForPermissionUseCaseImpl in the activity component. There is
 * no scope annotation, so each injection point receives a freshly constructed instance.
 */
package com.jalverel.helpontour.usecase

import com.jalverel.helpontour.usecase.permissions.AskForPermissionUseCase
import com.jalverel.helpontour.usecase.permissions.AskForPermissionUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@Module
@InstallIn(ActivityComponent::class)
object UseCasesActivityModule {

    @Provides
    fun provideAskForPermissionUseCase(): AskForPermissionUseCase {
        return AskForPermissionUseCaseImpl()
    }

}
