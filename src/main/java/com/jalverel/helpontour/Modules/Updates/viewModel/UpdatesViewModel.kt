/*
 * Backs a paged feed of posts and the actions a user can take on them, publishing screen state
 * through LiveData. loadPosts fetches the first page and then, if the reply carries a likes link,
 * that page's likes. loadNextPortion appends later pages the same way. Posts go into the feed
 * repository, likes into the likes repository, and updatePosts rebuilds the UI models from both.
 * Each user action first asks userPolicy: ALLOW runs it, REQUEST_SUBSCRIPTION opens a subscription
 * screen, and NEEDS_AUTHENTICATION raises Unauthorized. Likes show at once from a local map, and
 * one request per post at a time brings the server into line with that map.
 */
package com.jalverel.helpontour.Modules.Updates.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalverel.helpontour.API.ApiClientError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiNotFoundError
import com.jalverel.helpontour.API.PostsNetworkService
import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostsRequestInterface
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequest
import com.jalverel.helpontour.API.Requests.likes.GetLikesRequest
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequest
import com.jalverel.helpontour.Data.PostLikesRepository
import com.jalverel.helpontour.Data.UpdatesFeedRepository
import com.jalverel.helpontour.Misc.userpolicy.LivestreamAction
import com.jalverel.helpontour.Misc.userpolicy.OtherAction
import com.jalverel.helpontour.Misc.userpolicy.PostAction
import com.jalverel.helpontour.Misc.userpolicy.UserPolicy
import com.jalverel.helpontour.Models.Like
import com.jalverel.helpontour.Models.Livestream
import com.jalverel.helpontour.Models.Post
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Models.app_confguration.SubscriptionMethod
import com.jalverel.helpontour.Modules.Updates.UpdatesNavigation
import com.jalverel.helpontour.core.SingleLiveEvent
import kotlin.properties.Delegates

/**
 * The screen state is rebuilt from the two repositories plus temporaryLikes, so a change to any of
 * the three needs an updatePosts call before it shows.
 */
