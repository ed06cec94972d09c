/*
 * Shows a paged feed of posts of one of two kinds, picked by the argument bundle that create
 * writes. In onCreate the fragment gets an activity-scoped master view model keyed by that kind
 * and builds the adapter; onCreateView then wraps that adapter in a FeedView, so onCreate must run
 * first. Whenever the master's active child view model changes, the fragment drops the old child's
 * LiveData observers and attaches to the new child, which then drives the posts, loading cell,
 * empty label, spinner, errors and navigation. Adapter taps go back to whichever child is active
 * at tap time, and sort changes go to the master. The fragment also observes the livestream
 * repository through java.util.Observer to keep a watch-livestream badge current.
 */
package com.jalverel.helpontour.Modules.Updates

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.API.Requests.BoardsCategoriesRequestImpl
import com.jalverel.helpontour.API.Requests.UpdatesCategoriesRequestImpl
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Extensions.observe
import com.jalverel.helpontour.Misc.userpolicy.UserPolicy
import com.jalverel.helpontour.ModalDialog.FullscreenModalDialogFragment
import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Models.Livestream
import com.jalverel.helpontour.Modules.Updates.viewModel.MasterUpdatesViewModel
import com.jalverel.helpontour.Modules.Updates.viewModel.MasterUpdatesViewModelFactory
import com.jalverel.helpontour.Modules.Updates.viewModel.UpdatesError
import com.jalverel.helpontour.Modules.Updates.viewModel.UpdatesViewModel
import com.jalverel.helpontour.Modules.Updates.views.FeedView
import com.jalverel.helpontour.Modules.Updates.views.UpdatesAdapter
import com.jalverel.helpontour.Modules.VideoPlayer.ExoPlayerActivity
import com.jalverel.helpontour.Modules.iap.IAPFlowManager
import com.jalverel.helpontour.Modules.iap.InAppPurchasesManager
import com.jalverel.helpontour.Modules.livestream.LivestreamFragment
import com.jalverel.helpontour.Modules.livestream.LivestreamRepository
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.main.MainActivity
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

class UpdatesFragment : ToolbarNavigation.NavigationChildFragment(), Observer {

    /**
     * raw is the value stored in the arguments bundle, and the feedType getter maps it back, so
     * the two values must stay distinct.
     */
    enum class FeedType(val raw: Int) {
        UPDATES(0),
        COMMUNITY_BOARD(1)
    }

    companion object {
        private const val feedTypeArgumentId = "feedTypeArgumentId"
        private const val scrollToPositionArgumentId = "scrollToPositionArgumentId"

        /**
         * The scroll target is written only when given, so onCreate can tell "no target" apart
         * from an id of 0 by checking containsKey.
         */
        fun create(feedType: FeedType = FeedType.UPDATES, scrollToPostWithId: Int? = null): UpdatesFragment {
            return UpdatesFragment().apply {
                arguments = Bundle().apply {
                    putInt(feedTypeArgumentId, feedType.raw)
                    if (scrollToPostWithId != null) {
                        putInt(scrollToPositionArgumentId, scrollToPostWithId)
                    }
                }
            }
        }
    }

    private lateinit var masterViewModel: MasterUpdatesViewModel
    var onOpenComments: ((Chat) -> Unit)? = null
    var onOpenPrivateProfile: () -> Unit = {}
    var onOpenPostComposer: () -> Unit = {}
    private var networkErrorDialog: android.app.AlertDialog? = null
    private lateinit var feedView: FeedView
    private lateinit var adapter: UpdatesAdapter
    /**
     * Kept so the next activeFeed emission can remove the observers this child received.
     */
    private var previousActiveViewModel: UpdatesViewModel? = null
    /**
     * Pending post to bring into view; it is cleared once scrolled to, or as soon as an empty post
     * list arrives.
     */
    private var scrollToPostWithId: Int? = null
    private val currentLivestreamRepository: LivestreamRepository?
        get() = (this.activity as? MainActivity)?.currentLivestreamRepository
    private val userPolicy = UserPolicy(App.userRepository)

