/*
 * Runs the sign-up screen as a fragment that keeps its form state in a SignUpViewModel and renders
 * it on an Anko-built SignUpFragmentView. onCreate obtains the view model and registers observers
 * that copy field errors, the selected country and phone code, loading state and general errors
 * onto the view through safe calls. setupView then fills the fields from the view model, sends
 * each edit back to it and recomputes whether the sign-up button is enabled. Submitting calls
 * viewModel.signUp, whose completion callback hides the keyboard and invokes onFinish.
 */
package com.jalverel.helpontour.Modules.Signup

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.Browser.openModalBrowser
import com.jalverel.helpontour.Modules.CountryPicker.CountryPickerFragment
import com.jalverel.helpontour.Modules.Picker.showPicker
import com.jalverel.helpontour.Modules.Signup.Views.SignUpFragmentView
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import dmax.dialog.SpotsDialog
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class SignUpFragment : ToolbarNavigation.NavigationChildFragment() {

    lateinit var viewModel: SignUpViewModel
    /**
     * Defaults to a no-op and is only called from the completion callback given to
     * viewModel.signUp.
     */
    var onFinish: () -> Unit = {}

    private var progressDialog: AlertDialog? = null
    private var signUpView: SignUpFragmentView? = null

    init {
        // The title is set during construction, so it is already in toolbarConfiguration before
        // any lifecycle callback runs.
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle(ArtistConfig.shared.signup.navbarTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The isLoading observer shows and dismisses this dialog.
        progressDialog = SpotsDialog(context)

        val signUpViewModelFactory = SignUpViewModelFactory(
            App.userRepository,
            RegionInfoProvider.instance,
            App.credentialsStore
        )

        // The view model is scoped to the activity, so values such as username outlive this
        // fragment's view, and setupView reads them back into the fields; activity!! throws if the
        // fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, signUpViewModelFactory).get(SignUpViewModel::class.java)

        addViewModelObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ankoContext = object : AnkoComponent<SignUpFragment> {
            override fun createView(ui: AnkoContext<SignUpFragment>): SignUpFragmentView {
                return ui.ankoView({ SignUpFragmentView(it) }, theme = 0) {}
            }
        }
        // Only the SignUpFragmentView is kept; the observers and setupView all reach the UI
        // through this nullable reference.
        signUpView = ankoContext.createView(AnkoContext.create(inflater.context, this, false))

        return signUpView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    private fun signUp() {
        Utils.hideKeyboard(context)

        // The phone flag stays null when the view is missing, while the promo flag falls back to
        // false; both are passed to the view model as they are.
        val phoneNotification = signUpView?.phoneCheckboxView?.isCheckBoxChecked()
        val promoEmailNotification = signUpView?.promoEmailsCheckboxView?.isCheckBoxChecked() ?: false

        viewModel.signUp(phoneNotification, promoEmailNotification, {
            Utils.hideKeyboard(context)
            onFinish()
        })
    }

    private fun addViewModelObservers() {
        viewModel.usernameError.observe(this, Observer {
            signUpView?.usernameIF?.setError(it)
        })

        viewModel.emailError.observe(this, Observer {
            signUpView?.emailIF?.setError(it)
        })

        viewModel.passwordError.observe(this, Observer {
            signUpView?.passwordIF?.setError(it)
        })
        viewModel.selectedCountry.observe(this, Observer {
            signUpView?.chooseCountryButton?.textView?.text = it
        })

        viewModel.postalCodeError.observe(this, Observer {
            signUpView?.postalCodeIF?.setError(it)
        })

        viewModel.countryCodeError.observe(this, Observer {
            signUpView?.chooseCountryContainer?.error = it
        })

        viewModel.phoneNumberCountryCodeError.observe(this, Observer {
            signUpView?.choosePhoneCodeContainer?.error = it
        })

        viewModel.phoneNumberError.observe(this, Observer {
            signUpView?.phoneNumberIF?.setError(it)
        })

        viewModel.selectedPhoneCodeIndex.observe(this, Observer {
            // A null index yields a null code, which clears the button label.
            val code = it?.let { viewModel.getPhoneCode(it) }
            signUpView?.choosePhoneCodeButton?.textView?.text = code
        })

        viewModel.baseError.observe(this, Observer {
            context?.apply {
                it?.let {
                    // Dismissing the dialog calls resetBaseError on the view model.
                    Utils.displayDialog(this, it) {
                        viewModel.resetBaseError()
                    }
                }
            }

        })

        viewModel.isLoading.observe(this, Observer {
            // Comparing with true treats a null value as not loading and dismisses the dialog.
            if (it == true) {
                progressDialog?.show()
            } else {
                progressDialog?.dismiss()
            }
        })

        // The view model opens links through this callback, which is installed again on every
        // onCreate.
        viewModel.onOpenWebPage = { title, link ->
            openModalBrowser(title, link)
        }
    }

    private fun setupView() {

        // The text is set before the onValueChanged listeners below are assigned, so filling the
        // fields does not run those listeners.
        signUpView?.usernameIF?.editText?.setText(viewModel.username)
        signUpView?.emailIF?.editText?.setText(viewModel.email)
        signUpView?.passwordIF?.editText?.setText(viewModel.password)


        signUpView?.usernameIF?.onValueChanged = {
            viewModel.username = it
            updateSignUpButtonState()
        }

        signUpView?.emailIF?.onValueChanged = {
            viewModel.email = it
            updateSignUpButtonState()
        }

        signUpView?.passwordIF?.onValueChanged = {
            viewModel.password = it
            updateSignUpButtonState()
        }

        signUpView?.postalCodeIF?.editText?.setText(viewModel.postalCode)
        // The label is read once from the current LiveData value; the selectedCountry observer
        // updates it later.
        signUpView?.chooseCountryButton?.textView?.text = viewModel.selectedCountry.value
        signUpView?.choosePhoneCodeButton?.onSingleClick {
            showPhoneCodePicker()
        }

        signUpView?.chooseCountryButton?.onSingleClick {
            showCountryPicker()
        }

        signUpView?.postalCodeIF?.onValueChanged = {
            viewModel.postalCode = it
            updateSignUpButtonState()
        }

        signUpView?.phoneNumberIF?.onValueChanged = {
            viewModel.phone = it
            updateSignUpButtonState()
        }

        val signUpText = ArtistConfig.shared.signup

        context?.apply {
            // Each addLink call starts at the end offset of the previous link, so links are placed
            // in order. For example, if the first link ends at 24, the next one starts from 24. If
            // addLink returns null, the previous offset is kept.
            var lastPromoTextEnd = 0
            signUpText.promoEmailsText.links?.forEach { link ->
                lastPromoTextEnd = signUpView?.promoEmailsCheckboxView?.addLink(link.text, lastPromoTextEnd, {
                    viewModel.onLinkTap(link.text, link.link)
                })?.last ?: lastPromoTextEnd
            }

            var lastPromoMessagesTextEnd = 0
            // Unlike the other two texts, promoMessagesText may be null, and then this loop is
            // skipped.
            signUpText.promoMessagesText?.links?.forEach { link ->
                lastPromoMessagesTextEnd = signUpView?.phoneCheckboxView?.addLink(link.text, lastPromoMessagesTextEnd, {
                    viewModel.onLinkTap(link.text, link.link)
                })?.last ?: lastPromoMessagesTextEnd
            }

            var lastTermsAndPolicyTextEnd = 0
            signUpText.termsAndPrivacyPolicyText.links?.forEach { link ->
                lastTermsAndPolicyTextEnd = signUpView?.termsAndPolicyCheckboxView?.addLink(link.text, lastTermsAndPolicyTextEnd, {
                    viewModel.onLinkTap(link.text, link.link)
                })?.last ?: lastTermsAndPolicyTextEnd
            }
        }

        // Only the terms checkbox counts in the enable check, but every checkbox change runs the
        // check again.
        signUpView?.promoEmailsCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }
        signUpView?.termsAndPolicyCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }
        signUpView?.phoneCheckboxView?.onCheckboxCheckedChange = { updateSignUpButtonState() }

        signUpView?.signUpButton?.onSingleClick { signUp() }

        updateSignUpButtonState()
    }

    private fun updateSignUpButtonState() {
        // Elvis binds tighter than &&, so each `?: false` applies to its own field. A field with
        // only spaces, such as "  ", is blank and leaves the button disabled.
        val areCredentialsFilled = signUpView?.usernameIF?.editText?.text?.let { !it.isBlank() } ?: false &&
                signUpView?.emailIF?.editText?.text?.let { !it.isBlank() } ?: false &&
                signUpView?.passwordIF?.editText?.text?.let { !it.isBlank() } ?: false
        val isTermsAndPrivacyPolicyChecked = signUpView?.termsAndPolicyCheckboxView?.isCheckBoxChecked() ?: false
        // The country is judged by the text on the picker button, not by viewModel.countryCode.
        val isLocationFilled = signUpView?.postalCodeIF?.editText?.text?.let { !it.isBlank() } ?: false &&
                signUpView?.chooseCountryButton?.textView?.text?.let { !it.isBlank() } ?: false

        // The phone number, phone code and the promo and phone checkboxes do not affect whether
        // the button is enabled.
        signUpView?.signUpButton?.isEnabled = areCredentialsFilled && isTermsAndPrivacyPolicyChecked && isLocationFilled
    }

    private fun showCountryPicker() {
        val modalDialog = ModalDialogFragment()
        val countryPickerFragment = CountryPickerFragment()
        modalDialog.setContentFragment(countryPickerFragment)

        countryPickerFragment.onClose = {
            modalDialog.dismiss()
        }

        // The picker opens with the current code selected, and a new choice is written straight to
        // viewModel.countryCode.
        countryPickerFragment.selectedCountryCode = viewModel.countryCode
        countryPickerFragment.onItemSelection = {
            viewModel.countryCode = it
        }

        // If the fragment has no fragmentManager, the dialog is never shown.
        fragmentManager?.beginTransaction()?.apply {
            modalDialog.show(this, "CountryPickerFragment")
        }
    }

    private fun showPhoneCodePicker() {
        // The current index is passed so the picker opens on it, and the chosen index goes to
        // selectPhoneCode; the selectedPhoneCodeIndex observer refreshes the label. This uses the
        // same tag as the country picker.
        showPicker(viewModel.phoneCodeWithCountryNames, viewModel.selectedPhoneCodeIndex.value, "CountryPickerFragment") {
            viewModel.selectPhoneCode(it)
        }
    }

}
