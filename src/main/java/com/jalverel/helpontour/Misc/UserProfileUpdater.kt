/*
 * Updates the signed-in user's profile through request interfaces and stores each returned user in
 * the repository. A country change opens a picker in a modal dialog and feeds the chosen code into
 * the same attribute update; avatar uploads go straight to their own request. Nothing is sent when
 * the repository holds no user id, and completion is then never called.
 */
package com.jalverel.helpontour.Misc

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UpdateUserAvatarRequestInterface
import com.jalverel.helpontour.API.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.Modules.CountryPicker.CountryPickerFragment
import dmax.dialog.SpotsDialog

class UserProfileUpdater(
    private val activity: AppCompatActivity,
    private val userRepository: UserRepository,
    private val updateUserRequest: UpdateUserRequestInterface,
    private val updateAvatarRequest: UpdateUserAvatarRequestInterface
) {
    fun updateCountry(completion: (ApiError?) -> Unit) {
        val modal = ModalDialogFragment()
        val picker = CountryPickerFragment()

        modal.setContentFragment(picker)
        picker.onClose = {
            modal.dismiss()
        }
        // Preselects the user's current country, if there is one.
        picker.selectedCountryCode = userRepository.user?.countryCode
        // Sends the chosen code under the "country_code" key, reusing the loader and error
        // handling of updateAttributes.
        picker.onItemSelection = { countryCode ->
            modal.dismiss()
            updateAttributes(mapOf("country_code" to countryCode), completion)
        }

        val transaction = activity.supportFragmentManager.beginTransaction()

        modal.show(transaction, "CountryPickerFragment")
    }

    fun updateAvatar(avatar: MultipartRequestImage, completion: (ApiError?) -> Unit){
        // No loader is shown here, unlike updateAttributes.
        userRepository.user?.id?.let {
            updateAvatarRequest.execute(it, avatar, object : UpdateUserRequestInterface.Completion{
                override fun success(updatedUser: User?) {
                    userRepository.user = updatedUser
                    completion(null)
                }

                override fun failure(error: ApiError?) {
                    completion(error)
                }
            })
        }
    }

    fun updateAttributes(attributes: Map<String, String>, completion: (ApiError?) -> Unit) {
        userRepository.user?.id?.let {
            // The loader stays on screen until either callback dismisses it, which happens before
            // the repository is updated and completion runs.
            val loader: AlertDialog = SpotsDialog(activity)
            loader.show()
            updateUserRequest.execute(it, attributes, object : UpdateUserRequestInterface.Completion {
                override fun success(updatedUser: User?) {
                    loader.dismiss()
                    // A null updatedUser also replaces the stored user.
                    userRepository.user = updatedUser
                    completion(null)
                }

                override fun failure(error: ApiError?) {
                    loader.dismiss()
                    completion(error)
                }
            })
        }
    }
}
