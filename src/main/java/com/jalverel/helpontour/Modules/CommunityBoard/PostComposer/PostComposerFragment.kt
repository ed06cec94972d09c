/*
 * Lets the user write a post and attach one picked photo, with the toolbar's confirm icon enabled
 * only while there is something to send. View callbacks and picker results both end in
 * updateConfirmButton, which reads the text and image back from the composer view. post() reads
 * the same two values and sends them through CreatePostRequestImpl, then either pops this screen
 * or restores the button and shows the server's error. composerView exists only after onCreateView
 * has run, so every path that needs it returns early before then.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.PostComposer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CreatePostRequest
import com.jalverel.helpontour.API.Requests.CreatePostRequestImpl
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Extensions.toMultipartRequestImage
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity

/**
 * Writes a community post: a text and an optional photo from the camera or the library, sent with
 * the toolbar's Post button. On success it goes back to the board, which reloads on resume.
 */
class PostComposerFragment : ToolbarNavigation.NavigationChildFragment() {
    private var composerView: PostComposerView? = null
    private var imagePicker: ImagePicker? = null
    /**
     * Toolbar state shared with the toolbar: writing isEnabled.value enables or greys out the
     * icon, and a tap runs post().
     */
    private val confirmButton = ToolbarIconState(ToolbarIconType.PostComposerConfirm, onClick = { post() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker needs a MainActivity host; under any other host it stays null, so tapping the
        // photo does nothing and results are ignored.
        imagePicker = (activity as? MainActivity)?.let { ImagePicker(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle("New post")
        toolbarConfiguration.rightIcon = confirmButton
        val view = PostComposerView(inflater.context).apply {
            onValueChange = { updateConfirmButton() }
            onUpdateImage = { imagePicker?.showPickerDialog(this@PostComposerFragment, null) }
            onRemoveImage = {
                image = null
                updateConfirmButton()
            }
        }
        composerView = view
        updateConfirmButton()
        return view
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationViewVisible(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Yields an image only for a result the picker recognises; for any other request or a
        // cancelled pick it gives null and the view is left as it was.
        imagePicker?.getImageFromActivityResult(requestCode, resultCode, data)?.let {
            composerView?.image = it
            updateConfirmButton()
        }
    }

    /** A post needs a text or a photo. */
    private fun updateConfirmButton() {
        val view = composerView ?: return
        // For example, a text of only spaces with no photo leaves the button disabled, and adding
        // a photo enables it.
        confirmButton.isEnabled.value = view.textValue.isNotBlank() || view.image != null
    }

    private fun post() {
        val view = composerView ?: return
        view.updateState(isLoading = true)
        // Disabled while the request runs, so a second tap cannot send the post twice.
        confirmButton.isEnabled.value = false
        CreatePostRequestImpl().execute(view.textValue, view.image?.toMultipartRequestImage(), object : CreatePostRequest.Completion {
            override fun success() {
                view.updateState(isLoading = false)
                navigationFragment?.get()?.pop()
            }

            override fun failure(error: ApiError) {
                view.updateState(isLoading = false)
                // Derived again from the content rather than simply turned back on, so a retry is
                // only possible with a sendable post.
                updateConfirmButton()
                context?.let { Utils.displayDialog(it, error.description) }
            }
        })
    }
}
