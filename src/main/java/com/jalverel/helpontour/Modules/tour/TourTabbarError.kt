/*
 * Two-state error value for the tour tab bar: no error, or unauthorized.
 */
package com.jalverel.helpontour.Modules.tour

sealed class TourTabbarError {
    object None: TourTabbarError()
    object Unauthorized: TourTabbarError()
}
