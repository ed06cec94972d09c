/*
 * Decides whether the user may perform an action, returning allow, a sign-in request or a
 * subscription request. canProceedAction dispatches on the sealed action type to one private
 * check. Each check reads the sign-in state and the user's subscriber flag at the time of the
 * call.
 */
package com.jalverel.helpontour.Misc.userpolicy

import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Models.Livestream
import com.jalverel.helpontour.Models.Post

class UserPolicy(private val userRepository: UserRepository) {
    /**
     * When no user is loaded, the user counts as a non-subscriber.
     */
    private val isSubscriber: Boolean
        get() = userRepository.user?.subscriber ?: false

    /**
     * The sealed types keep the inner whens exhaustive, so a new livestream or other action must
     * be handled here, while a new PostAction falls into the else branch.
     */
    fun canProceedAction(action: UserPolicyAction): Result {
        return when(action) {
            is OtherAction -> {
                when(action) {
                    OtherAction.CreatePost -> canProceedCreatePostAction()
                }
            }
            is PostAction -> {
                when(action) {
                    is PostAction.LockedImageTextClick -> canProceedLockedImageTextAction()
                    is PostAction.Click -> canProceedShowPostAction(action.post)
                    else -> canProceedPostAction(action.post)
                }
            }
            is LivestreamAction -> {
                when(action) {
                    is LivestreamAction.WatchLivestream -> canProceedUserLivestreamAction(action.livestream)
                }
            }
        }
    }

    private fun canProceedCreatePostAction(): Result {
        return when {
            // Sign-in is checked before the subscription, so a signed-out user is asked to sign in
            // first.
            !App.credentialsStore.isSignedIn() -> Result.NEEDS_AUTHENTICATION
            ArtistConfig.shared.postCreationOnlyForSubscribers && !isSubscriber -> Result.REQUEST_SUBSCRIPTION
            else -> Result.ALLOW
        }
    }

    /**
     * This check never allows: a signed-in user is always sent to a subscription request, even a
     * subscriber.
     */
    private fun canProceedLockedImageTextAction(): Result {
        return when {
            !App.credentialsStore.isSignedIn() -> Result.NEEDS_AUTHENTICATION
            else -> Result.REQUEST_SUBSCRIPTION
        }
    }

    private fun canProceedUserLivestreamAction(livestream: Livestream): Result {
        return when {
            !App.credentialsStore.isSignedIn() -> Result.NEEDS_AUTHENTICATION
            livestream.onlyForSubscribers && !isSubscriber -> Result.REQUEST_SUBSCRIPTION
            else -> Result.ALLOW
        }
    }

    /**
     * A signed-out user may open an unlocked post, and a null isLocked counts as unlocked: signed
     * out with a locked post gives NEEDS_AUTHENTICATION, and signed in without a subscription
     * gives REQUEST_SUBSCRIPTION.
     */
    private fun canProceedShowPostAction(post: Post): Result {
        return when {
            App.credentialsStore.isSignedIn() == false && post.isLocked == true -> Result.NEEDS_AUTHENTICATION
            post.isLocked == true && isSubscriber == false -> Result.REQUEST_SUBSCRIPTION
            else -> Result.ALLOW
        }
    }

    /**
     * Unlike opening a post, these actions need sign-in even on unlocked posts.
     */
    private fun canProceedPostAction(post: Post): Result {
        return when {
            !App.credentialsStore.isSignedIn() -> Result.NEEDS_AUTHENTICATION
            post.isLocked == true && !isSubscriber -> Result.REQUEST_SUBSCRIPTION
            else -> Result.ALLOW
        }
    }

    enum class Result {
        ALLOW,
        REQUEST_SUBSCRIPTION,
        NEEDS_AUTHENTICATION
    }
}
