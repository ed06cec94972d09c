/*
 * Tests the notification centre opened from the central menu and the handling of pushes, both
 * while the app runs and when a push starts it. The read-state test depends on timing: only rows
 * shown whole for three seconds count as read. The web-tabs setting makes a tour push open a web
 * page, which shows(page) waits for. The observer test, like the one in MainTest, compares counts
 * before and after repeated openings.
 */
package com.jalverel.helpontour

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalverel.helpontour.Models.Notification
import com.jalverel.helpontour.presentation.main.MainActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationsTest : AppTest() {
    // The tour pushes open the web tour tab
    override val serverSettings get() = mapOf("tabs" to "web")

    /**
     * A getter, so each use reads the repository the app holds at that moment rather than one
     * captured when the test object was built.
     */
    private val repository get() = App.notificationsManager.notificationsRepository

    /**
     * The in-app browser's page appears in host.texts() as "<page url>". The result is returned
     * and not asserted, so callers can check either that the page shows or that it does not.
     */
    private fun shows(page: String) = host.settle(5000) { "<page ${server.url}$page>" in host.texts() }

    /** Opens the notification centre from the menu. */
    private fun openNotifications() {
        startMain(signedIn = true)
        host.tap("central_button")
        settleOn("Notifications")
        host.tap("Notifications")
        assertTrue(settleOn("Merch drop"))
    }

    @Test
    fun aNotificationsLinkOpensInTheInAppBrowser() {
        openNotifications()
        host.tap("Merch drop")
        assertTrue(host.settle(5000) { "<page ${server.url}shop>" in host.texts() && "Merch drop" !in host.texts() })
    }

    @Test
    fun onlyRowsFullyShownForThreeSecondsAreMarkedRead() {
        openNotifications()
        // The states come back in the repository's order, which matches the rows from top to
        // bottom.
        fun readStates() = repository.notifications!!.map { repository.isMarkedAsRead(it) }
        // The small test screen shows two rows whole and the third in part
        assertTrue(host.settle(8000) { readStates() == listOf(true, true, false) })
        // The extra wait shows that the partly visible third row never becomes read, however long
        // it stays on screen.
        host.settle(2000)
        assertEquals(listOf(true, true, false), readStates())
    }

    @Test
    fun whatWasSentBeforeSigningInCountsAsRead() {
        startSignedOut()
        host.tap("Sign in")
        settleOn("[Password]")
        host.type("E-mail or username", "alex")
        host.type("Password", "secret123")
        host.tap("Sign in")
        assertTrue(settleOn(MainActivity::class.java))
        // The three notifications the stub server sends were all dated before this sign-in, so
        // none of them counts as unread.
        assertTrue(host.settle(5000) { repository.notifications?.size == 3 })
        assertFalse(repository.hasUnreanNotifications)
    }

    @Test
    fun aPushWhileTheAppRunsAsksBeforeOpeningItsLink() {
        startMain(signedIn = true)
        host.push("New dates", "Three new shows", mapOf("type" to "tour_dates"))
        assertTrue(settleOn("Three new shows"))
        // shows() returns false once its wait runs out, so this asserts that the link stays closed
        // until the user taps Show.
        assertFalse(shows("tour"))
        host.tap("Show")
        assertTrue(shows("tour"))
        // With web tabs, the tour push selects the web tour destination, not the native one that
        // TourTest expects.
        assertEquals(R.id.tour_web_dest, host.top!!.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
    }

    @Test
    fun aPushThatStartedTheAppOpensItsLinkAtOnce() {
        // The extras are what a tapped push hands to the activity, so the link opens without
        // asking.
        startMain(signedIn = true, extras = mapOf("notificationTitle" to "New dates", "type" to "tour_dates"))
        assertTrue(shows("tour"))
    }

    @Test
    fun aRowOpensItsOwnNotificationWhenOneWithoutTextComesFirst() {
        openNotifications()
        host.settle(1000)
        // Prepending a notification that has no text shifts every row down by one. Tapping Merch
        // drop must still open that notification's own shop link.
        repository.notifications = listOf(Notification(id = 9, title = "Draft", sentAt = Date())) + repository.notifications!!
        host.settle(1000)
        host.tap("Merch drop")
        assertTrue(host.settle(5000) { "<page ${server.url}shop>" in host.texts() && "Merch drop" !in host.texts() })
    }

    @Test
    fun aClosedNotificationCentreNoLongerListens() {
        startMain(signedIn = true)
        host.settle(1000)
        // Taken after the settle so that observers added during start-up are already in the
        // baseline.
        val before = repository.countObservers()
        repeat(2) {
            host.tap("central_button")
            settleOn("Notifications")
            host.tap("Notifications")
            assertTrue(settleOn("Merch drop"))
            host.back()
            assertTrue(host.settle(5000) { "Merch drop" !in host.texts() })
        }
        host.settle(1000)
        assertEquals(before, repository.countObservers())
    }
}
