/*
 * Shows one link in a Turbolinks web view inside a navigation stack. create stores the link in the
 * arguments and wraps the given adapter in a ProxyAdapter. onCreate installs the reload and title
 * hooks on that proxy, and onViewCreated builds the session on the new view and visits the link.
 * Without an adapter, as with the public constructor, no session is made and visits do nothing.
 */
package com.jalverel.helpontour.Modules.turbolinks

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager

import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.basecamp.turbolinks.TurbolinksSession

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * Instances come from create, which also attaches the adapter; the public constructor is for the
 * fragment manager's restore.
 */
class TurbolinksFragment : ToolbarNavigation.NavigationChildFragment() {
    companion object {
        private const val linkArgumentId = "linkArgumentId"

        fun create(link: String, adapter: HelpOnTourTurbolinksAdapter) = Bundle().let {
            it.putString(linkArgumentId, link)
            val fragment = TurbolinksFragment()
            fragment.arguments = it
            fragment.adapter = ProxyAdapter(adapter)
            return@let fragment
        }
    }

    private var turbolinksView: TurbolinksFragmentView? = null
    private var turbolinksSession: TurbolinksSession? = null
    private var adapter: ProxyAdapter? = null
    /**
     * Throws if the fragment has no arguments or no link; create always supplies both.
     */
    private val link: String get() = arguments!!.getString(linkArgumentId)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // resetToColdBoot forces the next visit to load fully; the visit runs here only while a
        // view exists, otherwise onViewCreated performs it later.
        adapter?.forceReload = {
            turbolinksSession?.resetToColdBoot()
            if (view != null) {
                openLink()
            }
        }
        // A page whose title is just a web address, checked after lowercasing, gets a blank title
        // instead.
        adapter?.onVisitCompletedHandler = {
            val title = turbolinksSession?.webView?.title ?: ""
            updateTitle(if (Patterns.WEB_URL.matcher(title.lowercase()).matches()) { "" } else title)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        val component = object : AnkoComponent<TurbolinksFragment> {
            override fun createView(ui: AnkoContext<TurbolinksFragment>): TurbolinksFragmentView = with(ui) {
                ankoView({ TurbolinksFragmentView(it) }, theme = 0) {}
            }
        }
        return component.createView(AnkoContext.create(inflater.context, this, false)).also { turbolinksView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSession()
        openLink()
    }

    private fun setupSession() {
        adapter?.let {
            // getDefault gives the default session, which is bound to this fragment's adapter and
            // current view each time the view is created.
            turbolinksSession = TurbolinksSession.getDefault(activity)
                .activity(activity)
                .adapter(it)
                .view(turbolinksView!!.turbolinksView)

            // Enables third-party cookies for this session's web view.
            CookieManager.getInstance().setAcceptThirdPartyCookies(turbolinksSession!!.webView, true)
        }
    }

    private fun openLink() {
        turbolinksSession?.visit(link)
        // Clears the title until visitCompleted supplies the page title.
        updateTitle("")
    }

    private fun updateTitle(title: String) {
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle(title)
    }
}
