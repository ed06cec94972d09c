/*
 * Holds the state of the profile screen: avatar, name and number, row models built from the
 * configured profile items, an error text and navigation events. Reads come from the shared user
 * repository. Writes go through update requests whose success callbacks store the returned user
 * back in the repository. Rows are rebuilt from scratch by reloadProfileItems after each change,
 * and onItemClick maps a row position back into the same items list. A country change is shown at
 * once through a temporary code that is cleared when its request finishes.
 */
package com.jalverel.helpontour.Modules.Profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.API.Requests.UpdateUserAvatarRequestInterface
import com.jalverel.helpontour.API.Requests.UpdateUserRequest
import com.jalverel.helpontour.API.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.API.services.UpdateCurrentUserService
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.CountryInfo
import com.jalverel.helpontour.Misc.MultipartRequestImage
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.UIConfigComponents.ProfileItem
import com.jalverel.helpontour.core.SingleLiveEvent

class ProfileViewModel(
    private val userRepository: UserRepository,
    private val updateUserRequest: UpdateUserRequestInterface = UpdateUserRequest(),
    private val updateCurrentUserService: UpdateCurrentUserService = App.updateCurrentUserService,
    private val updateAvatarRequest: UpdateUserAvatarRequestInterface = UpdateUserAvatarRequest()
) : ViewModel() {

    /**
     * Country code shown while its update request is in flight. getCountryTitle prefers it over
     * the stored code, and updateCountryCodeTo clears it after success or failure.
     */
    private var temporaryCountryCode: String? = null

    private val _navigator = SingleLiveEvent<ProfileNavigation>()

    private val _error = MutableLiveData<String?>()
    private val _avatarUrl = MutableLiveData<String?>()
    private val _memberCardName = MutableLiveData<String?>()
    private val _userNumber = MutableLiveData<String?>()
    private val _profileItems = MutableLiveData<List<ProfileItemUIModel>>()

    val error: LiveData<String?>
        get() = _error

    val avatarUrl: LiveData<String?>
        get() = _avatarUrl

    val memberCardName: LiveData<String?>
        get() = _memberCardName

    val userNumber: LiveData<String?>
        get() = _userNumber

    val profileItems: LiveData<List<ProfileItemUIModel>>
        get() = _profileItems

    val navigator: LiveData<ProfileNavigation>
        get() = _navigator

    val postalCode: String?
        get() = userRepository.user?.postalCode

    val username: String?
        get() = userRepository.user?.username

    val userCountryCode: String?
        get() = userRepository.user?.countryCode

    /**
     * Recomputed on every read from the sign-in state, so reloadProfileItems and onItemClick index
     * the signed-in or the anonymous list as it stands at that moment.
     */
    private val items: List<ProfileItem>
        get() = if (App.credentialsStore.isSignedIn()) {
            ArtistConfig.shared.privateProfile.nativeProfileItems
        } else {
            ArtistConfig.shared.privateProfile.anonymousNativeProfileItems
        }

    /**
     * Republishes the stored user's avatar, name and number, discarding what the view had shown.
     * updateUserData calls it after a failed update.
     */
    fun resetToSavedState() {
        _avatarUrl.value = userRepository.user?.avatarUrl
        _memberCardName.value = userRepository.user?.name
        _userNumber.value = userRepository.user?.number
    }

    /**
     * Rows are rebuilt right away from the cached user, then again in the success callback once
     * the server copy is stored. On failure only the error is set and the first rebuild stands.
     * When signed out, no request is sent.
     */
    fun reload() {
        if (App.credentialsStore.isSignedIn()) {
            updateCurrentUserService.update(
                {
                    _avatarUrl.value = userRepository.user?.avatarUrl
                    _memberCardName.value = userRepository.user?.name
                    _userNumber.value = userRepository.user?.number

                    reloadProfileItems()
                },
                {
                    _error.value = it.description
                }
            )
        }

        reloadProfileItems()
    }

    /**
     * Null and an empty string are treated alike, so a request goes out only when the name or the
     * number really differs from the stored one. The country code is passed as null.
     */
    fun updateNameAndNumber(name: String?, number: String?) {
        if (
            (userRepository.user?.name ?: "") != (name ?: "") ||
            (userRepository.user?.number ?: "") != (number ?: "")
        ) {
            updateUserData(name, number, null)
        }
    }

    fun updateAvatar(avatar: MultipartRequestImage) {
        // Without a stored user id nothing is sent; the !! on the next line relies on this check.
        userRepository.user?.id ?: return

        updateAvatarRequest.execute(userRepository.user!!.id, avatar, object : UpdateUserRequestInterface.Completion {
            override fun success(updatedUser: User?) {
                // The returned user replaces the stored one, and the avatar and rows are then read
                // back from it.
                userRepository.user = updatedUser
                _avatarUrl.value = userRepository.user?.avatarUrl
                reloadProfileItems()
            }

            override fun failure(error: ApiError?) {
                _error.value = error?.description
            }
        })
    }

    fun updateCountryCodeTo(countryCode: String) {
        // The temporary code is set and the rows are rebuilt before the request, so the Country
        // row shows the chosen country immediately. The completion clears the code and rebuilds
        // again, showing the server's value on success or the old stored value on failure.
        temporaryCountryCode = countryCode
        reloadProfileItems()
        updateUserData(null, null, countryCode, {
            temporaryCountryCode = null
            reloadProfileItems()
        })
    }

    fun dismissErrorMessage() {
        _error.value = null
    }

    /**
     * Indexes match the configured items list. One past its end is the extra row that
     * reloadProfileItems appends for test-mode users; for example, with 5 items, index 5 asks to
     * copy the push token.
     */
    fun onItemClick(index: Int) {
        // Hidden item to copy fcm push token
        if (index == items.size) {
            _navigator.value = ProfileNavigation.CopyPushToken
            return
        }

        // Any other out-of-range index, negative or beyond the hidden row, is ignored.
        if (index !in 0 until items.size) return

        val item = items[index]

        when (item.type) {
            ProfileItem.ItemType.AVATAR -> _navigator.value = ProfileNavigation.ChangeAvatar
            ProfileItem.ItemType.PASSWORD -> _navigator.value = ProfileNavigation.ChangePassword
            ProfileItem.ItemType.EMAIL -> _navigator.value = ProfileNavigation.ChangeEmail
            ProfileItem.ItemType.COUNTRY -> _navigator.value = ProfileNavigation.ChangeCountry
            ProfileItem.ItemType.PHONE_NUMBER -> _navigator.value = ProfileNavigation.ChangePhone(
                title = "Phone number",
                description = "Enter your phone number",
                placeholder = "Phone",
                buttonCaption = "UPDATE",
                phoneNumber = userRepository.user?.phoneNumber,
                phoneNumberCountryCode = userRepository.user?.phoneNumberCountryCode
            )
            // No navigation happens when the item has no attribute parameters or no user is
            // stored.
            ProfileItem.ItemType.ATTRIBUTE -> {
                val updateAttributeParams = item.updateAttributeParams ?: return

                val user = userRepository.user ?: return

                _navigator.value = ProfileNavigation.ChangeAttribute(
                    isMultiline = !updateAttributeParams.editScreenParams.isInputTypeSingleLine,
                    attribute = updateAttributeParams.attribute,
                    value = user.getStringPropertyValue(updateAttributeParams.attribute),
                    description = updateAttributeParams.editScreenParams.description,
                    placeholder = updateAttributeParams.editScreenParams.placeholder,
                    buttonCaption = updateAttributeParams.editScreenParams.saveButtonCaption,
                    title = updateAttributeParams.caption,
                )

            }
            ProfileItem.ItemType.BUTTON -> {
                val params = item.buttonParams ?: return

                // A button without an action does nothing, and an OPEN_LINK button with no url
                // emits no event.
                when (params.action ?: return) {
                    ProfileItem.ButtonParams.Action.OPEN_LINK -> params.url?.let { _navigator.value = ProfileNavigation.OpenWebLink(it) }
                    ProfileItem.ButtonParams.Action.DELETE_ACCOUNT -> _navigator.value = ProfileNavigation.DeleteAccount
                    ProfileItem.ButtonParams.Action.LOG_OUT -> _navigator.value = ProfileNavigation.Logout
                    ProfileItem.ButtonParams.Action.OPEN_PUBLIC_PROFILE -> _navigator.value = ProfileNavigation.OpenPublicProfile
                    ProfileItem.ButtonParams.Action.SHOW_LIVE_CHAT -> _navigator.value = ProfileNavigation.OpenLivechat
                }
            }
            else -> Unit
        }
    }

    /**
     * Builds a map with all three keys, nulls included, and runs afterCompletion after either
     * outcome. On success only the repository is updated, so callers that need fresh rows rebuild
     * them in afterCompletion.
     */
    private fun updateUserData(
        name: String?,
        number: String?,
        countryCode: String?,
        afterCompletion: () -> Unit = {}
    ) {
        userRepository.user?.id ?: return

        val params = mapOf("first_name" to name, "number" to number, "country_code" to countryCode)

        updateUserRequest.execute(userRepository.user!!.id, params, object : UpdateUserRequestInterface.Completion {
            override fun success(updatedUser: User?) {
                userRepository.user = updatedUser
                afterCompletion()
            }

            override fun failure(error: ApiError?) {
                _error.value = error?.description
                // The stored user is unchanged on failure, so this republishes the last saved
                // avatar, name and number.
                resetToSavedState()
                afterCompletion()
            }
        })
    }

    /**
     * Returns null when there is neither a temporary nor a stored code, and the Country row then
     * shows an empty value.
     */
    private fun getCountryTitle(): String? {
        val countryCode = temporaryCountryCode ?: userRepository.user?.countryCode ?: return null
        return CountryInfo(countryCode).titleWithFlag()
    }

    /**
     * Builds exactly one row model per configured item, in the same order, which lets onItemClick
     * treat a row position as an index into items. The !! on styles and parameters require the
     * configuration to supply them for each item type.
     */
    private fun reloadProfileItems() {
        _profileItems.value = items.map {
            when (it.type) {
                ProfileItem.ItemType.MEMBER_CARD -> ProfileMemberCardItemUIModel()
                ProfileItem.ItemType.SEPARATOR -> ProfileSeparatorItemUIModel()
                ProfileItem.ItemType.AVATAR -> ProfileAvatarItemUIModel(
                    url = userRepository.user?.avatarUrl,
                    style = it.avatarItemStyle()!!
                )
                ProfileItem.ItemType.PASSWORD,
                ProfileItem.ItemType.EMAIL,
                ProfileItem.ItemType.COUNTRY,
                ProfileItem.ItemType.PHONE_NUMBER,
                ProfileItem.ItemType.ATTRIBUTE -> {
                    val (title, value) = when (it.type) {
                        // The password is never read; a fixed mask is shown.
                        ProfileItem.ItemType.PASSWORD -> "Password" to "************"
                        ProfileItem.ItemType.EMAIL -> "Email" to (userRepository.user?.email ?: "")
                        ProfileItem.ItemType.COUNTRY -> "Country" to (getCountryTitle() ?: "")
                        ProfileItem.ItemType.PHONE_NUMBER -> "Phone number" to (userRepository.user?.phoneNumber ?: "")
                        else -> it.updateAttributeParams.let { params ->
                            params!!.caption to (userRepository.user?.getStringPropertyValue(params.attribute) ?: "")
                        }
                    }

                    ProfileAttributeItemUIModel(title, value, it.itemStyle()!!)
                }
                ProfileItem.ItemType.BUTTON -> it.buttonParams.let { params ->
                    ProfileButtonItemUIModel(params!!.title, it.buttonStyle()!!)
                }
            }
        }.toMutableList().apply {
            // For test-mode users a copy-token row is appended at position items.size, styled like
            // the last button row. If there is no button row, nothing is added.
            if (userRepository.user?.canUseTestMode == true) {
                (lastOrNull { uiModel ->
                    uiModel.type == ProfileItemUIModel.Type.BUTTON
                } as? ProfileButtonItemUIModel)?.also { buttonItemUIModel ->
                    ProfileButtonItemUIModel(
                        caption = "Tap to copy the FCM registration token",
                        style = buttonItemUIModel.style
                    ).also(this::add)
                }
            }
        }
    }

}
