/*
 * Tests the main screen's updates feed against the stub server: loading, categories, paging,
 * likes, gating of guests and non-members, links, pushes, error recovery and observer cleanup. A
 * post is found by a text it shows; its like button, count and media are then looked up inside
 * that post's view. Several tests change server.feed under its lock mid-test, so the app's next
 * request is refused or misses data, then check what the screen shows. Signed-in tests pick user 2
 * or 3 for the server records involved.
 */
package com.jalverel.helpontour

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalverel.helpontour.Components.LoadingCell
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.Modules.Updates.viewModel.MasterUpdatesViewModel
import com.jalverel.helpontour.Modules.Updates.views.UpdatesPostView
import com.jalverel.helpontour.Modules.VideoPlayer.ExoPlayerActivity
import com.jalverel.helpontour.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** On the device's screen, which shows two posts. */
@Config(qualifiers = "w411dp-h891dp")
class FeedTest : AppTest() {

    /** The post on the screen that shows [text]. */
    private fun post(text: String) = shown().filterIsInstance<UpdatesPostView>().first { p -> host.views(p).any { it.isShown && (it as? TextView)?.text?.toString() == text } }

    /**
     * The view inside the post whose content description is "Like".
     */
    private fun likeButton(text: String) = host.views(post(text)).first { it.contentDescription == "Like" }

    /**
     * The count is the single TextView inside the like button; single throws if there is not
     * exactly one.
     */
    private fun likes(text: String) = host.views(likeButton(text)).filterIsInstance<TextView>().single().text.toString()

    /**
     * The first ImageView in the post's single ViewPager, its media gallery.
     */
    private fun media(text: String) = host.views(post(text)).filterIsInstance<ViewPager>().single().let { host.views(it) }.filterIsInstance<ImageView>().first()

    /**
     * At most 10 scrolls, each followed by up to 1 s of settling, stopping once the text shows. It
     * asserts nothing; callers check the result.
     */
    private fun scrollTo(text: String) = repeat(10) { if (text !in host.texts()) { host.scroll(); host.settle(1000) } }

    @Test
    fun theUpdatesTabShowsTheServersPosts() {
        startMain(signedIn = true)
        // The post's text embeds the stub server's URL, so its link leads back to that server.
        assertTrue(settleOn("The winter tour is on sale: ${server.url}tour"))
        assertTrue(host.texts().containsAll(listOf("Latest", "Videos", "Tour diary", "Featured", "Rehearsal last night.")))
    }

    @Test
    fun aCategoryShowsItsPostsAndTheNextPageLoadsAtTheEndOfTheList() {
        // Checks three categories in turn: Tour diary is empty, Videos holds the rehearsal post
        // without "Studio day.", and Latest holds both.
        startMain(signedIn = true)
        settleOn("Rehearsal last night.")
        host.tap("Tour diary")
        assertTrue(settleOn(app.getString(R.string.updates_no_posts)))
        host.tap("Videos")
        assertTrue(settleOn("Rehearsal last night."))
        assertFalse("Studio day." in host.texts())
        host.tap("Latest")
        settleOn("Studio day.")
        // Four posts a page: the last one is on the second
        scrollTo("Hello from the road.")
        assertTrue("Hello from the road." in host.texts())
        // No loading cell may remain once the last page has loaded.
        assertTrue(shown().none { it is LoadingCell })
    }

    @Test
    fun aLikeShowsAtOnceIsStoredAndTakenBackWhenTheServerRefusesIt() {
        startMain(signedIn = true, userId = 2)
        settleOn("Rehearsal last night.")
        // The feed loads again on resume, and a reload drops a like still pending: the user waits for it
        host.settle(2000)
        // Whether the server holds user 2's like of the post with id [postId].
        fun stored(postId: Int) = synchronized(server.feed) { server.feed.likes.any { it.userId == 2 && it.likableId == postId } }

        host.click(likeButton("Rehearsal last night."))
        // The count must read 1 within 5 s; the server record is then checked separately.
        assertTrue(host.settle(5000) { likes("Rehearsal last night.") == "1" })
        assertTrue(host.settle(5000) { stored(2) })
        // Half a second before the unlike, so it is not sent while the like is still in flight.
        host.settle(500)
        host.click(likeButton("Rehearsal last night."))
        assertTrue(host.settle(5000) { likes("Rehearsal last night.") == "0" })
        assertTrue(host.settle(5000) { !stored(2) })

        // An unlike of a like the server no longer has counts as done
        synchronized(server.feed) { server.feed.likes.removeIf { it.userId == 2 } }
        host.settle(500)
        host.click(likeButton("The winter tour is on sale: ${server.url}tour"))
        host.settle(2000)
        // Read once after a fixed 2 s wait rather than settled.
        assertEquals("1", likes("The winter tour is on sale: ${server.url}tour"))

        // With post 2 gone, the server refuses the like. The error shows and the optimistic count
        // returns to 0.
        synchronized(server.feed) { server.feed.posts.removeIf { it.id == 2 } }
        host.click(likeButton("Rehearsal last night."))
        assertTrue(settleOn("No post 2"))
        assertEquals("0", likes("Rehearsal last night."))
    }

