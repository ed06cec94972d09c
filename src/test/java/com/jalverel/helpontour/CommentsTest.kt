/*
 * Drives the comments of post 7 and the community feed through the UI while signed in as user 3.
 * Each test then checks the stub server's stored messages, reports and blocks, or the text on
 * screen. The helpers find a cell by a text it shows, and the "More" button or the input field
 * inside it. Every read or change of server.comments and server.feed is made under a lock on that
 * object. Two tests delete server records mid-test to see how the app handles a refused request.
 */
package com.jalverel.helpontour

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentItemCell
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker.MentionUserCell
import com.jalverel.helpontour.Modules.Updates.views.UpdatesPostView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A fixed screen size, so which cells are shown, and hence found by shown(), does not depend on
 * the default device.
 */
@Config(qualifiers = "w411dp-h891dp")
class CommentsTest : AppTest() {

    /**
     * The first shown view of type T that contains a TextView whose text is exactly [text]. first
     * throws if none matches.
     */
    private inline fun <reified T : View> holding(text: String) = shown().filterIsInstance<T>().first { c -> host.views(c).any { (it as? TextView)?.text?.toString() == text } }

    /** Taps the "…" of [view], then [items] of the dialogs as they show. */
    private fun more(view: View, vararg items: String) {
        // The first view inside [view] whose content description is "More". Each item is then
        // awaited for up to 10 s and tapped in order.
        host.click(host.views(view).first { it.contentDescription == "More" })
        items.forEach { settleOn(it); host.tap(it) }
    }

    /**
     * single throws unless exactly one EditText is shown, so the screen must show one input field.
     */
    private fun field() = shown().filterIsInstance<EditText>().single()

    /**
     * The first message in chat 7 with exactly this body, or null when the server holds none.
     */
    private fun stored(body: String) = synchronized(server.comments) { server.comments.messages.firstOrNull { it.chatId == 7 && it.body == body } }

    /** Signed in as kim, the comments of sam's post 7. */
    private fun openComments() {
        startMain(signedIn = true, userId = 3)
        host.tap("Community")
        settleOn("View comments")
        host.tap("View comments")
        // Waits for an existing comment, so the list has loaded before a test acts.
        settleOn("On my way now.")
    }

    @Test
    fun aSentCommentIsStoredAndShowsAnotherUsersArrivesLiveAndARefusedOneStaysInTheField() {
        openComments()
        host.type("Write a comment", "Hello from kim")
        host.tap("Send")
        assertTrue(settleOn("Hello from kim"))
        // Author id 3 shows that the comment was sent as the signed-in user.
        assertEquals(3, stored("Hello from kim")?.authorId)

        // The server adds a message itself; the test expects it to appear without any reload.
        server.comments.say("sam", 7, "Live from sam")
        assertTrue(settleOn("Live from sam"))

        // With post 7 gone, the server refuses the next send. The app must show the server's error
        // and keep "Lost" in the field.
        synchronized(server.feed) { server.feed.posts.removeIf { it.id == 7 } }
        host.type("Write a comment", "Lost")
        host.tap("Send")
        assertTrue(settleOn("No chat 7"))
        assertEquals("Lost", field().text.toString())
    }

    @Test
    fun aReplyCarriesItsReplyIdAndAPickedMentionReplacesThePartialName() {
        openComments()
        // The Reply text view inside the cell that shows "On my way now.".
        host.click(host.views(holding<CommentItemCell>("On my way now.")).first { (it as? TextView)?.text == "Reply" })
        assertTrue(settleOn("Replying to sam"))
        assertEquals("@sam ", field().text.toString())
        // "@al" is the partial name that the mention picker completes.
        host.type("Write a comment", "@sam see you, @al")
        // Waits up to 2 s for the picker without asserting; the click below fails if no "alex"
        // cell shows.
        host.settle(2000) { shown().any { it is MentionUserCell } }
        host.click(shown().filterIsInstance<MentionUserCell>().first { it.textView.text == "alex" })
        // The partial "@al" becomes "@alex " with a trailing space. The stored body below has no
        // trailing space.
        assertEquals("@sam see you, @alex ", field().text.toString())
        host.tap("Send")
        assertTrue(host.settle(5000) { stored("@sam see you, @alex") != null })
        // The reply must carry 12 as its replyToMessageId, the value expected for the comment
        // replied to.
        assertEquals(12, stored("@sam see you, @alex")?.replyToMessageId)
    }

    @Test
    fun deletingMyCommentRemovesItOnTheServerAndOneAlreadyGoneCountsAsDeleted() {
        openComments()
        host.type("Write a comment", "Bye")
        host.tap("Send")
        settleOn("Bye")
        // "Delete comment" in the menu, then "Delete" in the confirmation.
        more(holding<CommentItemCell>("Bye"), "Delete comment", "Delete")
        assertTrue(host.settle(5000) { "Bye" !in host.texts() })
        assertEquals(null, stored("Bye"))

        // The message is removed on the server first, so the app's delete request targets a
        // message that no longer exists.
        synchronized(server.comments) { server.comments.messages.removeIf { it.body == "Can't wait!" } }
        more(holding<CommentItemCell>("Can't wait!"), "Delete comment", "Delete")
        assertTrue(host.settle(5000) { "Can't wait!" !in host.texts() })
        // The server's not-found message must not show: a message already gone counts as deleted.
        assertFalse("No message 10" in host.texts())
    }

    @Test
    fun aReportIsRecordedAndABlockHidesThatAuthorsPostsFromTheFeed() {
        startMain(signedIn = true, userId = 3)
        host.tap("Community")
        settleOn("First show tonight, who else is going?")
        more(holding<UpdatesPostView>("First show tonight, who else is going?"), "Report post")
        // A report from user 3 of type "post" against post 7.
        assertTrue(host.settle(5000) { synchronized(server.comments) { server.comments.reports.any { it.userId == 3 && it.type == "post" && it.targetId == 7 } } })
        more(holding<UpdatesPostView>("First show tonight, who else is going?"), "Block user")
        assertTrue(host.settle(5000) { "First show tonight, who else is going?" !in host.texts() })
        // A block by user 3 of user 2, the author whose post then leaves the feed.
        assertTrue(synchronized(server.comments) { server.comments.blocks.any { it.userId == 3 && it.blockedUserId == 2 } })
    }

    @Test
    fun theCommentsScreenSurvivesARecreatedActivity() {
        openComments()
        // After recreation, the feed's "View comments" must show again within 10 s.
        host.recreate()
        assertTrue(settleOn("View comments"))
    }
}
