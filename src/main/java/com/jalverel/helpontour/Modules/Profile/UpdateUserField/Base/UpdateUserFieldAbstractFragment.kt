/*
 * Shared base for profile screens that edit one user field. UpdateUserFieldView lays out the
 * controls and UpdateUserFieldScreenConfig supplies its texts, while a subclass supplies the view
 * model and creates the view. In onCreateView the fragment fills the view from the config, seeds
 * the field from viewModel.fieldValue and writes each edit back to it. It also binds the view
 * model's loading, enabled, field error and general error streams to the view. Saving calls
 * viewModel.update and pops the screen from the callback it passes.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textView
import java.io.Serializable

/**
 * The texts and current value of a screen that changes one field of the user.
 */
data class UpdateUserFieldScreenConfig(
    val isMultiline: Boolean,
    val current: String?,
    val title: String,
    val description: String,
    val placeholder: String,
    val buttonCaption: String
) : Serializable

/**
 * A title, a description, one input field and a save button.
 */
class UpdateUserFieldView(context: android.content.Context) : _LinearLayout(context) {
    val titleLabel: TextView
    val descriptionLabel: TextView
    val inputField: TextInputField
    val submitButton: PrimaryButton
    val progress: ProgressBar

    /**
     * Children are added in call order, so from top to bottom the screen shows the title,
     * description, field, button and progress bar; the button has no caption until setup fills it.
     */
    init {
        val config = ArtistConfig.shared.profileUpdatettributeScreen
        orientation = VERTICAL
        padding = dip(16)
        titleLabel = textView { setupConfig(config.title) }
        descriptionLabel = textView { setupConfig(config.hint) }
        inputField = textInputField()
        submitButton = primaryButton("")
        submitButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)).apply { topMargin = dip(16) }
        progress = progressBar { visibility = GONE }
    }

    fun setup(config: UpdateUserFieldScreenConfig) {
        titleLabel.text = config.title
        descriptionLabel.text = config.description
        inputField.editText?.hint = config.placeholder
        // Only the multiline case changes the input type; otherwise the field keeps its default.
        if (config.isMultiline) inputField.editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        submitButton.fill(config.buttonCaption)
    }
}

/**
 * A screen that changes one field of the user through its view model, then goes back.
 */
abstract class UpdateUserFieldAbstractFragment : ToolbarNavigation.NavigationChildFragment() {
    abstract val viewModel: UpdateUserFieldViewModel

    abstract fun createView(inflater: LayoutInflater): UpdateUserFieldView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createView(inflater)
        view.setup(viewModel.screenConfig)
        view.inputField.editText?.setText(viewModel.fieldValue)
        view.inputField.onValueChanged = { viewModel.fieldValue = it }
        // The initial state comes from the seeded value: a null or blank current value starts the
        // button disabled.
        view.submitButton.isEnabled = !viewModel.fieldValue.isNullOrBlank()
        view.submitButton.onSingleClick {
            Utils.hideKeyboard(context)
            viewModel.update { navigationFragment?.get()?.pop() }
        }
        // Bound to viewLifecycleOwner, so these observers end with this view and a recreated view
        // gets fresh ones; a null loading value counts as not loading.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { view.progress.visibility = if (it == true) View.VISIBLE else View.GONE })
        // submitEnabled may be null; in that case the button keeps the state set above.
        viewModel.submitEnabled?.observe(viewLifecycleOwner, Observer { view.submitButton.isEnabled = it == true })
        viewModel.fieldError.observe(viewLifecycleOwner, Observer { view.inputField.error = it })
        viewModel.baseError.observe(viewLifecycleOwner, Observer { error ->
            error?.let { Utils.displayDialog(requireContext(), it) { viewModel.dismissBaseError() } }
        })
        return view
    }
}
