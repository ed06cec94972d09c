/*
 * Builds a full-screen modal with a vertical list in a frame with rounded top corners, placed
 * above a 44dp close button. In init a ConstraintLayout stacks the list area over the button. The
 * list area takes all the space above the button, while the list frame wraps its content and is
 * pinned to the area's bottom, so a short list sits right above the button. Callers set onCancel
 * and attach an adapter through recyclerView; the companion ids let other code look these views
 * up.
 */
package com.jalverel.helpontour.Modules.Picker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.closeModalButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.R
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class PickerView(context: Context) : _FrameLayout(context) {
    /**
     * Runs on a close button click. The default does nothing, so a caller must replace it for the
     * button to have any effect.
     */
    var onCancel: () -> Unit = { }

    companion object {
        @JvmField
        val buttonId = R.id.picker_view_button_id
        @JvmField
        val id = R.id.picker_view_id
        @JvmField
        val recyclerViewId = R.id.picker_view_recycler_view_id
    }

    /**
     * Null until init builds the list. The public getter exposes it without letting callers
     * replace the view.
     */
    private var _recyclerView: RecyclerView? = null

    val recyclerView: RecyclerView?
        get() {
            return _recyclerView
        }

    init {
        setId(R.id.picker_view_id)
        // Both dimensions use matchParent, so the modal covers its whole parent.
        matchParent.let {
            layoutParams = FrameLayout.LayoutParams(it, it)
        }
        constraintLayout {
            lparams(matchParent, matchParent){}

            val button = closeModalButton(context.getString(R.string.profile_close_country_picker_title)) {
                id = R.id.picker_view_button_id
                onSingleClick { onCancel() }
            }

            val pickerScreen = ArtistConfig.shared.pickerScreen

            val relativeLayout = relativeLayout {

                // Theme 0 passes no theme override, so the frame keeps the surrounding context's
                // theme.
                ankoView({ RoundedFrameLayout(it) }, 0) {
                    topCornerRadius = dip(16).toFloat()
                    _recyclerView = recyclerView {
                        id = R.id.picker_view_recycler_view_id

                        backgroundColor = pickerScreen.cell.backgroundColor.hexToColor()
                        layoutManager = LinearLayoutManager(context)
                        // itemDecorator is a computed getter that builds a new decoration on each
                        // read. It is read only here, so the list gets one divider decoration.
                        addItemDecoration(itemDecorator)

                    }.lparams(matchParent, wrapContent) {

                    }
                }.lparams(matchParent, wrapContent) {
                    alignParentBottom()
                }
            }.lparams(matchParent, 0) {
                // A height of 0 with top tied to the parent and bottom tied to the button
                // stretches this area over all the space above the button.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = button.id
            }

            // The button's params are set here, after the list area exists, so that topToBottom
            // can refer to relativeLayout.
            button.lparams(wrapContent, wrapContent) {
                // These values override the wrapContent sizes passed to lparams, giving a
                // full-width button 44dp tall.
                width = matchParent
                height = dip(44)
                topToBottom = relativeLayout.id
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
    }

    /**
     * Creates a new vertical divider each time it is read. The color comes from the picker cell
     * separator config.
     */
    private val itemDecorator: DividerItemDecoration
        get() {
            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
            val color = ArtistConfig.shared.pickerScreen.cell.separatorColor.hexToColor()
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.shape = GradientDrawable.RECTANGLE
            // DividerItemDecoration draws each vertical divider using the drawable's intrinsic
            // height, so this 1dp size sets the line thickness.
            drawable.setSize(dip(1), dip(1))
            dividerItemDecoration.setDrawable(drawable)
            return dividerItemDecoration
        }
}
