package com.jalverel.helpontour.Modules.Signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.Modules.Signup.Views.WelcomePageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * Shows a welcome page built in code with Anko instead of an XML layout and reports its button tap
 * through onFinish.
 */
class WelcomePageFragment : Fragment() {

    /**
     * Kept so the tap handler can be attached after creation; it is not cleared when the view is
     * destroyed.
     */
    private var view: WelcomePageView? = null
    var onFinish: () -> Unit = { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<WelcomePageFragment> {
            override fun createView(ui: AnkoContext<WelcomePageFragment>): WelcomePageView {
                // Theme 0 means no theme override.
                return ui.ankoView({ WelcomePageView(it) }, theme = 0) {}
            }
        }
        view = ankoContext.createView(AnkoContext.create(inflater.context, this))
        // onFinish is read at tap time, so the owner may replace it after the view is created.
        view?.onButtonClick = {
            onFinish()
        }
        return view
    }
}
