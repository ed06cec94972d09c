/*
 * Shows one event in a ComposeView. Its EventViewModel is created lazily from the "eventId"
 * argument. The view model's LiveData values are copied into Compose state fields owned by the
 * fragment, and the composition reads those fields, so each update recomposes the screen. The
 * state value picks between a spinner, an error view and the content. Errors and navigation arrive
 * on their own LiveData and are handled imperatively with dialogs, the browser or a switch of app
 * state. Data is loaded once in onCreate, and presale codes reload on every resume.
 */
package com.jalverel.helpontour.Modules.event

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.openUrlInExternalBrowser
import com.jalverel.helpontour.Misc.logEventLink
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.presentation.main.MainActivity

/**
 * An event of the tour (argument "eventId"): its details, links and presale codes, or an error
 * view with a way back when it can't be loaded.
 */
class EventFragment : ToolbarNavigation.NavigationChildFragment() {
    /**
     * Built on first access, which is in onCreate. requireArguments throws when the fragment has
     * no arguments, and a missing "eventId" reads as 0.
     */
    private val viewModel: EventViewModel by lazy {
        val factory = viewModelFactory { initializer { EventViewModel(requireArguments().getInt("eventId")) } }
        ViewModelProvider(this, factory)[EventViewModel::class.java]
    }
    /**
     * Starts as INITIAL_LOADING, so the spinner shows until the view model sends its first state.
     */
    private val state = mutableStateOf(EventViewModel.State.INITIAL_LOADING)
    private val title = mutableStateOf("")
    private val subtitle = mutableStateOf("")
    private val information = mutableStateOf("")
    // A copy's popup changes an action in place, in a list equal to the last one: each list shows
    private val actions = mutableStateOf(emptyList<EventActionUIModel>(), neverEqualPolicy())
    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner. The Compose states outlive a recreated view, so a
        // new view shows the last values at once.
        viewModel.state.observe(this) { state.value = it }
        viewModel.title.observe(this) { title.value = it }
        viewModel.subtitle.observe(this) { subtitle.value = it }
        viewModel.information.observe(this) { information.value = it }
        viewModel.actions.observe(this) { actions.value = it }
        viewModel.error.observe(this) { showError(it) }
        viewModel.navigator.observe(this) { navigate(it) }
        // Called after every observer is attached.
        viewModel.reloadData()
    }

    override fun onResume() {
        super.onResume()
        // Codes claimed in the browser meanwhile show
        viewModel.reloadPresaleCodes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // merely when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Reading state.value here subscribes the composition, so each change of state
                // swaps the screen.
                when (state.value) {
                    EventViewModel.State.INITIAL_LOADING -> Box(Modifier.fillMaxSize()) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color(ArtistConfig.shared.primaryTextColor.hexToColor()))
                    }
                    EventViewModel.State.ERROR -> ErrorView(
                        config = ArtistConfig.shared.event.emptyScreen,
                        backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor(),
                        text = ArtistConfig.shared.event.emptyScreen.subtitle.text,
                        onBackButtonTap = { navigationFragment?.get()?.pop() }
                    )
                    else -> ContentView(title.value, subtitle.value, information.value, actions.value, viewModel::handleActionTap)
                }
            }
        }

    private fun showError(error: EventError) {
        when (error) {
            // The alert's signup choice and its dismissal both report back to the view model.
            EventError.Unauthorized -> context.showUnauthorizedAlert(viewModel::onSignupClick, viewModel::dismissError)
            is EventError.AlertError -> {
                // Dismisses any earlier dialog first, so at most one error dialog is open.
                errorDialog?.dismiss()
                errorDialog = AlertDialog.Builder(context).create().apply {
                    setMessage(error.message)
                    setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialog, _ ->
                        dialog.dismiss()
                        // Tells the view model the error was seen.
                        viewModel.dismissError()
                    }
                    show()
                }
            }
            EventError.None -> Unit
        }
    }

    private fun navigate(navigation: EventNavigation) {
        when (navigation) {
            // Sign-up leaves this screen by switching the whole app to its signed-out state.
            EventNavigation.Signup -> App.appStateSwitcher.switchToSignedOutState(activity)
            is EventNavigation.Link -> {
                // The link is logged before it opens. When the activity is not a MainActivity, the
                // link is logged but not opened.
                App.getAnalytics().logEventLink(navigation.url.toString(), null)
                (activity as? MainActivity)?.openBrowser(navigation.url.toString())
            }
            // Claimed in the browser: the codes reload when the app comes back
            is EventNavigation.PresaleCodeLink -> activity?.openUrlInExternalBrowser(navigation.link)
        }
    }
}
