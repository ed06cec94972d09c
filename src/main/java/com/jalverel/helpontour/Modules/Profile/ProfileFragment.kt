/*
 * Shows the user's profile screen by building a ProfileView, filling it from a ProfileViewModel
 * shared with the hosting activity, and keeping it current by observing that model's LiveData.
 * Taps on list items go to the view model, which answers through its navigator stream. The
 * fragment maps each navigation case either to local work (the avatar picker, the country picker
 * dialog) or to one of its public callback properties, which the host sets. Picked avatar images
 * come back through onActivityResult and go to the view model as multipart uploads. The view model
 * is assigned in onCreate, before any view method reads it.
 */
package com.jalverel.helpontour.Modules.Profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Extensions.observe
import com.jalverel.helpontour.Extensions.toMultipartRequestImage
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.CountryPicker.CountryPickerFragment
import com.jalverel.helpontour.Modules.Profile.Views.ProfileView
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity
import org.jetbrains.anko.AnkoContext

class ProfileFragment
    : ToolbarNavigation.NavigationChildFragment() {

    // Host-supplied callbacks: the nullable ones are skipped when unset, while the others default
    // to doing nothing.
    var onChangeAttribute: ((isMultiline : Boolean, attribute : String,
                             value : String?, description: String?, placeholder: String?,
                             buttonCaption : String?, title : String?)-> Unit)? = null
    var onChangePhone : ((title : String?, description: String?, placeholder: String?,
                          buttonCaption : String?,
                          phoneNumber : String?,
                          phoneNumberCountryCode : String?)-> Unit)? = null
    var onOpenWebLink : ((link : String) -> Unit)? = null
    var onChangeEmail : () -> Unit = {}
    var onChangePassword : () -> Unit = {}
    var onOpenLivechat : () -> Unit = {}
    var onLogout : () -> Unit = {}
    var onCopyFCMToken : () -> Unit = {}
    var onDeleteAccount: () -> Unit = {}
    var onOpenPublicProfile: () -> Unit = {}

    // Null until onCreateView builds it, so every use goes through a safe call.
    private var profileView: ProfileView? = null
    // Stays null when the activity is not a MainActivity, and then avatar picking and avatar
    // results are ignored.
    private var imagePicker : ImagePicker? = null

    lateinit var viewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imagePicker = (activity as? MainActivity)?.let {
            ImagePicker(it)
        }

        val factory = ProfileViewModelFactory(App.userRepository)

        // The model is scoped to the activity, so its state outlives this fragment and is shared
        // with anything else using the same activity; activity!! throws if the fragment is not
        // attached.
        viewModel = ViewModelProviders.of(activity!!, factory)
            .get(ProfileViewModel::class.java)

        // Runs on each creation of this fragment, before fillView or any observer reads the model.
        viewModel.resetToSavedState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle("Profile")

        profileView = ProfileView()
        // Seeds the view from the model's current values before createView builds its layout.
        fillView()
        return profileView!!.createView(AnkoContext.create(inflater.context, this, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addObservers()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, not just the first, so data changed on other screens shows when
        // the user comes back.
        reloadData()

        profileView?.apply {
            // Reassigned on every resume; each tap is only forwarded, and the view model decides
            // the outcome through navigator.
            onItemClick = {
                viewModel.onItemClick(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null at any step (no picker, a result the picker returns null for, a failed
        // conversion) means nothing is uploaded.
        imagePicker?.getImageFromActivityResult(requestCode, resultCode, data)?.toMultipartRequestImage()?.let {
            viewModel.updateAvatar(it)
        }
    }

    private fun reloadData() {
        viewModel.reload()
    }

    private fun showImagePickerDialog() {
        imagePicker?.showPickerDialog(this, getString(R.string.profile_select_avatar_title))
    }

    private fun changeCountry() {
        // The picker is hosted inside a modal dialog. Its close callback dismisses the dialog, and
        // a selection only forwards the code to the view model.
        val dialogContainer = ModalDialogFragment()
        val countryPicker = CountryPickerFragment().apply {
            onClose = {
                dialogContainer.dismiss()
            }

            selectedCountryCode = viewModel.userCountryCode

            onItemSelection = {
                updateCountryCodeTo(it)
            }
        }

        dialogContainer.setContentFragment(countryPicker)

        // When fragmentManager is null, the dialog is never shown.
        fragmentManager?.beginTransaction()?.let { transaction ->
            dialogContainer.show(transaction, "CountryPickerFragment")
        }
    }

    private fun updateCountryCodeTo(countryShortName : String) {
        viewModel.updateCountryCodeTo(countryShortName)
    }

    /**
     * Each fill builds a new member card, so the card gets its values and callbacks after it.
     */
    private fun fillView() {
        // A list that has not loaded yet is shown as empty, not skipped.
        profileView?.fillProfileItems(viewModel.profileItems.value ?: emptyList())

        profileView?.memberCard?.setAvatar(viewModel.avatarUrl.value)
        profileView?.memberCard?.setName(viewModel.memberCardName.value)
        profileView?.memberCard?.setNumber(viewModel.userNumber.value)

        profileView?.apply {
            // Only the first and last name reach the view model.
            onUpdateNameAndNumber = { firstName, lastName, ->
                viewModel.updateNameAndNumber(firstName, lastName)
            }

            onUpdateAvatar = {
                showImagePickerDialog()
            }
        }
    }

    private fun addObservers() {

        observe(viewModel.error) {
            // A dialog appears only when both a context and an error are present; closing it tells
            // the model to dismiss the error.
            context?.let { context ->
                it?.let { error ->
                    Utils.displayDialog(context, error) {
                        viewModel.dismissErrorMessage()
                    }
                }
            }
        }

        observe(viewModel.avatarUrl) {
            profileView?.memberCard?.setAvatar(it)
        }

        observe(viewModel.memberCardName) {
            profileView?.memberCard?.setName(it)
        }

        observe(viewModel.userNumber) {
            profileView?.memberCard?.setNumber(it)
        }

        observe(viewModel.profileItems) {
            // A new item list rebuilds the whole view through fillView, which also reapplies the
            // card values and callbacks.
            fillView()
        }

        observe(viewModel.navigator) {
            // The three cases that use nullable callbacks do nothing when the host has not set
            // them.
            when (it) {
                is ProfileNavigation.ChangeAvatar -> showImagePickerDialog()
                is ProfileNavigation.ChangePassword -> onChangePassword()
                is ProfileNavigation.ChangeEmail -> onChangeEmail()
                is ProfileNavigation.ChangeAttribute -> onChangeAttribute?.invoke(
                        it.isMultiline,
                        it.attribute,
                        it.value,
                        it.description,
                        it.placeholder,
                        it.buttonCaption,
                        it.title
                )
                is ProfileNavigation.OpenWebLink -> onOpenWebLink?.invoke(it.link)
                is ProfileNavigation.ChangeCountry -> changeCountry()
                is ProfileNavigation.ChangePhone -> onChangePhone?.invoke(
                        it.title,
                        it.description,
                        it.placeholder,
                        it.buttonCaption,
                        it.phoneNumber,
                        it.phoneNumberCountryCode
                )
                is ProfileNavigation.OpenPublicProfile -> onOpenPublicProfile()
                is ProfileNavigation.OpenLivechat -> onOpenLivechat()
                is ProfileNavigation.CopyPushToken -> onCopyFCMToken()
                is ProfileNavigation.Logout -> onLogout()
                is ProfileNavigation.DeleteAccount -> onDeleteAccount()
            }
        }
    }
}
