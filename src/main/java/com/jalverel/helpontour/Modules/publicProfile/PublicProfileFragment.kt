/*
 * Shows a public profile as a Compose screen inside a toolbar-navigation child fragment. create
 * stores the username and profile URL in the arguments. onCreate sets the toolbar title from the
 * username and observes the view model's LiveData, copying the loading flag and the items into
 * Compose state that onCreateView's ComposeView reads. A non-null error from the view model opens
 * an alert whose OK button tells the view model to dismiss the error.
 */
package com.jalverel.helpontour.Modules.publicProfile

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.publicProfile.views.PublicProfileFragmentView
import com.jalverel.helpontour.presentation.main.MainActivity

class PublicProfileFragment: ToolbarNavigation.NavigationChildFragment() {
    /**
     * Both getters read the arguments on every access; requireArguments throws when the fragment
     * has no arguments, as happens if it was not built through create.
     */
    private val usernameParam: String get() { return requireArguments().getSerializable(usernameParamId) as String }
    private val profileUrlParam: String get() { return requireArguments().getSerializable(profileUrlParamId) as String }

    /**
     * Lazy, so the arguments are first read when the view model is first used; ViewModelProviders
     * scopes it to this fragment, and the factory hands it the profile URL.
     */
    internal val viewModel: PublicProfileViewModel by lazy {
        PublicProfileViewModelFactory(profileUrlParam).let {
            ViewModelProviders.of(this, it).get(PublicProfileViewModel::class.java)
        }
    }
    /**
     * Starts true so the loading state shows before the first LiveData value arrives.
     */
    private val isLoading = mutableStateOf(true)
    private val items = mutableStateListOf<PublicProfileItem>()
    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle(usernameParam)

        // Observers use the fragment as lifecycle owner and are registered in onCreate, so each
        // fragment instance registers them once.
        viewModel.isProgressBarVisible.observe(this, Observer { isLoading.value = it })
        // Replaces the contents in place, so the composable keeps the same list object and
        // recomposes on the change.
        viewModel.items.observe(this, Observer { items.clear(); items.addAll(it) })
        viewModel.error.observe(this, Observer { if (it != null) displayError(it) {viewModel.dismissError()} })
    }

    /**
     * Dismisses any earlier dialog first, so this fragment shows at most one error dialog at a
     * time.
     */
    fun displayError(error: String, onDismiss: () -> Unit) {
        errorDialog?.dismiss()
        AlertDialog.Builder(context).create().apply {
            errorDialog = this
            setMessage(error)
            setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialog, _ ->
                dialog.dismiss()
                onDismiss()
            }
            show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which matches
            // the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            
            // Set the content
            setContent {
                // Reading isLoading.value here makes the content recompose when it changes; a tap
                // does nothing unless the host activity is a MainActivity.
                PublicProfileFragmentView(
                    isLoading = isLoading.value,
                    items = items,
                    onSocialLinkTap = { url ->
                        (activity as? MainActivity)?.openBrowser(url)
                    }
                )
            }
        }
    }

    companion object {
        private const val usernameParamId = "usernameParamId"
        private const val profileUrlParamId = "profileUrlParamId"
        
        /**
         * Builds the fragment with its two required arguments, which the getters above later cast
         * back to String.
         */
        fun create(username: String, profileUrl: String): PublicProfileFragment {
            return PublicProfileFragment().apply { arguments = Bundle().apply {
                putSerializable(usernameParamId, username)
                putSerializable(profileUrlParamId, profileUrl)
            } }
        }
    }
}
