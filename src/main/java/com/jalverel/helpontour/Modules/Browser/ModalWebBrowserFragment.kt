package com.jalverel.helpontour.Modules.Browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalverel.helpontour.ModalDialog.FullscreenModalDialogFragment
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment

import org.jetbrains.anko.AnkoContext

/**
 * Shows [url] in the in-app browser over the whole screen; its close button dismisses it.
 */
fun FragmentActivity.openModalWebBrowser(url: String, title: String?) {
    val browser = ModalWebBrowserFragment()
    browser.setup(url, title)
    val dialog = FullscreenModalDialogFragment()
    dialog.contentFragment = browser
    browser.onClose = { dialog.dismiss() }
    dialog.show(supportFragmentManager, "ModalWebBrowserFragment")
}

/**
 * Shows [link] in the in-app browser in a modal over the fragment; its close button dismisses it.
 */
fun Fragment.openModalBrowser(title: String, link: String) {
    val modalWebBrowser = ModalDialogFragment()
    val modalWebBrowserFragment = ModalWebBrowserFragment()
    modalWebBrowserFragment.setup(link, title)
    modalWebBrowser.setContentFragment(modalWebBrowserFragment)

    modalWebBrowserFragment.onClose = {
        modalWebBrowser.dismiss()
    }

    fragmentManager?.beginTransaction()?.apply {
        // The tag includes the title, so browsers opened for different links get different
        // tags.
        modalWebBrowser.show(this, "ModalWebBrowserFragment_$title")
    }
}

class ModalWebBrowserFragment : Fragment() {
    //region Properties - Private
    private var url = ""
    private var title: String? = null
    //endregion

    //region Properties - Public
    var onClose:(() -> Unit) = {}
    //endregion

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val ui = ModalWebBrowserUI(url, title)
        return ui.createView(AnkoContext.create(inflater.context, this, false)).apply {
            // The handler is set after the view is built but before it is returned, so the close
            // button works from the first tap.
            ui.onClose = { onCloseClick() }
        }
    }
    //endregion

    //region Methods - Public
    fun setup(url: String, title: String?) {
        // Must be called before the fragment creates its view; the values are only read once in
        // onCreateView, so a later call does not change a page already shown.
        this.url = url
        this.title = title
    }
    //endregion

    //region Methods - Private
    private fun onCloseClick() {
        onClose()
    }
    //endregion
}
