/*
 * A full-window DialogFragment whose view comes from ModalDialogView and whose content is a child
 * fragment placed in that view's container. The content is kept in a plain field and not in
 * arguments or saved state. A dialog recreated by the system therefore starts with none and shows
 * an empty container.
 */
package com.jalverel.helpontour.ModalDialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.R
import org.jetbrains.anko.AnkoContext

/**
 * A dialog over a dimmed screen that shows one content fragment in a rounded frame (ModalDialogView).
 * Set the content before the dialog is shown.
 */
class ModalDialogFragment : DialogFragment() {

    private var contentFragment: Fragment? = null

    fun setContentFragment(fragment: Fragment) {
        contentFragment = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ModalDialogView().createView(AnkoContext.create(inflater.context, this, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child container exists only once the view is built, so the content fragment is added
        // here and not earlier.
        contentFragment?.let {
            // replace rather than add, so the container holds at most the one content fragment.
            childFragmentManager.beginTransaction().replace(R.id.modal_dialog_child_container, it).commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is started. The transparent background and
        // match-parent size let the view supply the whole look edge to edge.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
