package com.jalverel.helpontour.Modules.Browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.jetbrains.anko.AnkoContext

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
