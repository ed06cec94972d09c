/*
 * Hosts the updates feed inside its own toolbar navigation stack. onCreateView builds a bare
 * RelativeLayout with a fixed id. onViewCreated places a NavigationFragment into that layout
 * through the child fragment manager, then pushes an UpdatesFragment as the stack's root, built
 * from the feed type and post id arguments. The feed's callbacks either open the private profile
 * through the activity or push a post composer or comments screen onto the same stack, so those
 * screens open within this tab.
 */
package com.jalverel.helpontour.Modules.Updates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.CommentsFragment
import com.jalverel.helpontour.Modules.CommunityBoard.PostComposer.PostComposerFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.R
import com.jalverel.helpontour.main_activity.openPrivateProfile
import com.jalverel.helpontour.presentation.main.MainActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.relativeLayout

class UpdatesTabbarFragment : Fragment() {
    companion object {
        const val kFeedTypeArgument = "feed_type"
        const val kPostIdArgument = "kPostIdArgument"
    }

    /**
     * A fixed id, so the container id matches the layout built in onCreateView and a child
     * restored after the fragment is recreated finds it.
     */
    private val contentViewId = R.id.updates_tabbar_content
    /**
     * This is created once per fragment instance, so whenever the view is recreated, the same
     * navigation fragment is placed into the new container.
     */
    private val navFragment = ToolbarNavigation.NavigationFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return UpdatesTabbarFragmentUI().createView(AnkoContext.create(inflater.context, this, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .replace(contentViewId, navFragment)
            .commit()

        // Only the value community_board selects the community board; latest, any other string or
        // a missing argument gives the updates feed.
        val feedType = when (arguments?.getString(kFeedTypeArgument)) {
            "latest" -> UpdatesFragment.FeedType.UPDATES
            "community_board" -> UpdatesFragment.FeedType.COMMUNITY_BOARD
            else -> UpdatesFragment.FeedType.UPDATES
        }

        // Bundle.getInt returns 0 when the key is absent, so postId is null only when there are no
        // arguments at all; with arguments but no post id it is 0.
        val postId = arguments?.getInt(kPostIdArgument)

        val fragment = UpdatesFragment.create(feedType, postId)
        navFragment.pushRootFragment(fragment)

        // The profile callback does nothing when the hosting activity is not a MainActivity.
        fragment.onOpenPrivateProfile = {
            (activity as? MainActivity)?.openPrivateProfile()
        }

        fragment.onOpenPostComposer = {
            navFragment.push(PostComposerFragment())
        }

        fragment.onOpenComments = { chat: Chat ->
            navFragment.push(CommentsFragment.create(chat))
        }
    }

    /**
     * It is an inner class so the layout can read contentViewId and give the container the same id
     * that the transaction in onViewCreated targets.
     */
    private inner class UpdatesTabbarFragmentUI : AnkoComponent<UpdatesTabbarFragment> {
        override fun createView(ui: AnkoContext<UpdatesTabbarFragment>): RelativeLayout = with(ui) {
            relativeLayout {
                id = contentViewId
            }
        }
    }
}
