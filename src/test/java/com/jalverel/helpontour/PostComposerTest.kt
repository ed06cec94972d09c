package com.jalverel.helpontour

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Only members may write posts (config.yaml); Alex is one. */
@Config(qualifiers = "w411dp-h891dp")
class PostComposerTest : AppTest() {
    private fun openComposer(signedIn: Boolean = true, userId: Int = 1) {
        startMain(signedIn, userId)
        host.tap("Community")
        settleOn("Write a post")
        host.tap("Write a post")
    }

    private fun write(text: String) {
        assertTrue(settleOn("[What\u2019s up?]"))
        host.type("What\u2019s up?", text)
    }

    /** The gallery hands back a picture. */
    private fun pickFromGallery() {
        host.tap("Add photo")
        settleOn("Choose from gallery")
        host.tap("Choose from gallery")
        assertTrue(host.settle(5000) { host.outside.any { it.action == Intent.ACTION_PICK } })
        val picture = Uri.parse("content://gallery/images/3")
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(app.contentResolver).registerInputStream(picture, ByteArrayInputStream(png.toByteArray()))
        shadowOf(host.top).receiveResult(host.outside.last { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK, Intent().setData(picture))
        assertTrue(settleOn("Replace Photo"))
    }

    @Test
    fun aPostWithTextAndAPictureFromTheGalleryShowsFirstOnTheBoard() {
        openComposer()
        write("Soundcheck done!")
        pickFromGallery()
        host.tap("Post")
        assertTrue(settleOn("First show tonight, who else is going?"))
        val post = synchronized(server.feed) { server.feed.postsOf(4)!!.first() }
        assertEquals(listOf("Soundcheck done!", 1), listOf(post.comment, post.authorId))
        assertEquals(1, post.media!!.size)
        assertTrue(settleOn("Soundcheck done!"))
        assertTrue(host.texts().indexOf("Soundcheck done!") < host.texts().indexOf("First show tonight, who else is going?"))
    }

    @Test
    fun aGuestIsAskedToSignUpAndANonMemberIsSentToTheWebStore() {
        openComposer(signedIn = false)
        assertTrue(settleOn("Signup required"))
        host.tap("Sign up")
        assertTrue(settleOn(LoginActivity::class.java))

        openComposer(userId = 3)
        assertTrue(settleOn("<page ${server.url}join>"))
    }

    @Test
    fun aRemovedPictureIsNotSentAndAFailedPostKeepsItsText() {
        openComposer()
        write("Who has a spare ticket?")
        pickFromGallery()
        host.tap("Remove")
        assertTrue(settleOn("Add photo"))
        host.tap("Post")
        assertTrue(settleOn("Who has a spare ticket?"))
        assertEquals(emptyList<Any>(), synchronized(server.feed) { server.feed.postsOf(4)!!.first().media })

        host.tap("Write a post")
        write("Anyone at the Berlin show?")
        server.shutdown()
        host.tap("Post")
        assertTrue(settleOn("OK"))
        host.tap("OK")
        assertTrue("[Anyone at the Berlin show?]" in host.texts())
    }
}
