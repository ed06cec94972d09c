package com.jalverel.helpontour.Modules.Profile

import com.jalverel.helpontour.Extensions.toMultipartRequestImage
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.Picker.PickerFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity

fun MainActivity.openChangeAvatarScreen(
    onComplete: () -> Unit = {}
) {

    val imagePicker = ImagePicker(this)
    imagePicker.showPickerDialog(this, getString(R.string.profile_select_avatar_title))
    // The callback clears itself first so a later activity result does not start a second avatar
    // upload.
    this.setWaitForActivityResult { requestCode, resultCode, data ->
        this.setWaitForActivityResult(null)
        val imageResultPath = imagePicker.getImageFromActivityResult(requestCode, resultCode, data)

        // A null path (cancelled pick or another request code) or a failed conversion ends the
        // flow without an upload or a dialog.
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

fun MainActivity.openPickerScreen(
    attribute: String?,
    pickerOptions: List<String>?,
    selectedPickerOption: String?,
    onComplete: () -> Unit = {}
) {
    // A null or empty list opens nothing, so onComplete is never called.
    if (pickerOptions.isNullOrEmpty()) return

    val modalDialogFragment = ModalDialogFragment()

    val pickerFragment = PickerFragment()
    // indexOf returns -1 when the current value is null or not in the list; takeIf turns that into
    // no selection, so no scroll happens.
    val selectedIndex = pickerOptions.indexOf(selectedPickerOption)
    pickerFragment.selectedIndex = selectedIndex.takeIf { it >= 0 }
    pickerFragment.setItems(pickerOptions)
    pickerFragment.setLoadingMode(false)
    if (pickerFragment.selectedIndex != null) {
        pickerFragment.scrollToIndex(selectedIndex)
    }
    modalDialogFragment.setContentFragment(pickerFragment)

    pickerFragment.setOnClose {
        modalDialogFragment.dismiss()
    }
    // The index comes from the items passed to setItems, so it indexes pickerOptions directly.
    pickerFragment.setOnItemSelected { selectedIndex ->
        modalDialogFragment.dismiss()
        val selectedItem = pickerOptions[selectedIndex]

        // The key may be null when attribute is null; the map is sent as is.
        userProfileUpdater.updateAttributes(mapOf(attribute to selectedItem)) { apiError ->
            if (apiError != null) {
                Utils.displayDialog(this, apiError.description)
            } else {
                onComplete()
            }
        }
    }

    val transaction = supportFragmentManager.beginTransaction()
    // The tag string is used for every attribute picker, not only for country.
    modalDialogFragment.show(transaction, "CountryPickerFragment")
}

fun MainActivity.openChangeCountryScreen(
    onComplete: () -> Unit = {}
) {
    // onComplete runs only when the update reports no error; on failure the error text is shown
    // instead.
    userProfileUpdater.updateCountry { apiError ->
        if (apiError != null) {
            Utils.displayDialog(this, apiError.description)
        } else {
            onComplete()
        }
    }
}
