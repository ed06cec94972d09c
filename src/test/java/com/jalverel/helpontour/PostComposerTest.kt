/*
 * Drives the post composer reached from the Community tab. The tests write a text, attach a
 * picture from the gallery or the camera, post it, and then check both the board on screen and the
 * post the stub server stored. The helpers run in order: openComposer opens the composer, write
 * waits for the empty text field and fills it, and pickFromGallery attaches a picture. The camera
 * tests also answer the notification permission first, so that the next permission request they
 * check is the camera's. Guests, non-members, empty posts and a server that is down each end at a
 * different screen or message.
 */
package com.jalverel.helpontour

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.findRoot
import java.io.File

/** Only members may write posts (config.yaml); Alex is one. */
@Config(qualifiers = "w411dp-h891dp")
class PostComposerTest : AppTest() {
    /** The main screen's request for notifications is answered first, as its dialog would be on a phone. */
    private fun openComposerAllowingNotifications() {
        openComposer()
        assertTrue(host.answerPermissions(true))
    }

    private fun openComposer(signedIn: Boolean = true, userId: Int = 1) {
        startMain(signedIn, userId)
        host.tap("Community")
        settleOn("Write a post")
        host.tap("Write a post")
    }

    private fun write(text: String) {
        // The bracketed hint, with its typographic apostrophe, is how the empty text field appears
        // in host.texts(). Waiting for it makes sure the composer is open before typing.
        assertTrue(settleOn("[What\u2019s up?]"))
        host.type("What\u2019s up?", text)
    }

    /** The gallery hands back a picture. */
    private fun pickFromGallery() {
        addPhoto("Choose from gallery")
        assertTrue(asked(Intent.ACTION_PICK))
        // findRoot() locates the project root, so the picture comes from the stub server's media
        // folder whatever directory the tests run from.
        assertTrue(host.pick(File(findRoot(), "stubs/server/media/crowd.png")))
        // The photo button changes its label once a picture is attached, which marks the upload
        // choice as done.
        assertTrue(settleOn("Replace Photo"))
    }

    @Test
    fun aPostWithTextAndAPictureFromTheGalleryShowsFirstOnTheBoard() {
        openComposer()
        write("Soundcheck done!")
        pickFromGallery()
        host.tap("Post")
        assertTrue(settleOn("First show tonight, who else is going?"))
        // The first entry in the stub's list for 4 is taken as the post just written. The lock
        // matches the one the server uses for its feed.
        val post = synchronized(server.feed) { server.feed.postsOf(4)!!.first() }
        assertEquals(listOf("Soundcheck done!", 1), listOf(post.comment, post.authorId))
        assertEquals(1, post.media!!.size)
        assertTrue(settleOn("Soundcheck done!"))
        // A smaller index in the screen's text list means the new post is listed above the
        // existing one.
        assertTrue(host.texts().indexOf("Soundcheck done!") < host.texts().indexOf("First show tonight, who else is going?"))
    }

    @Test
    fun aPhotoTakenWithTheCameraOnceAllowedIsPosted() {
        openComposerAllowingNotifications()
        write("Front row tonight")
        addPhoto("Take a photo")
        // The camera permission is asked for before any capture intent is sent. The capture only
        // follows once the permission is granted.
        assertTrue(asked(PackageManager.ACTION_REQUEST_PERMISSIONS))
        assertTrue(host.answerPermissions(true))
        assertTrue(asked(MediaStore.ACTION_IMAGE_CAPTURE))
        assertTrue(host.pick(File(findRoot(), "stubs/server/media/road.png")))
        assertTrue(settleOn("Replace Photo"))
        host.tap("Post")
        assertTrue(settleOn("Front row tonight"))
        assertEquals(1, synchronized(server.feed) { server.feed.postsOf(4)!!.first().media!!.size })
    }

    @Test
    fun afterARefusedCameraTheAppExplainsBeforeItAsksAgain() {
        openComposerAllowingNotifications()
        addPhoto("Take a photo")
        assertTrue(asked(PackageManager.ACTION_REQUEST_PERMISSIONS))
        assertTrue(host.answerPermissions(false))
        // A refusal ends the attempt: no capture intent goes out.
        assertFalse(asked(MediaStore.ACTION_IMAGE_CAPTURE))
        addPhoto("Take a photo")
        // After a refusal, a second tap shows the explanation first, and the system request only
        // comes after Allow.
        assertTrue(settleOn("Help On Tour needs the camera for augmented reality."))
        host.tap("Allow")
        assertTrue(asked(PackageManager.ACTION_REQUEST_PERMISSIONS))
        assertTrue(host.answerPermissions(true))
        assertTrue(asked(MediaStore.ACTION_IMAGE_CAPTURE))
    }

    @Test
    fun aGuestIsAskedToSignUpAndANonMemberIsSentToTheWebStore() {
        openComposer(signedIn = false)
        assertTrue(settleOn("Signup required"))
        host.tap("Sign up")
        assertTrue(settleOn(LoginActivity::class.java))

        // User 3 is signed in but has no membership, so instead of the composer the web store's
        // join page opens.
        openComposer(userId = 3)
        assertTrue(settleOn("<page ${server.url}join>"))
    }

    @Test
    fun aRemovedPictureIsNotSentAndARefusedOrFailedPostSaysWhy() {
        openComposer()
        write("Who has a spare ticket?")
        pickFromGallery()
        host.tap("Remove")
        assertTrue(settleOn("Add photo"))
        host.tap("Post")
        assertTrue(settleOn("Who has a spare ticket?"))
        // Removing the picture leaves the post with an empty media list rather than no list.
        assertEquals(emptyList<Any>(), synchronized(server.feed) { server.feed.postsOf(4)!!.first().media })

        host.tap("Write a post")
        write("")
        host.tap("Post")
        // An empty post is refused by the app itself with an alert, before any request is made.
        assertTrue(settleOn("A post needs a text or a picture"))
        host.tap("OK")
        write("Anyone at the Berlin show?")
        // With the server down the post fails, and after the alert is dismissed the typed text is
        // still in the field.
        server.shutdown()
        host.tap("Post")
        assertTrue(settleOn("OK"))
        host.tap("OK")
        assertTrue("[Anyone at the Berlin show?]" in host.texts())
    }
}
