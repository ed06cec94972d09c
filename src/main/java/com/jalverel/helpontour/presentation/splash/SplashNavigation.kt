/*
 * The next screen after the splash: login (Sign) or main (Main).
 */
package com.jalverel.helpontour.presentation.splash

sealed class SplashNavigation {
    object Sign : SplashNavigation()
    object Main : SplashNavigation()
}
