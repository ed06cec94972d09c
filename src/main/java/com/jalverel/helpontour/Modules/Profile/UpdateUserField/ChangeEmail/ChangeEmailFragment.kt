/*
 * Supplies the email-change screen on top of the shared update-field fragment by building its view
 * with Anko and handing it a change-email view model. The view model is scoped to the host
 * activity, so it outlives this fragment, and its edited value is reset when the fragment is
 * destroyed.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class ChangeEmailFragment : UpdateUserFieldAbstractFragment() {
    override val viewModel: UpdateUserFieldViewModel by lazy {
        val viewModelFactory = ChangeEmailViewModelFactory(App.userRepository, App.credentialsStore)
        // Scoped to the activity, not the fragment; the `activity!!` throws if the lazy property
        // is first read while the fragment is detached.
        ViewModelProviders.of(activity!!, viewModelFactory).get(ChangeEmailViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts the field back to the repository's email, so an abandoned edit does not reappear
        // the next time this screen opens.
        viewModel.resetState()
    }

    override fun createView(inflater: LayoutInflater): UpdateUserFieldView {
        val ankoContext = object : AnkoComponent<ChangeEmailFragment> {
            override fun createView(ui: AnkoContext<ChangeEmailFragment>): UpdateUserFieldView {
                return ui.ankoView({ UpdateUserFieldView(it) }, theme = 0) {}
            }
        }
        return ankoContext.createView(AnkoContext.create(inflater.context, this, false))
    }
}
