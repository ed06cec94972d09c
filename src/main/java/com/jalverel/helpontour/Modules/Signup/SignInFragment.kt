/*
 * Builds the sign-in form with Anko and sends its values to SignInViewModel. The view model is
 * created in onCreate, and its result LiveData drives the screen: a LOADING status shows a spinner
 * dialog and any other status dismisses it. SUCCESS then calls onFinish, and ERROR shows the error
 * in a dialog. The form fields re-run updateSignInButton on every change, so the button's enabled
 * state always follows their contents. A tap on the button hides the keyboard and starts the
 * request. onFinish and onForgotPassword are set by the owner and do nothing until then.
 */
package com.jalverel.helpontour.Modules.Signup

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.secureTextInputField
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.ViewModelResourceStatus
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import dmax.dialog.SpotsDialog
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Sign in with an e-mail or username and a password. The button works once both are filled.
 */
class SignInFragment : ToolbarNavigation.NavigationChildFragment() {

    /**
     * Called when the result turns SUCCESS. It must be set before sign-in completes, or success
     * does nothing.
     */
    var onFinish: () -> Unit = {}
    var onForgotPassword: () -> Unit = {}

    private lateinit var viewModel: SignInViewModel
    /**
     * Created in onCreate, before any view exists, so the result observer can show or dismiss it
     * at any time.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Set in onCreateView together with passwordIF and signInButton. Until then they are null, and
     * updateSignInButton does nothing.
     */
    private var loginIF: TextInputField? = null
    private var passwordIF: TextInputField? = null
    private var signInButton: PrimaryButton? = null

    init {
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle(ArtistConfig.shared.signin.navbarTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = SpotsDialog(context)
        // The provider is scoped to this fragment, so the same view model, with the repository and
        // credential store passed in by the factory, is returned for this fragment.
        viewModel = ViewModelProvider(this, SignInViewModelFactory(App.userRepository, App.credentialsStore))
            .get(SignInViewModel::class.java)

        // Observed with the fragment as lifecycle owner, not its view, so it stays registered for
        // the fragment's whole life.
        viewModel.result.observe(this, Observer { process ->
            if (process.status == ViewModelResourceStatus.LOADING) progressDialog?.show() else progressDialog?.dismiss()
            when (process.status) {
                ViewModelResourceStatus.SUCCESS -> onFinish()
                // When the fragment has no context (detached), the error is dropped without a
                // dialog.
                ViewModelResourceStatus.ERROR -> context?.let { Utils.displayDialog(it, process.error) }
                else -> Unit
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = ArtistConfig.shared.signin
        // The AnkoContext owner is this fragment, and false means no content view is set, so the
        // built layout is only returned.
        return AnkoContext.create(inflater.context, this, false).verticalLayout {
            padding = dip(16)
            topPadding = dip(24)
            loginIF = textInputField {
                editText?.hint = config.accountInput.placeholderText
                // The e-mail keyboard is used even though a username is also accepted here.
                editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                onValueChanged = { updateSignInButton() }
            }
            passwordIF = secureTextInputField {
                editText?.hint = "Password"
                onValueChanged = { updateSignInButton() }
            }
            signInButton = primaryButton(config.confirmButtonText) {
                onSingleClick { signIn() }
            }
            signInButton?.layoutParams = LinearLayout.LayoutParams(matchParent, dip(56)).apply { topMargin = dip(24) }
            textView {
                setupConfig(config.resetPasswordButton.title)
                text = config.resetPasswordButton.title.text ?: "Forgot password?"
                padding = dip(16)
                onSingleClick { onForgotPassword() }
            }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            // Runs once after all three views exist, so an empty form starts with the button
            // disabled.
            updateSignInButton()
        }
    }

    private fun updateSignInButton() {
        // Blank counts as empty, so whitespace alone keeps the button off. For example, "  " in
        // either field disables it.
        signInButton?.isEnabled = !loginIF?.editText?.text.isNullOrBlank() && !passwordIF?.editText?.text.isNullOrBlank()
    }

    private fun signIn() {
        Utils.hideKeyboard(context)
        viewModel.signIn(loginIF?.editText?.text.toString().trim(), passwordIF?.editText?.text.toString())
    }
}