    /**
     * A missing key reads as 0 and so resolves to UPDATES; with no arguments at all nothing
     * matches, and the elvis also yields UPDATES.
     */
    private val feedType: FeedType
        get() = FeedType.values().firstOrNull { it.raw == arguments?.getInt(feedTypeArgumentId) }
            ?: FeedType.UPDATES

    private val activeViewModel: UpdatesViewModel?
        get() = masterViewModel.activeFeed.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // containsKey is checked first because getInt would return 0 for an absent key, and 0
        // would then be taken as a real post id.
        scrollToPostWithId = arguments?.takeIf { it.containsKey(scrollToPositionArgumentId) }
            ?.getInt(scrollToPositionArgumentId)

        // The master view model has to exist before setupViewModel subscribes to it.
        masterViewModel = when (feedType) {
            FeedType.UPDATES -> createViewModelForUpdatesFeed()
            FeedType.COMMUNITY_BOARD -> createViewModelForCommunityBoard()
        }

        setupViewModel()

        val isCommunityBoard = feedType == FeedType.COMMUNITY_BOARD
        // The community board always shows the comments button; the updates feed shows it only
        // when the artist config enables it.
        val isViewCommentsButtonVisible = isCommunityBoard || ArtistConfig.shared.updates.viewCommentsButtonVisible

        // Built in onCreate rather than onCreateView, so the same adapter and its callbacks
        // outlive view recreation and are handed to each new FeedView.
        adapter = UpdatesAdapter(
            displayAuthor = isCommunityBoard,
            displayViewCommentsButton = isViewCommentsButtonVisible,
            displayCreatePostButton = isCommunityBoard
        )

        setupUpdatesAdapter()

        // The fragment registers as an observer of the repository in onCreate and leaves it in
        // onDestroy. update() calls updateLivestreamBadge, which uses feedView, so it relies on
        // notifications only arriving once the view exists.
        currentLivestreamRepository?.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is looked up through the activity again here, so if the activity is gone
        // or is not a MainActivity, no deregistration happens.
        currentLivestreamRepository?.deleteObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both branches build the toolbar title from artist config, using an image title or a text
        // title, with a different label source for each feed.
        toolbarConfiguration.title = when (feedType) {
            FeedType.UPDATES -> HelpOnTourToolbarConfig.setAsImageOrTitle(
                imageTitle = ArtistConfig.shared.updates.imageTitle,
                textTitle = ArtistConfig.shared.updates.title,
                labelParams = ArtistConfig.shared.navigationTitle.oneLine.title
            )
            FeedType.COMMUNITY_BOARD -> HelpOnTourToolbarConfig.setAsImageOrTitle(
                imageTitle = ArtistConfig.shared.communityBoard.imageTitle,
                textTitle = ArtistConfig.shared.communityBoard.title,
                labelParams = ArtistConfig.shared.communityBoard.navbarTitle
            )
        }

        // The profile button takes precedence: let returns a non-null Unit after assigning, so the
        // menu branch runs only when no profileButton is configured.
        if (feedType == FeedType.UPDATES) {
            ArtistConfig.shared.updates.profileButton?.let { profileButton ->
                toolbarConfiguration.rightIcon = ToolbarIconState(
                    type = ToolbarIconType.Profile(profileButton),
                    onClick = { onOpenPrivateProfile.invoke() })
            } ?: ArtistConfig.shared.updates.menuButton?.let { menuButton ->
                toolbarConfiguration.rightIcon = ToolbarIconState(
                    type = ToolbarIconType.Menu(menuButton),
                    onClick = { (activity as? MainActivity)?.openMenu() })
            }
        }

        feedView = FeedView(requireContext(), adapter).apply {
            // Infinite scroll: displaying the loading cell asks the active child for the next
            // page, and other cell types are ignored.
            onCellDisplayed = { position ->
                val type = this@UpdatesFragment.adapter.getItemViewType(position)

                when (type) {
                    // Loading cell reached: fetch the next page
                    UpdatesAdapter.LOADING_CELL_TYPE -> activeViewModel?.loadNextPortion()
                }
            }
        }

        // Sets the badge's initial state now that feedView exists; after this, repository
        // notifications go through update.
        updateLivestreamBadge()

        feedView.onWatchLivestream = {
            val livestream = currentLivestreamRepository?.livestream
            activeViewModel?.onWatchLivestream(livestream)
        }

