/*
 * Flags a fragment exposes for handling rotation and landscape status-bar visibility.
 */
package com.jalverel.helpontour.interfaces

interface ManagableFragment {
    val shouldBeRecreatedOnRotation: Boolean
    val shouldHideStatusBarInLandscapeMode: Boolean
}
