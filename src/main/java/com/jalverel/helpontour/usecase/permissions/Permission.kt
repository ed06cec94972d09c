/*
 * Maps each supported permission to its Android manifest permission string.
 */
package com.jalverel.helpontour.usecase.permissions

enum class Permission(val value: String) {
    NOTIFICATIONS("android.permission.POST_NOTIFICATIONS")
}
