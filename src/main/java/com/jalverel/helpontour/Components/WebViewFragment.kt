/*
 * Shows a web page in a fragment whose toolbar title, refresh button and back button follow the
 * WebView. Subclasses give the address through setLink and may set navbarTitle and
 * useTwoLinesHeader before onCreateView runs. onCreateView then builds the toolbar and loads the
 * address. The client's page-start and page-finish callbacks re-check the back button against the
 * WebView history.
 */
package com.jalverel.helpontour.Components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Misc.CustomWebViewClient
import com.jalverel.helpontour.databinding.FragmentWebViewBinding
import com.jalverel.helpontour.presentation.main.MainActivity
import java.net.URL

open class WebViewFragment: Fragment() {
    private lateinit var binding: FragmentWebViewBinding

    private var link: String? = null
    private var progressBar: ProgressBar? = null
    protected var navbarTitle: String? = null
    protected var useTwoLinesHeader: Boolean? = null

    val client = CustomWebViewClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        (activity as MainActivity).setBottomNavigationViewVisible(true)

        // Inflated before initToolbar, which reads binding.toolbar; attachToRoot is false because
        // the fragment manager attaches the returned root itself.
        binding = FragmentWebViewBinding.inflate(inflater, container, false)

        initToolbar()

        // Both callbacks re-check the back button because the WebView history can change each time
        // a page starts or finishes loading.
        client.onPageStarted = {
            progressBar?.visibility = View.VISIBLE
            updateBackButtonVisibility()
        }

        client.onPageFinished = {
            progressBar?.visibility = View.GONE
            updateBackButtonVisibility()
        }

        binding.webView.apply {
            webViewClient = client

            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true

            // Nothing is loaded if no link was set before the view was created.
            link?.let { loadUrl(it) }
        }

        return binding.root
    }

    private fun initToolbar() {
        context?.let {

            @Suppress("INACCESSIBLE_TYPE")
            binding.toolbar.config.value = if (useTwoLinesHeader == true) {
                val lines = ArtistConfig.shared.navigationTitle.twoLines.lines
                HelpOnTourToolbarConfig.TitleAndSubtitle(
                    navbarTitle,
                    URL(link).host,
                    lines.secondLine,
                    lines.firstLine
                )
            } else {
                HelpOnTourToolbarConfig.DefaultDesignTitle(navbarTitle)
            }

            // Starts with no left icon; updateBackButtonVisibility adds Back once the WebView has
            // history.
            binding.toolbar.leftIconState.value = null
            binding.toolbar.rightIconState.value = ToolbarIconState(ToolbarIconType.Refresh) {
                // Refresh reloads the stored link rather than the current page, so it also leaves
                // any followed links.
                getLink()?.let { binding.webView.loadUrl(it) }
            }
        }
    }

    private fun updateBackButtonVisibility() {
        if (binding.webView.canGoBack()) {
            // Creates the Back state only when none is set, so repeated page events keep the
            // existing one.
            if (binding.toolbar.leftIconState.value == null) {

                @Suppress("INACCESSIBLE_TYPE")
                binding.toolbar.leftIconState.value = ToolbarIconState(ToolbarIconType.Back) {
                    binding.webView.goBack()
                }
            }
        } else {
            binding.toolbar.leftIconState.value = null
        }
    }

    /**
     * Lets subclasses read the stored address, which the refresh button reloads.
     */
    protected fun getLink() = link

    protected fun setLink(link: String?) {
        this.link = link
    }
}
