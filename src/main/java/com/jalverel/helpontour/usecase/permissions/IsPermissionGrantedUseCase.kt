/*
 * Checks synchronously whether one permission is currently granted.
 */
package com.jalverel.helpontour.usecase.permissions

interface IsPermissionGrantedUseCase {
    operator fun invoke(permission: Permission): Boolean
}