    @Test
    fun aGuestIsAskedToSignUpToLikeOrOpenALockedPost() {
        startMain(signedIn = false)
        settleOn("Rehearsal last night.")
        host.click(likeButton("Rehearsal last night."))
        // The guest's like is not sent; the sign-up alert shows instead.
        assertTrue(settleOn("Signup required"))
        host.tap("Cancel")
        scrollTo("Members only")
        // Tapping the locked post's media asks for sign-up too. Sign up then opens LoginActivity.
        host.click(media("Members only"))
        assertTrue(settleOn("Signup required"))
        host.tap("Sign up")
        assertTrue(settleOn(LoginActivity::class.java))
    }

    @Test
    fun aNonMembersTapOnALockedPostOpensTheWebStore() {
        startMain(signedIn = true, userId = 3)
        settleOn("Rehearsal last night.")
        scrollTo("Members only")
        // User 3 is not shown the locked post's text.
        assertFalse("The new demo, for members first." in host.texts())
        host.tap("updates_locked_text_image")
        // The tap opens the join page on the stub server; its text is awaited in the form "<page
        // url>".
        assertTrue(settleOn("<page ${server.url}join>"))
    }

    @Test
    fun aPostsLinksOpenTheBrowserTheVideoPlayerAndTheAuthorsProfile() {
        startMain(signedIn = true, userId = 3)
        settleOn("Rehearsal last night.")
        host.tap("${server.url}tour")
        assertTrue(settleOn("<page ${server.url}tour>"))
        host.back()
        settleOn("Rehearsal last night.")
        host.click(media("Rehearsal last night."))
        // The player must receive the media URL in its "link" extra.
        assertTrue(settleOn(ExoPlayerActivity::class.java))
        assertEquals("${server.url}media/rehearsal.mp4", host.top!!.intent.getStringExtra("link"))
        host.back()
        settleOn("Rehearsal last night.")
        host.tap("Community")
        settleOn("First show tonight, who else is going?")
        // Tapping the author's name opens the profile that shows the name "Sam".
        host.tap("sam")
        assertTrue(settleOn("Sam"))
    }

    @Test
    fun aFeedPostPushOpensTheUpdatesTabAtThatPost() {
        startMain(signedIn = true)
        host.tap("Community")
        settleOn("Board")
        // The app is running, so MainActivity's receiver asks first; "Show" is the answer that
        // opens the post.
        host.push("New photos", "From Berlin", mapOf("type" to "feed_post", "post_id" to "4"))
        settleOn("Show")
        host.tap("Show")
        assertTrue(settleOn("Thank you Berlin!"))
        // A visible rect means the post was scrolled into view, not just loaded.
        assertTrue(post("Thank you Berlin!").getGlobalVisibleRect(Rect()))
        // The bar's destination listener must check the updates tab even though the push, not a
        // tab tap, opened it.
        assertEquals(R.id.updates_dest, host.top!!.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
    }

    @Test
    fun afterAFailedReloadTheNextPageStillLoads() {
        startMain(signedIn = false)
        settleOn("Studio day.")
        // Lets the first load finish before the server goes down.
        host.settle(2000)
        server.shutdown()
        host.tap("Latest")
        // The failed reload shows an alert; a new server on the same port is up before OK is
        // tapped.
        assertTrue(settleOn("OK"))
        server = StubServer(port, settings = serverSettings).apply { start() }
        host.tap("OK")
        // Paging must still reach the last post after the failure, with no loading cell left.
        scrollTo("Hello from the road.")
        assertTrue("Hello from the road." in host.texts())
        assertTrue(shown().none { it is LoadingCell })
    }

    @Test
    fun aClosedFeedNoLongerWatchesTheLivestream() {
        startMain(signedIn = true)
        settleOn("Rehearsal last night.")
        val repository = (host.top as MainActivity).currentLivestreamRepository!!
        // The observer count before the community feed opens. It must be the same after that feed
        // is closed.
        val before = repository.countObservers()
        host.tap("Community")
        settleOn("First show tonight, who else is going?")
        host.back()
        settleOn("Rehearsal last night.")
        host.settle(1000)
        assertEquals(before, repository.countObservers())
    }

    @Test
    fun aFeedLeftForAnotherCategoryIsNoLongerObserved() {
        startMain(signedIn = true)
        settleOn("Rehearsal last night.")
        // The same key returns the instance the app stores in this activity, so the test sees the
        // feed the app uses.
        val master = ViewModelProvider(host.top as MainActivity).get("UpdatesFeed", MasterUpdatesViewModel::class.java)
        val latest = master.activeFeed.value!!
        host.tap("Videos")
        settleOn("Rehearsal last night.")
        host.settle(1000)
        // The feed left for Videos must keep no observers on either of its streams.
        assertFalse(latest.navigator.hasObservers())
        assertFalse(latest.isActivityIndicatorVisible.hasObservers())
    }
}
