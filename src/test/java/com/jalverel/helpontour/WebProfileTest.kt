/*
 * Drives the app with the private profile served as a web page: each test reaches it through
 * openProfile, then taps its links and checks what settles on screen and, for edits, what the stub
 * server's store holds.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The private profile in Turbolinks mode: the user's web page, whose links open the app's screens. */
class WebProfileTest : AppTest() {
    /**
     * Same key that Device feeds from PRIVATE_PROFILE into the StubServer's settings.
     */
    override val serverSettings get() = mapOf("private-profile" to "turbolinks")

    /** Opens the menu's Profile, signed in as user 1 (alex). */
    private fun openProfile() {
        startMain(signedIn = true)
        host.tap("central_button")
        // Its result goes unchecked, and so does tap's Boolean, so a missing menu entry fails only
        // at the page assertion below.
        settleOn("Profile")
        host.tap("Profile")
        assertTrue(settleOn("<page ${server.url}fans/users/1/profile>"))
    }

    @Test
    fun theMenuOpensTheWebProfileWhoseEditLinkSavesOnTheServer() {
        openProfile()
        host.tap("First name: Alex")
        settleOn("Your first name")
        host.type("First name", "Jo")
        host.tap("Save")
        assertTrue(settleOn("First name: Jo"))
        // Checking the store as well as the screen makes an edit that shows but is never saved
        // fail; the !! throws if there is no user 1.
        assertEquals("Jo", server.store.user(1)!!.firstName)
    }

    @Test
    fun theWebProfileOutlivesARecreatedScreen() {
        openProfile()
        host.recreate()
        assertTrue(settleOn(MainActivity::class.java))
    }

    @Test
    fun pageLinksOpenThePickerWithItsOptionsTheBrowserAndSignOut() {
        openProfile()
        host.tap("Favourite song:")
        assertTrue(settleOn("Long Road Home"))
        assertTrue("Rock + Roll" in host.texts())
        host.tap("Long Road Home")
        assertTrue(settleOn("Favourite song: Long Road Home"))
        assertEquals("Long Road Home", server.store.user(1)!!.favoriteSong)
        host.tap("Tour dates")
        assertTrue(settleOn("<page ${server.url}tour>"))
        host.back()
        host.tap("Log out")
        assertTrue(settleOn(LoginActivity::class.java))
    }
}
