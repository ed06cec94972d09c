/*
 * Edits the user's phone number and dial code through a ChangePhoneViewModel built on
 * App.userRepository and RegionInfoProvider. The arguments given to create() carry the screen
 * texts and the current values, and onCreate seeds the view model from them once. After that the
 * view mirrors the view model: field edits and picker choices flow into it, and its LiveData for
 * the selected code, field errors, loading state and base error flow back into the view. Saving
 * passes the promotional texts choice to update and pops the screen when the update completes.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.isDestroyed
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Modules.Browser.openModalBrowser
import com.jalverel.helpontour.Modules.Picker.showPicker
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * Changes the user's phone number and its phone code, then goes back.
 */
class ChangePhoneFragment : ToolbarNavigation.NavigationChildFragment() {
    companion object {
        private const val argumentsId = "argumentsId"

        /**
         * The arguments travel in the Bundle as a Serializable, so they are restored with the
         * fragment after recreation.
         */
        fun create(arguments: ChangePhoneFragmentArguments): ChangePhoneFragment {
            val bundle = Bundle()
            bundle.putSerializable(argumentsId, arguments)
            val fragment = ChangePhoneFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: ChangePhoneViewModel

    private val changePhoneArguments: ChangePhoneFragmentArguments
        get() = requireArguments().getSerializable(argumentsId) as ChangePhoneFragmentArguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = ChangePhoneViewModelFactory(App.userRepository, RegionInfoProvider.instance)
        // Scoped to this fragment, so the same view model and the values entered into it come back
        // after a configuration change.
        viewModel = ViewModelProviders.of(this, factory).get(ChangePhoneViewModel::class.java)

        // Seeded from the current values only on first creation, so edits survive recreation.
        if (savedInstanceState == null) {
            viewModel.selectPhoneCodeByCountryCode(changePhoneArguments.phoneNumberCountryCode)
            // The stored number includes the phone code; the field holds only the rest.
            val phoneCode = viewModel.selectedPhoneCodeIndex.value?.let { viewModel.getPhoneCode(it) }
            // Example: if getPhoneCode gives "+44" for the selected code and the stored number is
            // "+447700900123", the field shows "7700900123"; with no code selected the number is
            // used unchanged.
            viewModel.phone = changePhoneArguments.phoneNumber?.let { if (phoneCode != null) it.removePrefix(phoneCode) else it }
        }

        // Assigned again on every onCreate, including after recreation, so the callback always
        // calls the current fragment.
        viewModel.onOpenWebPage = { title, link -> openModalBrowser(title, link) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<ChangePhoneFragment> {
            override fun createView(ui: AnkoContext<ChangePhoneFragment>): ChangePhoneView {
                return ui.ankoView({ ChangePhoneView(it) }, theme = 0) {}
            }
        }
        val view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        setupView(view)
        addObservers(view)
        return view
    }

    private fun setupView(view: ChangePhoneView) {
        view.setup(changePhoneArguments)
        view.phoneNumberIF.editText?.setText(viewModel.phone)
        view.phoneNumberIF.onValueChanged = { viewModel.phone = it }
        view.phoneCodeContainer.selectButton.onSingleClick { showPhoneCodePicker() }

        // Each addLink call takes the end reported for the previous link as its start, so the
        // links are placed in order along the box's text; when the box is missing or addLink
        // yields null, the start stays as it was.
        var lastLinkEnd = 0
        ArtistConfig.shared.signup.promoMessagesText?.links?.forEach { link ->
            lastLinkEnd = view.promoTextsCheckboxView?.addLink(link.text, lastLinkEnd, {
                viewModel.onLinkTap(link.text, link.link)
            })?.last ?: lastLinkEnd
        }

        view.submitButton.onSingleClick {
            Utils.hideKeyboard(context, view)
            // Without the promotional texts box no choice is sent.
            viewModel.update(view.promoTextsCheckboxView?.isCheckBoxChecked()) {
                // The update can complete after the fragment is gone, and then the pop is skipped.
                if (!isDestroyed()) {
                    navigationFragment?.get()?.pop()
                }
            }
        }
    }

    private fun addObservers(view: ChangePhoneView) {
        viewModel.selectedPhoneCodeIndex.observe(viewLifecycleOwner, Observer {
            view.phoneCodeContainer.selectButton.textView?.text = it?.let { viewModel.getPhoneCode(it) }
        })
        viewModel.phoneNumberCountryCodeError.observe(viewLifecycleOwner, Observer {
            view.phoneCodeContainer.error = it
        })
        viewModel.phoneNumberError.observe(viewLifecycleOwner, Observer {
            view.phoneNumberIF.error = it
        })
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            view.progress.visibility = if (it == true) View.VISIBLE else View.GONE
            // Disabled while loading so the update cannot be sent twice; a null value counts as
            // not loading.
            view.submitButton.isEnabled = it != true
        })
        viewModel.baseError.observe(viewLifecycleOwner, Observer { error ->
            val innerContext = context
            if (error != null && innerContext != null) {
                // Shown only while the fragment has a context; resetBaseError on dismissal keeps
                // the same error from appearing again.
                Utils.displayDialog(innerContext, error) { viewModel.resetBaseError() }
            }
        })
    }

    private fun showPhoneCodePicker() {
        // The picker opens on the current selection, or on no selection when no code has been
        // chosen yet.
        showPicker(viewModel.phoneCodeWithCountryNames, viewModel.selectedPhoneCodeIndex.value, "PhoneCodePickerFragment") {
            viewModel.selectPhoneCode(it)
        }
    }
}
