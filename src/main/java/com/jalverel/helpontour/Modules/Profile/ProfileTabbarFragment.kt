/*
 * Hosts the profile flow inside a tab. The view is a single relative layout built in code. Once
 * that view exists, the fragment asks a flow manager for its root fragment and places it into the
 * layout through the child fragment manager. The container must already be in the fragment's view
 * when the transaction runs, so the swap is issued in onViewCreated, after onCreateView has
 * returned the layout.
 */
package com.jalverel.helpontour.Modules.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.main.MainActivity

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.relativeLayout

class ProfileTabbarFragment : Fragment() {

    /**
     * A fixed id, so the layout built in createView, the transaction in onViewCreated and a child
     * restored after the fragment is recreated refer to the same container.
     */
    val contentViewId = R.id.profile_tabbar_content

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ProfileTabbarFragmentUI().createView(AnkoContext.create(inflater.context, this, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)
            ?.let { ProfileFlowManager(displayCloseButton = false, userRepository = App.userRepository, mainActivity = it) }
            ?.let {
                val fragmentTransaction = childFragmentManager.beginTransaction()
                fragmentTransaction.replace(contentViewId, it.getRootFragment())
                fragmentTransaction.commit()
            }
    }

    inner class ProfileTabbarFragmentUI : AnkoComponent<ProfileTabbarFragment> {
        override fun createView(ui: AnkoContext<ProfileTabbarFragment>) = with(ui) {
            relativeLayout { id = contentViewId }
        }
    }

}
