/*
 * Shows notification rows in a RecyclerView. Each NotificationCell is built once, with colours and
 * label styles from the notification-centre config, and bind then fills it from a
 * NotificationUIModel as rows are reused. The owner supplies the list with setDataset and the tap
 * handler with setOnClickOnMessage. Taps come back as adapter positions, which the owner maps to
 * its own data.
 */
package com.jalverel.helpontour.Modules.notifications

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding

/**
 * The rows of the notification centre; a tap reports the row's position.
 */
class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {
    private var dataset: List<NotificationUIModel> = emptyList()
    private var onClickOnMessage: (Int) -> Unit = {}

    /**
     * Only stores the list. No notify call is made here, so the RecyclerView shows the change only
     * after the owner notifies it or rows are bound again.
     */
    fun setDataset(dataset: List<NotificationUIModel>) {
        this.dataset = dataset
    }

    fun setOnClickOnMessage(block: (Int) -> Unit) {
        onClickOnMessage = block
    }

    class NotificationViewHolder(val cell: NotificationCell) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(NotificationCell(parent.context))

    override fun getItemCount() = dataset.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.cell.bind(dataset[position])
        // bindingAdapterPosition is read at tap time rather than the position passed in, so a row
        // that has moved since binding reports where it is now. It can be RecyclerView.NO_POSITION
        // while updates are pending.
        holder.cell.setOnClickListener { onClickOnMessage(holder.bindingAdapterPosition) }
    }

    /** Title (with a dot while unread), message and date, styled by the notification centre config. */
    class NotificationCell(context: Context) : LinearLayout(context) {
        /**
         * Read once when each cell is created; cells already built keep the config they started
         * with.
         */
        private val config = ArtistConfig.shared.notificationCenter
        private val badge = View(context).apply {
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(config.badgeColor.hexToColor()) }
        }
        private val titleView = TextView(context).apply { setupConfig(config.titleLabel) }
        private val messageView = TextView(context).apply { setupConfig(config.messageLabel) }
        private val dateView = TextView(context).apply { setupConfig(config.dateLabel) }

        init {
            orientation = VERTICAL
            padding = dip(16)
            // Full width of the list, with height taken from the content.
            layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            background = GradientDrawable().apply { color = config.itemBackgroundColor.toColorStateList() }
            addView(LinearLayout(context).apply {
                gravity = android.view.Gravity.CENTER_VERTICAL
                addView(badge, LayoutParams(dip(8), dip(8)).apply { rightMargin = dip(8) })
                addView(titleView)
            })
            addView(messageView)
            addView(dateView)
        }

        fun bind(model: NotificationUIModel) {
            titleView.text = model.title
            // A null title hides only the title text; the unread dot in the same row still shows.
            titleView.visibility = if (model.title == null) GONE else VISIBLE
            badge.visibility = if (model.isUnread) VISIBLE else GONE
            messageView.text = model.text
            dateView.text = model.date
        }
    }
}
