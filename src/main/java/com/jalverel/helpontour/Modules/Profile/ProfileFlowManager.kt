/*
 * Builds the profile screen stack and routes profile actions to the screen or request that handles
 * them. The MainActivity extensions open the avatar picker and the option picker, or run the
 * country update. Each calls the user profile updater and runs onComplete only when the updater
 * reports no error. On construction, ProfileFlowManager puts either a native ProfileFragment or a
 * web profile driven by a PrivateProfileAdapter at the root of one navigation fragment. It wires
 * their callbacks to private handlers that push edit screens onto that same stack or call into
 * MainActivity.
 */
package com.jalverel.helpontour.Modules.Profile

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.DeleteAccountRequest
import com.jalverel.helpontour.API.Requests.DeleteAccountRequestImpl
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Extensions.copyFCMToken
import com.jalverel.helpontour.Extensions.openGlobalTurbolink
import com.jalverel.helpontour.Extensions.toMultipartRequestImage
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.Modules.Picker.PickerFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute.ChangeAttributeFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail.ChangeEmailFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangePassword.ChangePasswordFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone.ChangePhoneFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone.ChangePhoneFragmentArguments
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.privateProfile.PrivateProfileAdapter
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileFragment
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity
import dmax.dialog.SpotsDialog

fun MainActivity.openChangeAvatarScreen(
    onComplete: () -> Unit = {}
) {

    val imagePicker = ImagePicker(this)
    imagePicker.showPickerDialog(this, getString(R.string.profile_select_avatar_title))
    // The handler is registered after the picker dialog is shown and clears itself on its first
    // call, so only one activity result reaches this avatar flow.
    this.setWaitForActivityResult { requestCode, resultCode, data ->
        this.setWaitForActivityResult(null)
        val imageResultPath = imagePicker.getImageFromActivityResult(requestCode, resultCode, data)

        // If no image path comes back, or the path cannot become a multipart image, nothing is
        // uploaded and onComplete is not called.
        imageResultPath?.toMultipartRequestImage()?.let { image ->
            userProfileUpdater.updateAvatar(image) { apiError ->
                if (apiError != null) {
                    Utils.displayDialog(this, apiError.description)
                } else {
                    onComplete()
                }
            }
        }
    }
}

/**
 * Shows the options in a modal picker and saves the chosen one under the attribute key; onComplete
 * runs only after a successful save.
 */
fun MainActivity.openPickerScreen(
    attribute: String?,
    pickerOptions: List<String>?,
    selectedPickerOption: String?,
    onComplete: () -> Unit = {}
) {
    // A null or empty list shows nothing and never calls onComplete.
    if (pickerOptions.isNullOrEmpty()) return

    val modalDialogFragment = ModalDialogFragment()

    val pickerFragment = PickerFragment()
    // indexOf gives -1 when the current value is null or absent: for options [A, B, C], current B
    // gives 1, while current Z gives -1, which takeIf turns into no selection.
    val selectedIndex = pickerOptions.indexOf(selectedPickerOption)
    pickerFragment.selectedIndex = selectedIndex.takeIf { it >= 0 }
    pickerFragment.items = pickerOptions
    pickerFragment.isLoadingMode = false
    // The picker scrolls only when the current value was found, so a -1 index is never passed to
    // scrollToIndex.
    if (pickerFragment.selectedIndex != null) {
        pickerFragment.scrollToIndex(selectedIndex)
    }
    modalDialogFragment.setContentFragment(pickerFragment)

    pickerFragment.onClose = {
        modalDialogFragment.dismiss()
    }
    // This selectedIndex is the tapped row and shadows the outer one; the dialog closes before the
    // save starts, so it is already gone when an error dialog appears.
    pickerFragment.onItemSelected = { selectedIndex ->
        modalDialogFragment.dismiss()
        val selectedItem = pickerOptions[selectedIndex]

        // A null attribute becomes an empty key; the map is sent as is.
        userProfileUpdater.updateAttributes(mapOf(attribute.orEmpty() to selectedItem)) { apiError ->
            if (apiError != null) {
                Utils.displayDialog(this, apiError.description)
            } else {
                onComplete()
            }
        }
    }

    val transaction = supportFragmentManager.beginTransaction()
    // The modal is shown through a new transaction on the activity's support fragment manager,
    // under a fixed tag.
    modalDialogFragment.show(transaction, "CountryPickerFragment")
}

/**
 * No value is chosen here: the updater decides the country itself, and its callback either shows
 * the API error or runs onComplete.
 */
fun MainActivity.openChangeCountryScreen(
    onComplete: () -> Unit = {}
) {
    userProfileUpdater.updateCountry { apiError ->
        if (apiError != null) {
            Utils.displayDialog(this, apiError.description)
        } else {
            onComplete()
        }
    }
}

