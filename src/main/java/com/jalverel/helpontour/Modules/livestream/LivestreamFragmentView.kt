/*
 * Builds the livestream screen in code with Anko. A RelativeLayout layers its children in the
 * order they are added, and a vertical chat view holds the message list and the input row. Neither
 * view keeps stream state: the owner drives them through the set and update methods and gets the
 * close, send and input-change events through callbacks it assigns. The chat view exposes its
 * RecyclerView and input field so the owner can attach an adapter and read or edit the text.
 */
package com.jalverel.helpontour.Modules.livestream

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.replaceText
import com.jalverel.helpontour.Extensions.switchVisibility
import com.jalverel.helpontour.Misc.onSingleClick
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The livestream screen: the player under everything, the live badge, viewer count and close
 * button at the top, the chat with its input at the bottom, and over the player the progress,
 * a message while the stream is paused and the view that tells it has ended.
 */
class LivestreamFragmentView(context: Context) : _RelativeLayout(context) {
    private val playerView: PlayerView
    private val progressBar: ProgressBar
    private val errorMessageTV: TextView
    private val endedView: TextView
    /**
     * These are lateinit because they are assigned inside the nested linearLayout lambda, and
     * Kotlin does not count an assignment in a lambda as initialising a val in init.
     */
    private lateinit var liveBadgeTV: TextView
    private lateinit var viewersCountTV: TextView
    /**
     * Starts as a no-op, so the close mark does nothing until setOnClose is called.
     */
    private var onClose: () -> Unit = {}

    val commentsView: LivestreamCommentsView

    /**
     * Reads the PlayerView each time, so it follows whatever player the view holds at that moment
     * and may be null.
     */
    val player: Player?
        get() = playerView.player

    init {
        backgroundColor = "#000000".hexToColor()

        // Children of a RelativeLayout draw in the order they are added, so the player goes first
        // and sits beneath every other view.
        playerView = ankoView({ PlayerView(it) }, theme = 0) {}.lparams(matchParent, matchParent)

        commentsView = ankoView({ LivestreamCommentsView(it) }, theme = 0) {}.lparams(matchParent, wrapContent) {
            alignParentBottom()
        }

        progressBar = progressBar().lparams { centerInParent() }

        errorMessageTV = textView {
            visibility = View.GONE
            textColor = "#ffffff".hexToColor()
            gravity = Gravity.CENTER
        }.lparams(matchParent, wrapContent) { centerInParent() }

        // Covers the whole screen above the player, chat and messages. Because it is clickable, it
        // takes the touches meant for the views beneath it, so the chat cannot be used while it
        // shows.
        endedView = textView {
            visibility = View.GONE
            text = "This livestream has ended."
            textColor = "#ffffff".hexToColor()
            textSize = 18f
            gravity = Gravity.CENTER
            backgroundColor = "#E6000000".hexToColor()
            isClickable = true
        }.lparams(matchParent, matchParent)

        // Added last so it draws above the ended cover, and its close mark stays reachable after
        // the stream has ended.
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = dip(12)
            liveBadgeTV = textView {
                textColor = "#ffffff".hexToColor()
                backgroundColor = "#E53935".hexToColor()
                typeface = Typeface.DEFAULT_BOLD
                setPadding(dip(8), dip(2), dip(8), dip(2))
            }
            viewersCountTV = textView {
                textColor = "#ffffff".hexToColor()
            }.lparams(0, wrapContent) {
                weight = 1f
                leftMargin = dip(12)
            }
            textView {
                text = "✕"
                contentDescription = "Close"
                textColor = "#ffffff".hexToColor()
                textSize = 20f
                onSingleClick { onClose() }
            }
        }.lparams(matchParent, wrapContent)
    }

    fun setOnClose(onClose: () -> Unit) {
        this.onClose = onClose
    }

    fun setLiveBadgeText(text: String) {
        liveBadgeTV.text = text
    }

    fun updateProgressBarVisibility(visible: Boolean) {
        progressBar.switchVisibility(visible)
    }

    fun updateErrorMessage(message: String?) {
        errorMessageTV.text = message
        // Passing null both clears the text and hides the view.
        errorMessageTV.switchVisibility(message != null)
    }

    fun updateEndedViewVisibility(visible: Boolean) {
        endedView.switchVisibility(visible)
    }

    fun updateViewersCount(count: Int) {
        // For example, a count of 42 shows as "42 watching".
        viewersCountTV.text = "$count watching"
    }
}

/**
 * The chat over the bottom of the player, newest message lowest, and the field to write in.
 */
class LivestreamCommentsView(context: Context) : _LinearLayout(context) {
    var onInputTextChanged: (String) -> Unit = {}
    var onSend: () -> Unit = {}

    val recyclerView: RecyclerView
    /**
     * Has a private setter, so other code can read and edit the field but cannot swap it. It is
     * lateinit for the same lambda reason as sendButton.
     */
    lateinit var inputEditText: EditText
        private set
    private lateinit var sendButton: TextView

    init {
        orientation = LinearLayout.VERTICAL

        // reverseLayout draws adapter position 0 at the bottom, so the first item in the list is
        // the lowest row. The list has a fixed height of 240dp.
        recyclerView = recyclerView {
            layoutManager = LinearLayoutManager(context).apply { reverseLayout = true }
        }.lparams(matchParent, dip(240))

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = "#BF343434".hexToColor()
            padding = dip(8)
            inputEditText = editText {
                hint = "Say something"
                textColor = "#ffffff".hexToColor()
                hintTextColor = "#aaaaaa".hexToColor()
                background = null
                // Reports the whole text after every change, turning a null Editable into an empty
                // string.
                doAfterTextChanged { onInputTextChanged(it?.toString().orEmpty()) }
            }.lparams(0, wrapContent) { weight = 1f }
            sendButton = textView {
                text = "Send"
                textColor = "#ff9933".hexToColor()
                padding = dip(8)
                onSingleClick { onSend() }
            }
        }.lparams(matchParent, wrapContent)
        // Must run after sendButton is assigned above, or reading the lateinit would throw. The
        // button starts disabled until the owner enables it.
        setSendButtonEnabled(false)
    }

    fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
        // A disabled button stops taking clicks and is also dimmed to 40% opacity.
        sendButton.alpha = if (enabled) 1f else 0.4f
    }

    fun setInputTextEnabled(enabled: Boolean) {
        inputEditText.isEnabled = enabled
    }

    fun replaceInputTextValue(value: String, range: IntRange?) {
        inputEditText.replaceText(value, range)
    }
}
