/*
 * Shows a loading indicator as a fragment. onCreateView builds its view in code with an Anko
 * component instead of inflating XML, and LoaderFragmentView supplies the centred progress bar.
 */
package com.jalverel.helpontour.Modules.iap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class LoaderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val context = object : AnkoComponent<LoaderFragment> {
            override fun createView(ui: AnkoContext<LoaderFragment>) = with(ui) {
                ankoView({ LoaderFragmentView(it) }, theme = 0) {}
            }
        }
        // The inflater's context is used, so the view is created under the hosting screen's
        // context.
        return context.createView(AnkoContext.create(inflater.context, this))
    }
}
