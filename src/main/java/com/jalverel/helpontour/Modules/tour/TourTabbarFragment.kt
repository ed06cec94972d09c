/*
 * Hosts a navigation stack inside a tab. When the view is created, it places a
 * ToolbarNavigation.NavigationFragment into its own container and pushes a TourFragment as the
 * root. Selecting an event in that tour fragment pushes an EventFragment, with the event id passed
 * as the "eventId" argument. The container is a single Anko-built RelativeLayout, and its id must
 * match the one the child transaction targets.
 */
package com.jalverel.helpontour.Modules.tour

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment

import com.jalverel.helpontour.Modules.Tours.TourFragment
import com.jalverel.helpontour.Modules.event.EventFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.R

import dagger.hilt.android.AndroidEntryPoint

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.relativeLayout

@AndroidEntryPoint(Fragment::class)
class TourTabbarFragment: Hilt_TourTabbarFragment() {
    /**
     * A fixed id, so the container id stays stable across view recreation and a child restored
     * after the fragment is recreated finds it.
     */
    private val contentViewId = R.id.tour_tabbar_content
    /**
     * Created once per fragment instance, so the same navigation fragment is placed again if the
     * view is recreated.
     */
    private val navFragment = ToolbarNavigation.NavigationFragment()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return TourTabbarFragmentViewUI()
            .createView(AnkoContext.create(inflater.context, this, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup navigation
        childFragmentManager.beginTransaction().apply {
            // This has to follow view creation, because replace targets the container id that
            // TourTabbarFragmentViewUI assigns.
            replace(contentViewId, navFragment)
            commit()
        }

        val tourFragment = TourFragment()
        navFragment.pushRootFragment(tourFragment)
        // The event id from the tour list becomes the argument of a new EventFragment pushed on
        // the same stack.
        tourFragment.onEventSelect = {
            showEventScreen(eventId = it)
        }
    }

    private fun showEventScreen(eventId: Int) {
        Bundle().apply {
            putInt("eventId", eventId)
            // Here this is the Bundle receiver of apply, and it is the new EventFragment.
            navFragment.push(EventFragment().also { it.arguments = this })
        }
    }

    private inner class TourTabbarFragmentViewUI: AnkoComponent<TourTabbarFragment> {
        override fun createView(ui: AnkoContext<TourTabbarFragment>): RelativeLayout = with(ui) {
            relativeLayout {
                id = contentViewId
            }
        }
    }
}