class ProfileFlowManager(
        private val displayCloseButton: Boolean,
        private val userRepository: UserRepository,
        private val mainActivity: MainActivity,
        private val deleteAccountRequest: DeleteAccountRequest = DeleteAccountRequestImpl()) {

    /**
     * The close icon's click lambda reads this property when it is tapped, so a value assigned
     * after construction still takes effect.
     */
    var onClose: () -> Unit = {}

    private val navFragment = ToolbarNavigation.NavigationFragment()

    /**
     * Exactly one root is pushed: the native screen when the private profile config is native,
     * otherwise the web profile. The web root is pushed only if a user with a profileHtmlUrl
     * exists, and otherwise the stack stays empty.
     */
    init {
        if (ArtistConfig.shared.privateProfile.isNative()) {
            navFragment.pushRootFragment(
                    ProfileFragment().apply {
                        onChangeEmail = { this@ProfileFlowManager.onChangeEmail() }
                        onChangePassword = { this@ProfileFlowManager.onChangePassword() }
                        // The six phone values pass straight into ChangePhoneFragmentArguments in
                        // the order they arrive, and the new screen is pushed onto this flow's
                        // stack.
                        onChangePhone = { title, description, placeholder, buttonCaption, phoneNumber, phoneNumberCountryCode -> navFragment.push(ChangePhoneFragment.create(ChangePhoneFragmentArguments(title, description, placeholder, buttonCaption, phoneNumber, phoneNumberCountryCode))) }
                        onLogout = { this@ProfileFlowManager.onLogout() }
                        onDeleteAccount = { showDeleteAccountAlert() }
                        onCopyFCMToken = { this@ProfileFlowManager.onCopyFCMToken() }
                        onOpenWebLink = { onOpenWebLink(it) }
                        onOpenLivechat = { this@ProfileFlowManager.onOpenLivechat() }
                        onOpenPublicProfile = { this@ProfileFlowManager.onOpenPublicProfile() }
                        // The callback delivers attribute second and title last, while
                        // onChangeAttribute takes current second and attribute last, so the
                        // arguments are reordered here.
                        onChangeAttribute = { isMultiline, attribute, current, description, placeholder, buttonCaption, title ->
                            onChangeAttribute(isMultiline, current, title, description, placeholder, buttonCaption, attribute)
                        }
                    }
            )
        } else {
            userRepository.user?.profileHtmlUrl?.let {
                val delegate = createPrivateProfileAdapter(userRepository)
                navFragment.pushRootFragment(TurbolinksFragment.create(it, delegate))
            }
        }

        // This must run after the root push above. With no root, rootFragment is null and the
        // close icon is silently skipped.
        if (displayCloseButton) {
            navFragment.rootFragment?.toolbarConfiguration?.apply {
                this.leftIcon = ToolbarIconState(
                        ToolbarIconType.Close,
                        onClick = { onClose() }
                )
            }
        }
    }

    /**
     * Callers place this navigation fragment, not the profile screen inside it, into their own
     * layout.
     */
    fun getRootFragment(): Fragment {
        return navFragment
    }

    /**
     * Each web-profile action is bound to a handler of this manager. Edits that finish in a
     * MainActivity dialog call the adapter's forceReload, when it is set, so the page shows the
     * new value. Edits that push a native screen do not reload.
     */
    private fun createPrivateProfileAdapter(userRepository: UserRepository): PrivateProfileAdapter {
        val delegate = PrivateProfileAdapter(userRepository)
        delegate.onChangeEmail = { onChangeEmail() }
        // Username editing reuses the generic attribute screen with the key username, prefilled
        // with the stored username, or empty when there is none.
        delegate.onChangeUsername = {
            val title = App.context.getString(R.string.profile_change_username_title)
            val description = App.context.getString(R.string.profile_change_username_subtitle)
            val placeholder = App.context.getString(R.string.profile_change_username_input_hint)
            val buttonCaption = App.context.getString(R.string.profile_change_username_submit_button)

            onChangeAttribute(
                    isMultiline = false,
                    current = userRepository.user?.username,
                    attribute = "username",
                    title = title,
                    description = description,
                    placeholder = placeholder,
                    buttonCaption = buttonCaption
            )
        }
        delegate.onChangePassword = { onChangePassword() }
        delegate.onChangePostalCode = { onChangePostalCode() }
        // Country, avatar and picker changes reload the page only through their onComplete, so a
        // failed update leaves the page as it was.
        delegate.onChangeCountry = {
            mainActivity.openChangeCountryScreen({
                delegate.forceReload?.invoke()
            })
        }
        delegate.onChangeAvatar = {
            mainActivity.openChangeAvatarScreen({
                delegate.forceReload?.invoke()
            })
        }
        delegate.onChangePhone = { title, description, placeholder, buttonCaption, phoneNumber, phoneNumberCountryCode -> navFragment.push(ChangePhoneFragment.create(ChangePhoneFragmentArguments(title, description, placeholder, buttonCaption, phoneNumber, phoneNumberCountryCode))) }
        delegate.onLogout = { onLogout() }
        delegate.onCopyFCMToken = { onCopyFCMToken() }
        delegate.onChangeAttribute = { isMultiline, attribute, current, description, placeholder, buttonCaption, title ->
            onChangeAttribute(isMultiline, current, title, description, placeholder, buttonCaption, attribute)
        }
        delegate.onChangePickerAttribute = { attribute, options, current, buttonCaption ->
            mainActivity.openPickerScreen(attribute, options, current, {
                delegate.forceReload?.invoke()
            })
        }
        delegate.onOpenTurbolink = { url ->
            mainActivity.openGlobalTurbolink(
                    url,
                    navFragment
            )
        }
        delegate.onOpenWebLink = { onOpenWebLink(it) }
        // A linked private-profile page is pushed as another web fragment sharing this same
        // adapter, so its actions reach the same handlers.
        delegate.onOpenPrivateProfile = { url ->
            navFragment.push(
                    TurbolinksFragment.create(url, delegate),
                    false
            )
        }
        delegate.onOpenShop = { onOpenWebLink(it) }
        // The unauthorized alert's signup action signs the user out; the trailing empty lambda
        // adds no other behaviour.
        delegate.onNotAutrorizedError = { mainActivity.showUnauthorizedAlert(onNavigateToSignupClick = { onLogout() }) {} }
        delegate.onDeleteAccount = { showDeleteAccountAlert() }

        return delegate
    }

    /**
     * Null texts become empty strings, but current stays nullable, so the edit field can start
     * with no value rather than an empty one.
     */
    private fun onChangeAttribute(
            isMultiline: Boolean,
            current: String?,
            title: String?,
            description: String?,
            placeholder: String?,
            buttonCaption: String?,
            attribute: String) {
        val config = UpdateUserFieldScreenConfig(
                isMultiline = isMultiline,
                current = current,
                title = title.orEmpty(),
                description = description.orEmpty(),
                placeholder = placeholder.orEmpty(),
                buttonCaption = buttonCaption.orEmpty()
        )
        val changeAttributeFragment = ChangeAttributeFragment.create(attribute, config)
        navFragment.push(changeAttributeFragment)
    }

    private fun onChangeEmail() = navFragment.push(ChangeEmailFragment())
    private fun onChangePassword() = navFragment.push(ChangePasswordFragment())

    /**
     * Builds the same attribute edit screen as onChangeAttribute, with fixed texts, the key
     * postal_code, and the stored postal code as the starting value.
     */
    private fun onChangePostalCode() {
        val title = App.context.getString(R.string.profile_change_postal_code_title)
        val description = App.context.getString(R.string.profile_change_postal_code_subtitle)
        val placeholder = App.context.getString(R.string.profile_change_postal_code_input_hint)
        val buttonCaption = App.context.getString(R.string.profile_change_postal_code_submit_button)

        val config = UpdateUserFieldScreenConfig(
                isMultiline = false,
                current = userRepository.user?.postalCode,
                title = title,
                description = description,
                placeholder = placeholder,
                buttonCaption = buttonCaption
        )
        val changePostalCodeFragment = ChangeAttributeFragment.create("postal_code", config)
        navFragment.push(changePostalCodeFragment)
    }

    /**
     * Nothing happens when no user is stored or the user has no public profile URL; a missing
     * username is passed as an empty string.
     */
    private fun onOpenPublicProfile() {
        val currentUser: User = userRepository.user ?: return
        val profileUrl = currentUser.publicProfileUrl ?: return
        val publicProfileFragment = PublicProfileFragment.create(currentUser.username.orEmpty(), profileUrl)
        navFragment.push(publicProfileFragment)
    }

    private fun onLogout() = mainActivity.signOut()

    private fun onCopyFCMToken() = mainActivity.copyFCMToken()

    private fun onOpenWebLink(link: String) = mainActivity.openBrowser(link)

    private fun onOpenLivechat() = mainActivity.onOpenLivechat()

    /**
     * The account is deleted only through the Delete button; Cancel has no listener and just
     * closes the alert.
     */
    private fun showDeleteAccountAlert() {
        AlertDialog.Builder(mainActivity)
                .setMessage("Delete your account?")
                .setNeutralButton("Delete") { dialogInterface, _ -> dialogInterface.dismiss()
                    deleteAccount()
                }
                .setNegativeButton("Cancel", null)
                .show()
    }

    /**
     * Returns without a request or progress dialog when no user is stored.
     */
    private fun deleteAccount() {
        val user = userRepository.user ?: return

        val id = user.id
        // The progress dialog is dismissed in both completion branches, so it never stays open
        // after the request ends.
        val spotsDialog = SpotsDialog(mainActivity)
        spotsDialog.show()

        // On success the user is signed out through the same path as logout; on failure the API
        // error text is shown and the session is kept.
        deleteAccountRequest.execute(id, object : DeleteAccountRequest.Completion {
            override fun success() {
                spotsDialog.dismiss()
                onLogout()
            }

            override fun failure(error: ApiError) {
                spotsDialog.dismiss()
                Utils.displayDialog(mainActivity, error.description)
            }
        })
    }
}
