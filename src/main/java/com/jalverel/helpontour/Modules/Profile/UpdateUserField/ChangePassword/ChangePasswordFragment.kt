/*
 * Hosts the password-change screen inside toolbar navigation. It binds an activity-scoped view
 * model's LiveData to the Anko-built view: field errors, a base error dialog, submit enablement
 * and loading. Text edits are fed back into the view model. Observers are registered in onCreate,
 * before the view exists, so every callback goes through the nullable view reference. Submitting
 * hides the keyboard and pops this fragment after the view model reports success, unless the
 * fragment is destroyed by then.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Extensions.isDestroyed
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class ChangePasswordFragment : ToolbarNavigation.NavigationChildFragment() {

    internal var viewModel: ChangePasswordViewModel? = null
    private var view: ChangePasswordView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = ChangePasswordViewModelFactory(App.userRepository, App.credentialsStore)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ChangePasswordViewModel::class.java)
        // Observers use the fragment as lifecycle owner, so they detach with it even though the
        // view model lives on with the activity.
        addObservers()
    }

    override fun onPause() {
        super.onPause()
        // Closes the keyboard whenever the screen leaves the foreground.
        Utils.hideKeyboard(context, view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<ChangePasswordFragment> {
            override fun createView(ui: AnkoContext<ChangePasswordFragment>): ChangePasswordView {
                return ui.ankoView({ ChangePasswordView(it) }, theme = 0) {}
            }
        }
        // The view must be assigned before `setupView`, which wires listeners through it.
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        setupView()

        return view
    }

    private fun addObservers() {
        viewModel?.oldError?.observe(this, Observer<String?> { error ->
            view?.oldIF?.setError(error)
        })

        viewModel?.newError?.observe(this, Observer<String?> { error ->
            view?.newIF?.setError(error)
        })

        viewModel?.confirmationError?.observe(this, Observer<String?> { error ->
            view?.confirmationIF?.setError(error)
        })

        viewModel?.baseError?.observe(this, Observer<String?> { error ->
            val innerContext = context

            // A dialog is shown only for a non-null error while the fragment has a context;
            // closing it tells the view model the error was dismissed.
            if (error != null && innerContext != null) {
                Utils.displayDialog(innerContext, error) {
                    viewModel?.dismissBaseError()
                }
            }
        })

        viewModel?.submitEnabled?.observe(this, Observer<Boolean> { enabled ->
            view?.submitButton?.isEnabled = enabled ?: false
        })

        viewModel?.isLoading?.observe(this, Observer<Boolean> { loading ->
            view?.progressIndicator?.visibility = if (loading == true) View.VISIBLE else View.GONE
        })
    }

    private fun setupView() {
        view?.oldIF?.onValueChanged = { text ->
            viewModel?.old = text
        }

        view?.newIF?.onValueChanged = { text ->
            viewModel?.new = text
        }

        view?.confirmationIF?.onValueChanged = { text ->
            viewModel?.confirmation = text
        }

        view?.submitButton?.onSingleClick {
            Utils.hideKeyboard(context, view)

            viewModel?.submit {
                // The success callback can arrive after the fragment is gone, so navigation is
                // skipped in that case.
                if (!isDestroyed()) {
                    navigationFragment?.get()?.pop()
                }
            }
        }
    }
}
