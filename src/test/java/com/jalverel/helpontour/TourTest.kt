/*
 * Tests the native Tour tab, which runs with the default tab settings: the list of dates by
 * section, the empty and error screens, event details and their links, presale codes, the in-app
 * browser's reload button and the tour push. startTour opens the tab and openEvent waits for an
 * event's date-and-place line. shows waits until every given text is on screen at once. Most cases
 * change the stub server's tour data or user before or during the run.
 */
package com.jalverel.helpontour

import android.content.ClipboardManager
import android.webkit.WebView
import android.widget.ImageButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TourTest : AppTest() {
    /** Starts on the main screen and opens the Tour tab. */
    private fun startTour(signedIn: Boolean, userId: Int = 1) {
        startMain(signedIn, userId)
        host.tap("Tour")
    }

    /**
     * Passes only when every given text appears on screen at the same time, and returns false if
     * that never happens within the wait.
     */
    private fun shows(vararg texts: String) = host.settle(10_000) { host.texts().containsAll(texts.toList()) }

    private fun openEvent(venue: String) {
        assertTrue(settleOn(venue))
        host.tap(venue)
        // Its date and place
        assertTrue(host.settle(10_000) { host.texts().any { " • " in it } })
    }

    @Test
    fun theTourTabShowsTheServersDatesBySection() {
        startTour(signedIn = false)
        assertTrue(shows("Europe", "North America", "Festivals", "Mar", "5", "Olympia", "Paris, France", "Columbiahalle"))
        // Radio City Music Hall belongs to North America, so it is absent while the first section,
        // Europe, is shown.
        assertFalse("Radio City Music Hall" in host.texts())
    }

    @Test
    fun aSectionSwitchLoadsThatSectionsDates() {
        startTour(signedIn = false)
        settleOn("Olympia")
        host.tap("North America")
        assertTrue(host.settle(10_000) { "Radio City Music Hall" in host.texts() && "Olympia" !in host.texts() })
    }

    @Test
    fun aTourWithNoDatesShowsTheEmptyScreen() {
        // Only the Festivals section is left, and it has no dates, so the empty screen shows.
        server.tour.sections.removeAll { it.title != "Festivals" }
        startTour(signedIn = false)
        assertTrue(shows("No tour dates planned", "Check back again later for updates."))
    }

    @Test
    fun aTourThatFailsToLoadShowsTheErrorAndTheEmptyScreen() {
        startMain(signedIn = false)
        // The server stops after the main screen has loaded, so only the tour request fails.
        server.shutdown()
        host.tap("Tour")
        assertTrue(settleOn("OK"))
        assertTrue(shows("No tour dates planned"))
    }

    @Test
    fun theBrowsersRightButtonReloadsItsFirstPage() {
        startTour(signedIn = true)
        openEvent("Olympia")
        host.tap("Tickets")
        assertTrue(shows("<page ${server.url}tickets/1>"))
        // The last WebView among the shown views is the in-app browser just opened over the event.
        val web = shown().filterIsInstance<WebView>().last()
        // Two pages further on, as links would take it
        web.loadUrl("${server.url}tickets/2")
        web.loadUrl("${server.url}tickets/3")
        // The top bar's right-hand button
        host.click(shown().filterIsInstance<ImageButton>().maxBy { IntArray(2).also(it::getLocationOnScreen)[0] })
        // The reload goes back to tickets/1, not to the page last shown, tickets/3.
        assertTrue(shows("<page ${server.url}tickets/1>"))
    }

    @Test
    fun anEventShowsItsDetailsAndItsNamedLinksOpen() {
        startTour(signedIn = true)
        openEvent("Olympia")
        // The line "Mar 5, 2027 • Paris, France" joins the date and the place. The three link
        // names come from the event's products.
        assertTrue(shows("Mar 5, 2027 • Paris, France", "Doors open at 19:00. All ages.", "Tickets", "Unlock presale code", "Fan club presale"))
        // An unavailable product gets no button
        assertFalse("VIP presale" in host.texts())
        host.tap("Tickets")
        assertTrue(shows("<page ${server.url}tickets/1>"))
    }

    @Test
    fun anEventThatFailsToLoadShowsAnErrorAndAWayBack() {
        startTour(signedIn = false)
        assertTrue(settleOn("Olympia"))
        host.tap("Olympia")
        // Gone once tapped: the tab's second load, at its start, could otherwise drop the row or reindex it first
        server.tour.events.removeAll { it.venue == "Olympia" }
        assertTrue(shows(app.getString(R.string.event_error_title), "OK"))
        host.tap("OK")
        host.tap("Back")
        // After going back, the list is reloaded without the removed event.
        assertTrue(host.settle(10_000) { "Columbiahalle" in host.texts() && "Olympia" !in host.texts() })
    }

    @Test
    fun aGuestIsAskedToSignUpForACode() {
        startTour(signedIn = false)
        openEvent("Olympia")
        host.tap("Unlock presale code")
        assertTrue(settleOn("Signup required"))
        host.tap("Sign up")
        assertTrue(settleOn(LoginActivity::class.java))
    }

    @Test
    fun aClaimThroughTheApiShowsTheCodeAndStoresItOnTheServer() {
        startTour(signedIn = true)
        openEvent("Olympia")
        host.tap("Unlock presale code")
        assertTrue(shows("Your presale code", "OLY-4821", "Tap to copy"))
        // The claimed code is stored on the server for user 1 as well as shown.
        assertEquals(listOf("OLY-4821"), server.tour.codes(1).map { it.value })
    }

    @Test
    fun tappingAHeldCodeCopiesIt() {
        // User 3 already holds the Radio City code, so the event shows the code itself rather than
        // the unlock button.
        startTour(signedIn = true, userId = 3)
        assertTrue(settleOn("North America"))
        host.tap("North America")
        openEvent("Radio City Music Hall")
        host.tap("RCM-5512")
        assertTrue(settleOn("Copied to clipboard"))
        // The copied text is the code itself, read back from the system clipboard.
        assertEquals("RCM-5512", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertTrue(host.settle(5000) { "Copied to clipboard" !in host.texts() })
    }

    @Test
    fun aBrowserClaimOpensItsLink() {
        startTour(signedIn = true)
        openEvent("Olympia")
        host.tap("Fan club presale")
        // host.outside holds the intents sent out of the app, so the claim link opened in an
        // outside browser.
        assertTrue(host.settle(10_000) { host.outside.any { it.dataString == "${server.url}products/2/claim" } })
    }

    @Test
    fun aTourDatesPushOpensTheNativeTour() {
        startMain(signedIn = true)
        host.tap("Shop")
        assertTrue(settleOn("<page ${server.url}shop>"))
        host.push("New dates", "Three new shows", mapOf("type" to "tour_dates"))
        assertTrue(settleOn("Show"))
        host.tap("Show")
        assertTrue(shows("Olympia", "Columbiahalle"))
        // Without the web-tabs setting the push selects the native tour fragment, unlike the web
        // destination in NotificationsTest.
        assertEquals(R.id.tourTabbarFragment, host.top!!.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
    }
}
