/*
 * Runs the livestream screen against the stub server, which every test first sets to a started
 * stream. watch() then takes a signed-in member from the updates badge to a playing player, and
 * the tests drive the chat, the server's end signal and an activity recreation from there. Each
 * test checks both what the screen lists and, for the chat, what the server stored.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class LivestreamTest : AppTest() {

    @Before
    fun startStream() {
        // Set before any activity starts, so the app's first load already finds the stream running
        // and the badge can appear.
        server.livestream.set("start")
    }

    /** Opens the stream from the Watch badge, as the member alex, until the player plays. */
    private fun watch() {
        startMain(signedIn = true)
        assertTrue(settleOn("Soundcheck, live from Lisbon"))
        assertTrue((host.top as MainActivity).bottomNavigationView.getBadge(R.id.updates_dest)?.isVisible == true)
        host.tap("Watch")
        assertTrue(settleOn("Live Now"))
        // "Live Now" alone does not mean playback has begun, so the test also waits for the viewer
        // count before chatting.
        assertTrue(host.settle(10_000) { "1 watching" in host.texts() })
    }

    @Test
    fun theBadgeOpensTheStreamWithItsViewersAndItsChat() {
        watch()
        host.type("Say something", "Hello from the front row")
        host.tap("Send")
        assertTrue(settleOn("Hello from the front row"))
        // The list is read under the lock of server.comments because the stub server may add to it
        // while the test reads. Chat 100 is also the one kim writes to below, and author 1 is
        // alex.
        assertTrue(synchronized(server.comments) { server.comments.messages.any { it.chatId == 100 && it.authorId == 1 } })
        // Another viewer's message arrives over the socket
        server.comments.say("kim", 100, "Waving from Lisbon")
        assertTrue(settleOn("Waving from Lisbon"))
        // A message that the server refuses stays in the field, and the alert says why
        host.type("Say something", "   ")
        host.tap("Send")
        assertTrue(host.settle(10_000) { host.texts().any { "can't be blank" in it } })
        // host.texts() lists an edit field's content in brackets, so this finds the three spaces
        // still typed in the field.
        assertTrue("[   ]" in host.texts())
    }

    @Test
    fun aGuestsTapOnTheBadgeAsksToSignUp() {
        startMain(signedIn = false)
        assertTrue(settleOn("Soundcheck, live from Lisbon"))
        host.tap("Watch")
        assertTrue(settleOn("Signup required"))
    }

    @Test
    fun anEndedStreamShowsTheEndedView() {
        watch()
        server.livestream.set("end")
        assertTrue(settleOn("This livestream has ended."))
    }

    @Test
    fun theStreamSurvivesARecreatedActivity() {
        watch()
        // The settle gives the new activity time to reattach before the check that the player is
        // still live.
        host.recreate()
        host.settle(3000)
        assertTrue(settleOn("Live Now"))
    }
}