class UpdatesViewModel(
        val title: String,
        val url: String,
        private val networkService: PostsNetworkService,
        private val userPolicy: UserPolicy) {

    /**
     * Set by both loadPosts and loadNextPortion. While it is true, loadNextPortion does nothing,
     * so two page requests never overlap through that path.
     */
    private var isLoading = false
    private var requestInProgress: String? = null

    /**
     * Holds the raw posts in feed order. getPost and updatePosts read from here, not from the
     * published UI models.
     */
    private val postsRepository = UpdatesFeedRepository()
    private val likesRepository = PostLikesRepository()

    /**
     * Always replaced as a whole array by updatePosts, never changed in place.
     */
    private val _posts = MutableLiveData<Array<PostUIModel>>()
    private val _error = MutableLiveData<UpdatesError>()
    private val _displayLoadingCell = MutableLiveData<Boolean>()
    private val _isActivityIndicatorVisible = MutableLiveData<Boolean>()
    private val _isNoPostsLabelVisible = MutableLiveData<Boolean>()
    private val _navigator = SingleLiveEvent<UpdatesNavigation>()

    // Like states chosen locally that are not yet confirmed by the server
    private val temporaryLikes = mutableMapOf<Int, Boolean>()
    /**
     * Post ids with a like or unlike request in flight. syncronizeLike checks this before adding
     * an id, so each id appears at most once.
     */
    private val likeRequestInProgress = mutableListOf<Int>()

    // The loading cell is shown while there is a further page to load
    private var nextPageLink: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        _displayLoadingCell.value = newValue != null
    }

    val posts: LiveData<Array<PostUIModel>>
        get() = _posts

    val error: LiveData<UpdatesError>
        get() = _error

    val displayLoadingCell: LiveData<Boolean>
        get() = _displayLoadingCell

    val isActivityIndicatorVisible: LiveData<Boolean>
        get() = _isActivityIndicatorVisible

    val isNoPostsLabelVisible: LiveData<Boolean>
    get() =_isNoPostsLabelVisible

    val navigator: LiveData<UpdatesNavigation>
        get() = _navigator

    /**
     * The observable delegate does not call its callback for its initial null, so the explicit
     * assignment below is what sets displayLoadingCell to false. updatePosts then publishes an
     * empty array, because nothing has been loaded yet.
     */
    init {
        _isActivityIndicatorVisible.value = false
        _posts.value = arrayOf()
        _isNoPostsLabelVisible.value = false

        nextPageLink = null
        updatePosts()
    }

    /**
     * Reloads the feed from the first page. Clearing nextPageLink here makes any next-page reply
     * still in flight fail its pageLink check and be dropped while the reload runs.
     */
    fun loadPosts() {
        isLoading = true
        // Saved so that a failed reload can put paging back where it was.
        val previousPageLink = nextPageLink
        nextPageLink = null
        // Must come after the assignment above, because the observer has just set the loading cell
        // to false.
        _displayLoadingCell.value = true

        networkService.loadPosts(url, object: PostsRequestInterface.Completion {
            override fun success(newPosts: Array<Post>, nextPage: String?, likesLink: String?) {
                // With no likes link, every post on the page is treated as not liked.
                if (likesLink == null) {
                    onSuccess(newPosts, nextPage, emptyList())
                } else {
                    // Likes are fetched after the posts. If that fetch fails, the whole reload
                    // fails and the fetched posts are discarded.
                    loadLikes(
                        likesLink,
                        { onSuccess(newPosts, nextPage, it) },
                        { onFailure(it) }
                    )
                }
            }
            override fun failure(error: ApiError) {
                onFailure(error)
            }

            // Clearing temporaryLikes drops any local like choices not yet confirmed, so every
            // post shows the server state from the new like list.
            fun onSuccess(newPosts: Array<Post>?, nextPage: String?, newLikes: List<Like>) {
                _isActivityIndicatorVisible.value = false
                temporaryLikes.clear()
                likesRepository.replaceLikes(newPosts?.toList(), newLikes)

                nextPageLink = nextPage
                isLoading = false
                postsRepository.posts = newPosts?.toList() ?: emptyList()


                // The no-posts label depends only on the first page. Appending later pages never
                // changes it.
                _isNoPostsLabelVisible.value = postsRepository.posts.isEmpty()
                updatePosts()
            }

            // On failure isLoading is reset and the next-page link restored, which also sets the
            // loading cell back, so paging can go on. The posts already shown stay as they are.
            fun onFailure(error: ApiError) {
                isLoading = false
                nextPageLink = previousPageLink
                _error.value = error.toUpdatesError()
            }
        })
    }

    fun loadNextPortion() {
        // Captured so the reply can be matched against nextPageLink when it arrives.
        val pageLink = nextPageLink
        // For example, with a next link present but a reload running, isLoading is true and the
        // call returns. With no link left, it also returns, which ends paging.
        if (isLoading || requestInProgress != null || pageLink == null) return

        isLoading = true
        networkService.loadPosts(pageLink, object: PostsRequestInterface.Completion {
            override fun success(newPosts: Array<Post>, nextPage: String?, likesLink: String?) {
                if (likesLink == null) {
                    onSuccess(newPosts, nextPage, emptyList())
                } else {
                    loadLikes(
                        likesLink,
                        { onSuccess(newPosts, nextPage, it) },
                        { onFailure(it) }
                    )
                }
            }
            override fun failure(error: ApiError) {
                onFailure(error)
            }

            fun onSuccess(newPosts: Array<Post>?, nextPage: String?, newLikes: List<Like>) {
                // If loadPosts ran in the meantime, nextPageLink is now null or a different link,
                // so this reply belongs to an old feed and is dropped without touching the posts.
                if (pageLink != nextPageLink) return

                likesRepository.appendLikes(newPosts?.toList(), newLikes)

                nextPageLink = nextPage
                isLoading = false
                postsRepository.posts += newPosts?.toList() ?: emptyList()
                updatePosts()

                // An empty page ends paging even when the server sent a next link. This keeps the
                // loading cell from asking for empty pages over and over.
                if (newPosts.isNullOrEmpty()) {
                    nextPageLink = null
                }
            }

            // nextPageLink is left unchanged, so the next loadNextPortion call asks for the same
            // page again.
            fun onFailure(error: ApiError) {
                isLoading = false
                _error.value = error.toUpdatesError()
            }
        })
    }

    fun onNavigateToSignup() {
        _navigator.value = UpdatesNavigation.Signup
    }

    fun onAlertErrorDismiss() {
        // Resetting to None tells observers that no alert is pending any more.
        _error.value = UpdatesError.None
    }

    /**
     * mediaIndex picks one entry of the post's media. Only a video entry with a videoUrl leads
     * anywhere. Any other media, and any policy result not handled here, does nothing.
     */
    fun onItemClick(postId: Int, mediaIndex: Int) {
        val post = getPost(postId) ?: return

        // Read before the policy check. It is only used when the result is ALLOW.
        val postMedia = post.media?.get(mediaIndex)
        when (userPolicy.canProceedAction(PostAction.Click(post))) {
            UserPolicy.Result.ALLOW -> { postMedia?.videoUrl?.let { url ->
                if (postMedia.isVideoPost) {
                    _navigator.value = UpdatesNavigation.PlayVideo(url)
                }
            } }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    fun onLikeClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.Like(post))) {
            UserPolicy.Result.ALLOW -> { changePostLike(postId) }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    fun onCommentButtonClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.ViewComments(post))) {
            UserPolicy.Result.ALLOW -> { post.chat?.let { chat ->
                _navigator.value = UpdatesNavigation.Comments(chat)
            } }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    fun onCreateNewPostClick() {
        when (userPolicy.canProceedAction(OtherAction.CreatePost)) {
            UserPolicy.Result.ALLOW -> { _navigator.value = UpdatesNavigation.NewPost }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    /**
     * The name and profile URL come from the published UI model, not from the raw post. With no
     * profile URL, the return leaves the method without navigating. A missing name becomes an
     * empty string.
     */
    fun onPostProfileClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.ViewProfile(post))) {
            UserPolicy.Result.ALLOW -> { _posts.value?.first { it.id == postId }
                ?.let { postModel ->
                    _navigator.value = UpdatesNavigation.PublicProfile(
                        username = postModel.authorName ?: "",
                        url = postModel.authorPublicProfileURL ?: return
                    )
                } }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    /**
     * Every result except NEEDS_AUTHENTICATION, ALLOW included, leads to the subscription flow.
     */
    fun onLockedTextImageClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.LockedImageTextClick(post))) {
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> { handleSubscriptionNavigation() }
        }
    }

    fun onReportPostClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.ReportPost(post))) {
            UserPolicy.Result.ALLOW -> { reportPost(postId) }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    fun onBlockAuthorOfPostClick(postId: Int) {
        val post = getPost(postId) ?: return

        when (userPolicy.canProceedAction(PostAction.BlockUser(post))) {
            UserPolicy.Result.ALLOW -> { blockAuthorOfPost(post) }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    fun onReportAuthorOfPostClick(postId: Int) {
        val post = getPost(postId) ?: return

        // The author report is gated by the same ReportPost action as reporting the post itself.
        when (userPolicy.canProceedAction(PostAction.ReportPost(post))) {
            UserPolicy.Result.ALLOW -> { reportAuthorOfPost(post) }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    /**
     * Navigation happens only when the livestream has both a chat and a playback URL. Otherwise an
     * allowed tap does nothing.
     */
    fun onWatchLivestream(livestream: Livestream?) {
        livestream ?: return

        when (userPolicy.canProceedAction(LivestreamAction.WatchLivestream(livestream))) {
            UserPolicy.Result.ALLOW -> { livestream.chat?.let { chat ->
                livestream.playbackUrl?.let { playbackUrl ->
                    _navigator.value = UpdatesNavigation.WatchLivestream(
                            livestream = livestream,
                            chat = chat,
                            playbackUrl = playbackUrl
                    )
                }
            } }
            UserPolicy.Result.REQUEST_SUBSCRIPTION -> { handleSubscriptionNavigation() }
            UserPolicy.Result.NEEDS_AUTHENTICATION -> { _error.value = UpdatesError.Unauthorized }
            else -> {}
        }
    }

    /**
     * Returns null for ids not in the loaded posts. Every caller then ignores the click.
     */
    private fun getPost(postId: Int): Post? {
        return postsRepository.posts.firstOrNull { it.id == postId }
    }

    /**
     * Flips the effective state rather than the server state. For example, a post liked on the
     * server with no local entry becomes false, and a second tap makes it true. Either way the UI
     * updates before any reply arrives.
     */
    private fun changePostLike(postId: Int) {
        temporaryLikes[postId] = !likeState(postId)
        syncronizeLike(postId)
        updatePosts()
    }

    /**
     * For any subscription method other than these two, nothing happens.
     */
    private fun handleSubscriptionNavigation() {
        when (AppConfiguration.shared.subscriptionMethod) {
            SubscriptionMethod.IN_APP_PURCHASE -> _navigator.value = UpdatesNavigation.InAppSubscription
            SubscriptionMethod.WEB_STORE -> _navigator.value = UpdatesNavigation.WebSubscription
            else -> {}
        }
    }

    /**
     * On success the feed is left as it is. Only the activity indicator is cleared.
     */
    private fun reportPost(postId: Int) {
        _isActivityIndicatorVisible.value = true

        networkService.reportPostRequest(postId, object: PostReportRequest.Completion {
            override fun success() {
                _isActivityIndicatorVisible.value = false
            }

            override fun failure(error: ApiError) {
                _isActivityIndicatorVisible.value = false
                _error.value = error.toUpdatesError()
            }
        })
    }

    /**
     * Does nothing for a post without an author id. On success the feed is reloaded from the first
     * page.
     */
    private fun blockAuthorOfPost(post: Post) {
        val userId = post.author?.id ?: return
        _isActivityIndicatorVisible.value = true

        networkService.blockUser(userId, object: BlockUserRequest.Completion {
            override fun success() {
                _isActivityIndicatorVisible.value = false
                loadPosts()
            }

            override fun failure(error: ApiError) {
                _isActivityIndicatorVisible.value = false
                _error.value = error.toUpdatesError()
            }
        })
    }

    /**
     * Same flow as blocking: no author id means no request, and success reloads the feed.
     */
    private fun reportAuthorOfPost(post: Post) {
        val userId = post.author?.id ?: return
        _isActivityIndicatorVisible.value = true

        networkService.reportUser(userId, object: PostReportRequest.Completion {
            override fun success() {
                _isActivityIndicatorVisible.value = false
                loadPosts()
            }

            override fun failure(error: ApiError) {
                _isActivityIndicatorVisible.value = false
                _error.value = error.toUpdatesError()
            }
        })
    }

    /**
     * Turns the likes request's completion object into the two lambdas that both load paths pass
     * in.
     */
    private fun loadLikes(link: String,
                          onSuccess: (List<Like>) -> Unit,
                          onFailure: (ApiError) -> Unit
    ) {
        networkService.getLikes(link, object : GetLikesRequest.Completion {
            override fun success(likes: List<Like>) = onSuccess(likes)
            override fun failure(error: ApiError) = onFailure(error)
        })
    }

    /**
     * The shown count starts from the server count and is moved by one when the local choice
     * differs from the server state. For example, 10 likes, not liked on the server and liked
     * locally, shows 11. A count of 0, liked on the server and unliked locally, stays at 0 because
     * of the clamp.
     */
    private fun updatePosts() {
        _posts.value = postsRepository.posts.map {
            val uiModel = it.toUIModel()
            val syncronizedLike = syncronizedLikeState(it.id)
            val temporaryLike = likeState(it.id)
            var likesCount = it.likesCount ?: 0

            if (syncronizedLike != temporaryLike) {
                if (temporaryLike) {
                    likesCount += 1
                } else {
                    likesCount = maxOf(likesCount - 1, 0)
                }
            }

            uiModel.isLiked = likeState(uiModel.id)
            // The "%,d" format groups digits by the default locale. In an English locale, 1234
            // shows as "1,234".
            uiModel.likesCount = String.format("%,d", likesCount)
            uiModel
        }.toTypedArray()
    }

    /**
     * A local choice, when present, overrides the server state.
     */
    private fun likeState(postId: Int): Boolean = temporaryLikes[postId] ?: syncronizedLikeState(postId)
    /**
     * A post counts as liked on the server exactly when the likes repository holds a Like for it.
     */
    private fun syncronizedLikeState(postId: Int): Boolean = likesRepository.getLike(postId) != null

    /**
     * Returns early when there is no local choice to send, or when a request for this post is
     * already running. In that case syncronizeLikeOnRequestFinished checks again once the running
     * request ends.
     */
    private fun syncronizeLike(postId: Int) {
        if (!temporaryLikes.containsKey(postId)) return
        if (likeRequestInProgress.contains(postId)) return

        // Captured now so the reply can change this post's stored likesCount.
        val post = postsRepository.posts.find { it.id == postId }

        if (temporaryLikes[postId] == true) {
            likeRequestInProgress += postId

            networkService.postLike(postId, object: PostLikeRequest.Completion {
                override fun success(like: Like) {
                    like?.let {
                        // Recording the like and raising the stored count together keeps
                        // updatePosts steady. For example, a count of 10 becomes 11, server and
                        // local now agree, and the display still shows 11.
                        likesRepository.appendLike(it)
                        post?.let { it.likesCount = (it.likesCount ?: 0) + 1 }
                    }

                    syncronizeLikeOnRequestFinished(postId)
                }

                override fun failure(error: ApiError) {
                    // Dropping the local choice makes the post show its server state again.
                    temporaryLikes.remove(postId)

                    syncronizeLikeOnRequestFinished(postId)

                    _error.value = error.toUpdatesError()
                }
            })
        } else {
            // With no Like record there is no id to delete, so no request is sent.
            val like = likesRepository.getLike(postId) ?: return
            likeRequestInProgress += postId

            networkService.deleteLike(like.id, object: DeleteLikeRequest.Completion {
                override fun success() {
                    likesRepository.removeLike(postId)
                    post?.let { it.likesCount = maxOf((it.likesCount ?: 0) - 1, 0) }

                    syncronizeLikeOnRequestFinished(postId)
                }

                override fun failure(error: ApiError) {
                    // Used only for the status code check below.
                    val clientError = error as? ApiClientError

                    // A missing like on the server counts as already removed
                    if (error is ApiNotFoundError || clientError?.statusCode == 404) {
                        likesRepository.removeLike(postId)
                        post?.let { it.likesCount = maxOf((it.likesCount ?: 0) - 1, 0) }
                    } else {
                        temporaryLikes.remove(postId)
                        _error.value = error.toUpdatesError()
                    }

                    syncronizeLikeOnRequestFinished(postId)
                }
            })
        }
    }

    /**
     * Runs after every like or unlike reply. It drops the local choice once the server matches it.
     * If the user tapped again while the request ran, it sends a follow-up request instead. For
     * example: tap like and a request goes out, then tap again so the local state is false. When
     * the like succeeds the server state is true, which differs, so a delete is sent next.
     */
    private fun syncronizeLikeOnRequestFinished(postId: Int) {
        likeRequestInProgress.remove(postId)

        val remoteState = syncronizedLikeState(postId)

        if (temporaryLikes[postId] == remoteState) {
            temporaryLikes.remove(postId)
        } else {
            syncronizeLike(postId)
        }

        // Called after both branches so the counts and like flags reflect the reply.
        updatePosts()
    }
}
