/*
 * Checks the main screen's bottom bar and central menu, with the server set to serve web tabs. The
 * tests cover the bar's items, the page each web tab loads, what each menu item opens for guests
 * and members, and that a closed menu releases its repository observers. shownPage gathers the
 * views of every window and reads the URL of the last visible WebView, so it follows whichever tab
 * is on top.
 */
package com.jalverel.helpontour

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainTest : AppTest() {
    override val serverSettings get() = mapOf("tabs" to "web")

    private fun shownPage(): String? =
        host.windows().flatMap { host.views(it) }.filterIsInstance<WebView>().lastOrNull { it.isShown }?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun theBarShowsTheConfiguredTabsInOrderAroundTheCentralPlaceholder() {
        startMain(signedIn = false)
        val menu = host.top!!.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu
        // The empty title at index 1 is the placeholder that sits under the central button,
        // between Join and the other tabs.
        assertEquals(listOf("Join", "", "Tour", "Shop"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun aWebTabLoadsItsConfiguredPage() {
        startMain(signedIn = false)
        // Join is the first tab and is selected at start, so its page is shown without a tap.
        assertEquals("${server.url}join", shownPage())
        host.tap("Tour")
        assertTrue(host.settle(5000) { shownPage() == "${server.url}tour" })
    }

    @Test
    fun aMenuItemsResultReachesTheMainScreen() {
        startMain(signedIn = true)
        host.tap("central_button")
        assertTrue(settleOn("Tour dates"))
        host.tap("Tour dates")
        // The sheet is gone and the in-app browser shows the page over the Join tab
        assertTrue(host.settle(5000) { "<page ${server.url}tour>" in host.texts() && "Scanner" !in host.texts() })
    }

    @Test
    fun aClosedMenuStopsListeningToTheRepositories() {
        startMain(signedIn = true)
        // The baseline is taken after start-up, so only observers added by the menu can change it.
        // Two open-and-close rounds make a leak visible: with one observer left behind per
        // opening, the count would end at before + 2.
        val before = App.userRepository.countObservers()
        repeat(2) {
            host.tap("central_button")
            assertTrue(settleOn("Scanner"))
            host.back()
            assertTrue(host.settle(5000) { "Scanner" !in host.texts() })
        }
        // The pause lets any delayed detach finish before the count is compared.
        host.settle(1000)
        assertEquals(before, App.userRepository.countObservers())
    }

    @Test
    fun theArItemShowsTheComingSoonNotice() {
        startMain(signedIn = true)
        host.tap("central_button")
        settleOn("Scanner")
        host.tap("Scanner")
        assertTrue(settleOn(app.getString(R.string.ar_coming_soon)))
    }

    @Test
    fun theArItemAsksAGuestToSignUp() {
        startMain(signedIn = false)
        host.tap("central_button")
        settleOn("Scanner")
        host.tap("Scanner")
        assertTrue(settleOn("Signup required"))
    }

    @Test
    fun theMembershipLinkVerifiesTheEmailBeforeTheWebStore() {
        // The e-mail page appears for user 2, so the stub server holds that user's address as
        // unverified.
        startMain(signedIn = true, userId = 2)
        host.tap("central_button")
        settleOn("Become a member")
        host.tap("Become a member")
        assertTrue(settleOn("Check your e-mail"))
        host.tap("Send a new code")
        // The code exists on the stub server only once the app's request to send a new code has
        // reached it.
        host.settle(10_000) { server.store.verificationCode(2) != null }
        host.type("Verification code", server.store.verificationCode(2)!!)
        host.tap("Verify")
        // Two copies of the join page show that the store opened in the in-app browser over the
        // Join tab, which lists the same page.
        assertTrue(host.settle(10_000) { host.texts().count { it == "<page ${server.url}join>" } == 2 && "Verify" !in host.texts() })
    }

    @Test
    fun aGuestsMembershipTripResumesAfterSigningUp() {
        startMain(signedIn = false)
        host.tap("central_button")
        settleOn("Become a member")
        host.tap("Become a member")
        settleOn("Signup required")
        host.tap("Sign up")
        settleOn("Sign up")
        host.tap("Sign up")
        settleOn("Create account")
        host.type("Username", "robin")
        host.type("E-mail", "robin@example.com")
        host.type("Password", "secret123")
        host.type("Postal code", "75001")
        host.tap("I accept the terms of use and the privacy policy")
        host.tap("Create account")
        settleOn("Skip")
        host.tap("Skip")
        // Back on the main screen, the new and unverified member is asked to verify before the store
        assertTrue(settleOn(MainActivity::class.java))
        assertTrue(settleOn("Check your e-mail"))
    }
}
