/*
 * Shows the signed-in user's notifications in a list and lets the user open, mark as read or close
 * them. onCreate must run before onCreateView, because it creates the view model from a factory
 * that is given App.notificationsManager, and onCreateView then uses that view model. Changes to
 * the view model's dataset are pushed into the shared adapter, and its error LiveData opens an
 * alert dialog. Taps on a message, deep links and items the view reports as read are passed back
 * through the view model, or to MainActivity's handler for deep links.
 */
package com.jalverel.helpontour.Modules.notifications

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.App
import com.jalverel.helpontour.Extensions.isDestroyed
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.presentation.main.MainActivity

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class NotificationsFragment: Fragment() {
    var viewModel: NotificationsViewModel?=null
    var onClose:()->Unit={}

    /**
     * Null before onCreateView, after the view is destroyed, or when the root is not a
     * NotificationsView, so updateDataset then only refreshes the adapter.
     */
    private val notificationsView: NotificationsView?
        get() {
            return view as? NotificationsView
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(
                this,
                NotificationsViewModelFactory(App.notificationsManager)).get(NotificationsViewModel::class.java)
        // Observed with the fragment as lifecycle owner rather than its view, so dataset changes
        // that arrive while no view exists still reach the adapter.
        viewModel?.dataset?.observe(this, Observer { updateDataset() })
        viewModel?.onOpenDeepLink={openDeepLink(it)}

        // A null error shows nothing, and each non-null value opens a new dialog whose buttons
        // both clear the error through dismissError.
        viewModel?.error?.observe(this, Observer { error ->
            error?.let {
                val dialog = AlertDialog.Builder(context).create()
                dialog.setMessage(error)
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK"){dialog,_->
                    dialog.dismiss()
                    viewModel?.dismissError()
                }
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Try again"){dialog,_->
                    dialog.dismiss()
                    viewModel?.dismissError()
                    viewModel?.reload()
                }
                dialog.show()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the NotificationsView inside an Anko context owned by this fragment
        val notificationsUI = object : AnkoComponent<NotificationsFragment> {
            override fun createView(ui: AnkoContext<NotificationsFragment>): NotificationsView {
                return ui.ankoView({ NotificationsView(it) }, theme = 0) {}
            }
        }
        val view = notificationsUI.createView(AnkoContext.create(inflater.context, this))
        view.onClose = { onClose() }
        view.recyclerView.adapter=adapter
        // Fills the list from whatever the dataset already holds, before reload delivers fresh
        // data.
        updateDataset()
        viewModel?.reload()

        adapter.setOnClickOnMessage { viewModel?.onClickOnMessage(it) }

        // Read reports are ignored once isDestroyed() returns true.
        view.onMarkItemsRead = {
            if(!isDestroyed()) viewModel?.onReadMessage(it)
        }

        return view
    }

    /**
     * Created once per fragment instance, so each recreated view reattaches the same adapter.
     */
    val adapter=NotificationsAdapter()

    private fun updateDataset() {
        // A missing view model or value counts as an empty list, which also switches the view into
        // its empty mode.
        val dataset=viewModel?.dataset?.value ?: emptyList()
        adapter.setDataset(dataset)
        adapter.notifyDataSetChanged()
        notificationsView?.updateMode(dataset.isEmpty())
    }

    private fun openDeepLink(link:DeepLink) {
        // Deep links are dropped without notice when the host activity is not a MainActivity.
        val mainActivity= activity as? MainActivity ?: return
        mainActivity.notificationsHandler.handleDeepLink(link)
    }
}