        return feedView
    }

    override fun onResume() {
        super.onResume()
        // Categories and posts are reloaded on every resume, including when returning from
        // comments, profiles or the player.
        masterViewModel.reloadCategoriesAndData()
        (this.activity as? MainActivity)?.setBottomNavigationViewVisible(true)
    }

    private fun setupViewModel() {
        // Observers on the previous child view model are removed before the new one is observed,
        // so a feed switch never leaves two children pushing posts, errors or loading state into
        // the same adapter.
        masterViewModel.activeFeed.observe(this) { current ->
            previousActiveViewModel?.let { clearChildViewModelObservers(it) }

            // A null active feed clears the list and shows the empty label instead of leaving the
            // previous feed's posts on screen.
            if (current != null) {
                setChildViewModelObservers(current)
            } else {
                setNoItemsState()
            }

            previousActiveViewModel = current
        }

        masterViewModel.categories.observe(this) {
            adapter.categories = it
        }

        masterViewModel.indexOfSelectedCategory.observe(this) {
            adapter.selectedCategoryIndex = it
        }

        // Errors from the master are acknowledged on the master, while child errors are
        // acknowledged on the active child.
        masterViewModel.error.observe(this) { error ->
            handleErrors(error) { masterViewModel.onAlertErrorDismiss() }
        }
    }

    /**
     * Unauthorized shows a sign-up prompt whose buttons both end by calling onAlertDismiss, and
     * AlertError shows a plain message dialog. If the fragment has no context, the method returns
     * without any alert and without acknowledging the error.
     */
    private fun handleErrors(error: UpdatesError, onAlertDismiss: () -> Unit) {
        when (error) {
            UpdatesError.Unauthorized -> {
                val context = this.context ?: return

                context.showUnauthorizedAlert(
                    onNavigateToSignupClick = {
                        activeViewModel?.onNavigateToSignup()
                        onAlertDismiss.invoke()
                    },
                    onCancelClick = onAlertDismiss
                )
            }
            is UpdatesError.AlertError -> {
                displayError(error.message) {
                    onAlertDismiss.invoke()
                }
            }
            UpdatesError.None -> {}
        }
    }

    /**
     * Must mirror setChildViewModelObservers one for one; any LiveData observed there but not
     * removed here would keep updating the adapter after a feed switch.
     */
    private fun clearChildViewModelObservers(childViewModel: UpdatesViewModel) {
        childViewModel.posts.removeObservers(this)
        childViewModel.displayLoadingCell.removeObservers(this)
        childViewModel.error.removeObservers(this)
        childViewModel.isNoPostsLabelVisible.removeObservers(this)
        childViewModel.isActivityIndicatorVisible.removeObservers(this)
        childViewModel.navigator.removeObservers(this)
    }

    private fun setNoItemsState() {
        adapter.posts = emptyArray()
        adapter.displayLoadingCell = false
        feedView.isNoPostsLabelVisible = true
        feedView.isProgressBarVisible = false
    }

    private fun setChildViewModelObservers(childViewModel: UpdatesViewModel) {
        // Every new post list also retries the pending scroll, since the target post may arrive
        // only in a later page.
        childViewModel.posts.observe(this) {
            adapter.posts = it ?: emptyArray()
            scrollToPostIfNeeded()
        }

        childViewModel.displayLoadingCell.observe(this) {
            adapter.displayLoadingCell = it ?: false
        }

        childViewModel.error.observe(this) { error ->
            handleErrors(error) { activeViewModel?.onAlertErrorDismiss() }
        }

        childViewModel.isNoPostsLabelVisible.observe(this) {
            feedView.isNoPostsLabelVisible = it
        }

        childViewModel.isActivityIndicatorVisible.observe(this) {
            feedView.isProgressBarVisible = it
        }

        // Each navigation event from the child maps to a single screen transition or callback on
        // this fragment.
        childViewModel.navigator.observe(this) { event ->
            when (event) {
                is UpdatesNavigation.Signup -> {
                    // A sign-up request is handled by switching the whole app to its signed-out
                    // state, not by pushing a screen.
                    App.appStateSwitcher.switchToSignedOutState(activity)
                }
                is UpdatesNavigation.InAppSubscription -> {
                    showUnlockUsingInAppScreen()
                }
                is UpdatesNavigation.WebSubscription -> {
                    showUnlockMembershipUsingWebStore()
                }
                is UpdatesNavigation.Comments -> {
                    onOpenComments?.invoke(event.chat)
                }
                is UpdatesNavigation.NewPost -> {
                    onOpenPostComposer.invoke()
                }
                is UpdatesNavigation.PublicProfile -> {
                    navigateToPublicProfile(event.username, event.url)
                }
                is UpdatesNavigation.PlayVideo -> {
                    playVideo(event.videoUrl)
                }
                is UpdatesNavigation.WatchLivestream -> {
                    navigateToWatchLivestream(event.livestream, event.chat, event.playbackUrl)
                }
            }
        }
    }

    /**
     * The callbacks read activeViewModel when a tap happens, so they follow feed switches without
     * being bound again.
     */
    private fun setupUpdatesAdapter() {
        adapter.onTap = { post, position ->
            activeViewModel?.onItemClick(post, position)
        }
        // Unlike the other callbacks, this one uses a hard cast, so it needs the host activity to
        // be a MainActivity.
        adapter.onLinkTap = { linkUrl ->
            (activity as MainActivity).openBrowser(linkUrl)
        }
        adapter.onLikeTap = { position ->
            activeViewModel?.onLikeClick(position)
        }
        adapter.onViewCommentButtonTap = { position ->
            activeViewModel?.onCommentButtonClick(position)
        }
        adapter.onCreateNewPostTap = {
            activeViewModel?.onCreateNewPostClick()
        }
        // The sort order is stored on the master first, so the child's loadPosts already sees the
        // new order.
        adapter.onChangeSortOrder = { sortOrder ->
            masterViewModel.switchSortOrder(sortOrder)
            activeViewModel?.loadPosts()
        }
        adapter.onOpenProfile = { postId ->
            activeViewModel?.onPostProfileClick(postId)
        }
        adapter.onMoreButtonTap = { postId ->
            handleMoreButtonTap(postId)
        }
        adapter.onLockedTextImageTap = {
            activeViewModel?.onLockedTextImageClick(it)
        }
    }

    /**
     * Posts sit after the header rows and before the optional loading cell, so the row position is
     * itemCount minus posts minus the loading cell, plus the index. For example, 14 items, 10
     * posts and a loading cell give 3 header rows, so index 2 scrolls to row 5. If the id is not
     * found yet, the target is kept for the next page.
     */
    private fun scrollToPostIfNeeded() {
        if (adapter.posts.isEmpty()) {
            scrollToPostWithId = null
            return
        }

        val scrollToPostWithId = this.scrollToPostWithId ?: return
        val index = adapter.posts.indexOfFirst { it.id == scrollToPostWithId }

        if (index != -1) {
            // The posts follow the rows above them (new post button, category switch)
            feedView.scrollToPosition(adapter.itemCount - adapter.posts.size - (if (adapter.displayLoadingCell) 1 else 0) + index)
            this.scrollToPostWithId = null
        }
    }

    /**
     * Runs the in-app purchase flow only when hosted by a MainActivity, and does nothing
     * otherwise.
     */
    private fun showUnlockUsingInAppScreen() {
        val mainActivity = this.activity as? MainActivity ?: return

        val inAppPurchasesManager = InAppPurchasesManager(
            manager = App.billingClientManager
        )
        val managerFlow = IAPFlowManager(
            mainActivityRef = WeakReference(mainActivity),
            iapManager = inAppPurchasesManager,
            mainActivity = mainActivity
        )

        managerFlow.start()
    }

    private fun showUnlockMembershipUsingWebStore() {
        val managerFlow = MembershipWebStoreFlowManger(
            hostFragment = this,
            userRepository = App.userRepository
        )

        managerFlow.start()
    }

    private fun navigateToPublicProfile(username: String, url: String) {
        val fragment = PublicProfileFragment.create(username, url)
        navigationFragment?.get()?.push(fragment, false)
    }

    private fun playVideo(link: String) {
        val intent = Intent(this.activity, ExoPlayerActivity::class.java).apply {
            // The video URL is passed to the player under the "link" extra key.
            putExtra("link", link)
        }

        startActivity(intent)
    }

    /**
     * Wraps a LivestreamFragment in a fullscreen modal, and the content's onClose dismisses that
     * wrapper. The handler is attached after show, but it only runs later, on close.
     */
    private fun navigateToWatchLivestream(livestream: Livestream, chat: Chat, playbackUrl: String) {
        val activity = activity ?: return
        val fragmentManager = activity.supportFragmentManager ?: return
        val fragment = FullscreenModalDialogFragment()
        val contentFragment = LivestreamFragment.create(
            playbackUrl = playbackUrl,
            livestreamId = livestream.id,
            chatId = chat.id,
            messagesUrl = chat.messagesUrl,
            liveStatusTitle = livestream.liveStatusTitle
        )

        fragment.contentFragment = contentFragment
        fragment.show(fragmentManager, "livestream")

        contentFragment.onClose = { fragment.dismiss() }
    }

    /**
     * The position of each menu item must match the when branches below: 0 reports the post, 1
     * blocks its author, 2 reports its author.
     */
    private fun handleMoreButtonTap(postId: Int) {
        val menuItems = arrayOf(
            context?.getString(R.string.confirm_report_post_title),
            context?.getString(R.string.confirm_block_user_title),
            context?.getString(R.string.confirm_report_user_title))

        android.app.AlertDialog.Builder(context)
            .setItems(menuItems) { _, selected ->
                when(selected) {
                    0 -> { activeViewModel?.onReportPostClick(postId) }
                    1 -> { activeViewModel?.onBlockAuthorOfPostClick(postId) }
                    2 -> { activeViewModel?.onReportAuthorOfPostClick(postId) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * At most one error dialog is shown, because any earlier one is dismissed before the new one
     * replaces it in networkErrorDialog.
     */
    private fun displayError(error: String, onAlertDismiss: () -> Unit) {
        networkErrorDialog?.dismiss()

        networkErrorDialog = android.app.AlertDialog.Builder(context).create()
        networkErrorDialog?.setMessage(error)
        networkErrorDialog?.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, "OK")  { dialog, _ ->
            dialog.dismiss()
            onAlertDismiss.invoke()
        }

        networkErrorDialog?.show()

        // Scrolls the loading cell out of view so the failed page does not sit there showing as
        // still loading.
        feedView.scrollToHideLoadingCellIfVisisble()
    }

    /**
     * The activity scope plus the "CommunityBoard" key lets fragments of this kind share one
     * instance, separate from the updates feed. As usual for ViewModelProvider, the factory is
     * used only when no model is stored under that key yet.
     */
    private fun createViewModelForCommunityBoard(): MasterUpdatesViewModel {
        val provider = ViewModelProviders.of(requireActivity(),
            MasterUpdatesViewModelFactory(
                BoardsCategoriesRequestImpl(),
                userPolicy
            )
        )

        return provider.get("CommunityBoard", MasterUpdatesViewModel::class.java)
    }

    private fun createViewModelForUpdatesFeed(): MasterUpdatesViewModel {
        val provider = ViewModelProviders.of(requireActivity(),
            MasterUpdatesViewModelFactory(
                UpdatesCategoriesRequestImpl(),
                userPolicy
            )
        )

        // Keyed "UpdatesFeed" so the updates feed never receives the community board's instance
        // from the same activity store.
        return provider.get("UpdatesFeed", MasterUpdatesViewModel::class.java)
    }

    /**
     * The badge shows only when a livestream exists, is ongoing and this is the updates feed. The
     * title text is set even when the badge is hidden, and is null when there is no livestream.
     */
    private fun updateLivestreamBadge() {
        val livestream = currentLivestreamRepository?.livestream
        val isOngoing = livestream != null && livestream.isOngoing
        val visible = isOngoing && feedType == FeedType.UPDATES

        feedView.isLivestreamBadgeVisible = visible
        feedView.watchLivestreamView.titleTV.text = livestream?.title
    }

    /**
     * Called by the repository's Observable, and reacts only to LivestreamUpdated notifications,
     * ignoring every other argument.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LivestreamRepository.LivestreamUpdated) {
            updateLivestreamBadge()
        }
    }
}
