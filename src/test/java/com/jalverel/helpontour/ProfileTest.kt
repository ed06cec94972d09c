/*
 * Tests the profile screen opened from the central menu, for alex (user 1) and for a guest. Each
 * edit is made through the screen's own dialogs or pickers, and the test then reads the stub
 * server's store to confirm the change arrived. The screen's buttons, account deletion and the
 * guest's reduced item list are covered too.
 */
package com.jalverel.helpontour

import android.content.Intent
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.findRoot
import java.io.File

class ProfileTest : AppTest() {

    /** Opens the profile from the central button's menu, signed in as user 1 (alex) or as a guest. */
    private fun openProfile(signedIn: Boolean = true) {
        startMain(signedIn)
        host.tap("central_button")
        settleOn("Profile")
        host.tap("Profile")
        // "Sign out" appears only for a signed-in user and "Join" only for a guest, so each text
        // shows which variant loaded.
        assertTrue(settleOn(if (signedIn) "Sign out" else "Join"))
    }

    @Test
    fun theMenuOpensTheProfileWhereAnAttributeIsChanged() {
        openProfile()
        host.tap("First name")
        settleOn("Your first name")
        host.type("First name", "Jo")
        host.tap("Save")
        assertTrue(settleOn("Jo"))
        // Checked on the server as well as on screen, so a change that shows locally but was never
        // saved would fail.
        assertEquals("Jo", server.store.user(1)!!.firstName)
    }

    @Test
    fun aPasswordChangeNeedsTheCurrentPassword() {
        openProfile()
        host.tap("Password")
        settleOn("Change password")
        host.type("Current password", "wrong1")
        host.type("New password", "newpass1")
        host.type("Confirm new password", "newpass1")
        host.tap("Save")
        // The server rejects a wrong current password with an error on that field. Only that field
        // is then retyped, since the new password fields keep their values.
        assertTrue(settleOn("is incorrect"))
        host.type("Current password", "secret123")
        host.tap("Save")
        assertTrue(settleOn("Sign out"))
        // checkLogin returning a user means the new password now signs in on the server.
        assertNotNull(server.store.checkLogin("alex", "newpass1"))
    }

    @Test
    fun aCountryChosenInThePickerIsSaved() {
        openProfile()
        host.tap("Country")
        // The list opens at the user's country (United States)
        settleOn("\uD83C\uDDFA\uD83C\uDDFE Uruguay")
        host.tap("\uD83C\uDDFA\uD83C\uDDFE Uruguay")
        assertTrue(host.settle(5000) { server.store.user(1)!!.countryCode == "UY" })
    }

    @Test
    fun aPictureFromTheGalleryBecomesTheAvatar() {
        openProfile()
        addPhoto("Choose from gallery")
        // The gallery answers with a picture
        assertTrue(asked(Intent.ACTION_PICK))
        assertTrue(host.pick(File(findRoot(), "stubs/server/media/crowd.png")))
        // Both the uploaded image and the user's avatar URL must be set, which shows that the
        // upload was stored and also linked to the account.
        assertTrue(host.settle(10_000) { server.store.avatars[1] != null && server.store.user(1)!!.avatarUrl != null })
    }

    @Test
    fun theProfileButtonsOpenThePublicProfileAndTheLiveChat() {
        openProfile()
        host.tap("My public profile")
        // The public profile shows the username and the first name, which differ only in case.
        assertTrue(settleOn("alex"))
        assertTrue(settleOn("Alex"))
        host.back()
        assertTrue(settleOn("Live chat"))
        host.tap("Live chat")
        // "Close" appears only once the live chat has opened.
        assertTrue(settleOn("Close"))
    }

    @Test
    fun deletingTheAccountSignsOut() {
        openProfile()
        host.tap("Delete account")
        settleOn("Delete your account?")
        host.tap("Delete")
        assertTrue(settleOn(LoginActivity::class.java))
        // The account is gone from the server, not just signed out locally.
        assertNull(server.store.user(1))
    }

    @Test
    fun aGuestSeesTheAnonymousItems() {
        openProfile(signedIn = false)
        assertFalse("Sign out" in host.texts())
    }
}
