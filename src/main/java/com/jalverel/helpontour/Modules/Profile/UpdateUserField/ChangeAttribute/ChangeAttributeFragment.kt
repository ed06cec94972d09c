/*
 * Fragment for editing one named user attribute. create stores the attribute name and a
 * serializable screen config in the arguments. The lazy viewModel reads them back and builds a
 * ChangeAttributeViewModel through its factory, using the app's user repository. The view is an
 * UpdateUserFieldView built with Anko.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class ChangeAttributeFragment : UpdateUserFieldAbstractFragment() {
    companion object {
        private const val attributeNameArgumentId = "attributeNameArgumentId"
        private const val configArgumentId = "configArgumentId"

        fun create(attributeName: String, config: UpdateUserFieldScreenConfig): ChangeAttributeFragment {
            val bundle = Bundle()
            bundle.putString(attributeNameArgumentId, attributeName)
            bundle.putSerializable(configArgumentId, config)
            val fragment = ChangeAttributeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so arguments are read on first access, after create has set them; requireArguments
     * throws when there are no arguments, and the !! throws when the name is absent.
     * ViewModelProviders scopes the instance to this fragment, and the factory runs only when no
     * stored instance exists.
     */
    override val viewModel: UpdateUserFieldViewModel by lazy {
        val arguments = requireArguments()
        val attributeName = arguments.getString(attributeNameArgumentId)!!
        val screenConfig = arguments.getSerializable(configArgumentId) as UpdateUserFieldScreenConfig

        val factory = ChangeAttributeViewModelFactory(
            attributeName = attributeName,
            screenConfig = screenConfig,
            userRepository = App.userRepository
        )
        ViewModelProviders.of(this, factory).get(ChangeAttributeViewModel::class.java)
    }

    /**
     * Resetting sets fieldValue back to "", which disables submit and clears the field error
     * through the base observer; reading viewModel here builds one if it was never accessed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.resetState()
    }

    override fun createView(inflater: LayoutInflater): UpdateUserFieldView {
        val context = object : AnkoComponent<ChangeAttributeFragment> {
            override fun createView(ui: AnkoContext<ChangeAttributeFragment>): UpdateUserFieldView {
                return ui.ankoView({ UpdateUserFieldView(it) }, theme = 0) {}
            }
        }
        // With false, Anko does not set the view as content, so the view is only returned to the
        // caller.
        return context.createView(AnkoContext.create(inflater.context, this, false))
    }
}
