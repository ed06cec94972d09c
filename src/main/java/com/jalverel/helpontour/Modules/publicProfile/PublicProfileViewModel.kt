/*
 * Fetches a public user through PublicUserRequest as soon as the ViewModel is created. It then
 * publishes three LiveData values: whether the progress shows, the list of PublicProfileItem rows,
 * and an error text. On success buildItems turns the user into rows, using captions from the
 * shared artist config. On failure the error's description goes to error, where it stays until
 * dismissError clears it.
 */
package com.jalverel.helpontour.Modules.publicProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.PublicUserRequest
import com.jalverel.helpontour.API.Requests.PublicUserRequestImpl
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Models.PublicUser
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileAttributeItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileAvatarItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileSocialMediaLinkItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMedia
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMediaLink

/**
 * Loads the public user at profileUrl once, when created, and turns it into the rows of the screen.
 */
class PublicProfileViewModel(
    profileUrl: String,
    private val publicUserRequest: PublicUserRequest = PublicUserRequestImpl()
) : ViewModel() {

    /**
     * Starts true, so the progress shows from the first observation until the request answers
     * either way.
     */
    private val _isProgressBarVisible = MutableLiveData<Boolean>(true)
    private val _items = MutableLiveData<List<PublicProfileItem>>()
    /**
     * Null means there is no error to show; dismissError sets it back to null once the screen has
     * shown it.
     */
    private val _error = MutableLiveData<String?>()

    val isProgressBarVisible: LiveData<Boolean>
        get() = _isProgressBarVisible

    val items: LiveData<List<PublicProfileItem>>
        get() = _items

    val error: LiveData<String?>
        get() = _error

    init {
        // The completions set values through .value, which LiveData allows only on the main
        // thread, so the request must call back there.
        publicUserRequest.execute(profileUrl, object : PublicUserRequest.Completion {
            override fun success(user: PublicUser) {
                // Items are set before the progress is hidden, so the rows are ready when the
                // spinner goes away.
                _items.value = buildItems(user)
                _isProgressBarVisible.value = false
            }

            override fun failure(error: ApiError) {
                _isProgressBarVisible.value = false
                _error.value = error.description
            }
        })
    }

    fun dismissError() {
        _error.value = null
    }

    /**
     * Avatar first, then the attributes the user has filled in, then one row of social links when
     * there is at least one.
     */
    private fun buildItems(user: PublicUser): List<PublicProfileItem> {
        val config = ArtistConfig.shared.publicProfile
        val items = mutableListOf<PublicProfileItem>(PublicProfileAvatarItem(user.avatarUrl, user.verifiedIconUrl))

        // Caption and value pairs in display order; a null or blank value drops its row. For
        // example, a user with only a bio and a favourite song gets the avatar followed by those
        // two rows.
        listOf(
            config.firstNameAttributeCaption to user.firstName,
            config.bioAttributeCaption to user.bio,
            config.favoriteSongAttributeCaption to user.favoriteSong,
            config.numberOfShowsAttendedAttributeCaption to user.numberOfShowsAttended
        ).forEach { (title, value) ->
            if (!value.isNullOrBlank()) items.add(PublicProfileAttributeItem(title, value))
        }

        // Instagram, Facebook and Twitter in that order, each included only when its value is not
        // blank.
        val links = listOfNotNull(
            user.inatagram?.takeIf { it.isNotBlank() }?.let { SocialMediaLink(SocialMedia.INSTAGRAM, it) },
            user.facebook?.takeIf { it.isNotBlank() }?.let { SocialMediaLink(SocialMedia.FACEBOOK, it) },
            user.twitter?.takeIf { it.isNotBlank() }?.let { SocialMediaLink(SocialMedia.TWITTER, it) }
        )
        if (links.isNotEmpty()) items.add(PublicProfileSocialMediaLinkItem(links))

        return items
    }
}
