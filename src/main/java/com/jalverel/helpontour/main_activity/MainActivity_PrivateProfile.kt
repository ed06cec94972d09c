/*
 * Opens the private profile flow inside a fullscreen modal dialog.
 */
package com.jalverel.helpontour.main_activity

import com.jalverel.helpontour.ModalDialog.FullscreenModalDialogFragment
import com.jalverel.helpontour.Modules.Profile.ProfileFlowManager
import com.jalverel.helpontour.presentation.main.MainActivity

fun MainActivity.openPrivateProfile() {
    val manager = ProfileFlowManager(true, userRepository, this)
    val dialog = FullscreenModalDialogFragment()
    dialog.contentFragment = manager.getRootFragment()
    // Wired before show so the flow's close action dismisses this dialog.
    manager.onClose = { dialog.dismiss() }
    dialog.show(supportFragmentManager, "profile_modal")
}
