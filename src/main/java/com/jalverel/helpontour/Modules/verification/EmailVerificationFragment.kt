/*
 * Runs the email verification screen by joining an Anko-built EmailVerificationView to an
 * EmailVerificationViewModel. onCreate gets and resets the view model and then registers LiveData
 * observers that push its message, loading, button, error and input-error state into the view.
 * onCreateView builds the view, forwards its events to the view model and copies in the current
 * values. onResume sets the toolbar icons. The host learns the outcome only through the onSkip,
 * onClose and onFinish callbacks.
 */
package com.jalverel.helpontour.Modules.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail.ChangeEmailFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * The two flags only decide which toolbar icons addNavigationButtons shows.
 */
class EmailVerificationFragment(private val isCloseButtonVisible: Boolean = false, private val isSkipButtonVisible: Boolean = false) : ToolbarNavigation.NavigationChildFragment() {

    private var view: EmailVerificationView? = null
    internal var viewModel: EmailVerificationViewModel? = null

    /**
     * These callbacks default to no-ops, so the host must assign them to react.
     */
    var onSkip: () -> Unit = {}
    var onClose: () -> Unit = {}
    var onFinish: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
                ViewModelProviders.of(this, EmailVerificationViewModelFactory(App.userRepository)).get(EmailVerificationViewModel::class.java).apply {
                    // reset runs on every onCreate, even when the provider returns an instance
                    // retained from an earlier creation.
                    reset()
                }

        // The observers are registered before the view exists, so updates that arrive early are
        // dropped by the view?. calls, and setupView copies the values later.
        addObservers()
    }

    override fun onResume() {
        super.onResume()
        // The icons are set again on every resume, so the toolbar matches this fragment each time
        // it returns to the front.
        addNavigationButtons()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Builds the view through an Anko context that is not set as content view
        val ankoContext = object : AnkoComponent<EmailVerificationFragment> {
            override fun createView(ui: AnkoContext<EmailVerificationFragment>): EmailVerificationView {
                return ui.ankoView({ EmailVerificationView(it) }, theme = 0) {}
            }
        }
        // attachToParent is false and the container is not used, and the view is kept in a field
        // so that the observers and setupView can reach it.
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        // This must come after the assignment above, because every view?. call in setupView does
        // nothing while view is null.
        setupView()
        return view
    }

    private fun addObservers() {
        viewModel?.message?.observe(this@EmailVerificationFragment, Observer {
            view?.messageLabel?.text = it
        })

        viewModel?.isActivityIndicatorVisible?.observe(this@EmailVerificationFragment, Observer {
            view?.loadingMode = it
        })

        viewModel?.submitButtonEnabled?.observe(this@EmailVerificationFragment, Observer {
            view?.submitButton?.isEnabled = it
        })

        viewModel?.error?.observe(this@EmailVerificationFragment, Observer {
            // A null error is ignored, and dismissing the dialog tells the view model to clear the
            // error.
            it?.apply {
                Utils.displayDialog(context!!, this) {
                    viewModel?.dismissError()
                }
            }
        })

        viewModel?.inputFieldError?.observe(this@EmailVerificationFragment, Observer {
            view?.inputField?.error = it
        })
    }

    private fun setupView() {
        view?.onSubmit = {
            viewModel?.verifyEmail {
                // onFinish runs only when verifyEmail invokes this completion block.
                onFinish()
            }
        }

        // Nothing is pushed if the navigation fragment reference is missing or returns null.
        view?.onChangeEmail = {
            navigationFragment?.get()?.push(
                    ChangeEmailFragment()
            )
        }

        view?.onResendCode = {
            viewModel?.resendCode()
        }

        view?.inputField?.onValueChanged = {
            viewModel?.inputFieldValue = it
        }

        view?.messageLabel?.text = viewModel?.message?.value
        view?.inputField?.editText?.setText(viewModel?.inputFieldValue)
        // A missing value counts as disabled.
        view?.submitButton?.isEnabled = viewModel?.submitButtonEnabled?.value ?: false
    }

    private fun addNavigationButtons() {
        val emailVerificationTranslations = ArtistConfig.shared.emailVerification

        // The skip icon needs both the flag and non-null skipButton text, and the null check lets
        // the text be smart-cast below.
        toolbarConfiguration.rightIcon =
            if (isSkipButtonVisible && emailVerificationTranslations?.skipButton != null) {
                ToolbarIconState(
                    type = ToolbarIconType.Skip(
                        emailVerificationTranslations.skipButton
                    ),
                    onClick = {
                        onSkip()
                    }
                )
            } else {
                null
            }

        // The close icon depends only on the flag, and null removes any icon set earlier.
        toolbarConfiguration.leftIcon =
            if (isCloseButtonVisible) {
                ToolbarIconState(
                    type = ToolbarIconType.Close,
                    onClick = {
                        onClose()
                    }
                )
            } else {
                null
            }
    }
}
