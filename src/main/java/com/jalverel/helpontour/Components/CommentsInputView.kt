/*
 * Builds the comment input in code with Anko: a reply banner that starts hidden, above a row
 * holding the text field and the send button. The view holds no comment state. Text changes,
 * selection changes, send taps and reply-cancel taps are forwarded to callbacks the owner
 * installs. The owner drives the view back through the setters: it enables the send button, which
 * starts disabled, replaces text, and shows or hides the banner. The ✕ only reports the tap, so
 * the owner must call dismissReplyTo to hide the banner.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.replaceText
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.EditTextWithListeners
import com.jalverel.helpontour.Misc.editTextWithListeners
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.Utils
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The field under the comments: the text being written, its send button, and above them the
 * banner naming the author being replied to, which has a button to cancel the reply.
 */
class CommentsInputView(
    context: Context,
    config: CommentsScreen.InputField,
    replyBannerConfig: CommentsScreen.ReplyBanner
) : _LinearLayout(context) {

    /**
     * Each callback defaults to a no-op, so events that happen before the owner sets one are
     * dropped.
     */
    private var onInputTextChanged: (String) -> Unit = {}
    private var onInputTextSelectionChanged: (Int, Int) -> Unit = { _, _ -> }
    private var onSend: () -> Unit = {}
    private var onDismissReplyTo: () -> Unit = {}

    /**
     * Assigned directly in init; the lateinit fields below are assigned inside the builder blocks,
     * so they are set before any public method can run.
     */
    private val replyBanner: LinearLayout
    private lateinit var replyLabel: TextView
    private lateinit var editText: EditTextWithListeners
    private lateinit var sendButton: ImageView

    init {
        orientation = VERTICAL

        replyBanner = linearLayout {
            visibility = View.GONE
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = replyBannerConfig.backgroundColor.hexToColor()
            padding = dip(8)
            // Zero width with weight 1 lets the label take the row's remaining width next to the
            // fixed 32dp ✕.
            replyLabel = textView { setupConfig(replyBannerConfig.title) }.lparams(0, wrapContent) { weight = 1f }
            textView {
                text = "✕"
                contentDescription = "Cancel reply"
                setTextColor(replyBannerConfig.closeIconColor.hexToColor())
                // Only calls the callback and does not hide the banner; hiding waits for
                // dismissReplyTo.
                onSingleClick { onDismissReplyTo() }
            }.lparams(dip(32), wrapContent)
        }.lparams(matchParent, wrapContent)

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = config.backgroundColor.hexToColor()
            padding = dip(8)
            editText = editTextWithListeners {
                hint = "Write a comment"
                setupConfig(config.label)
                setHintTextColor(config.placeholderColor.hexToColor())
                // Drops the edit text's default background so the row's background color shows
                // through.
                background = null
                // The Editable can be null here; orEmpty turns that into "".
                doAfterTextChanged { onInputTextChanged(it?.toString().orEmpty()) }
                selectionChangedCallback = { start, end -> onInputTextSelectionChanged(start, end) }
            }.lparams(0, wrapContent) { weight = 1f }
            sendButton = imageView {
                contentDescription = "Send"
                // Starts disabled, showing the disabled look, until the owner calls
                // setSendButtonEnabled(true).
                isEnabled = false
                padding = dip(8)
                val button = config.sendButton
                // A 20dp corner radius on the 40dp button makes each look a filled circle with a
                // border.
                fun look(color: String, border: String) = DrawableBuilder.createColorDrawable(color.hexToColor(), dip(20), border.hexToColor())
                // stateListDrawable adds the disabled state first, then pressed, then normal with
                // an empty state set. A disabled button therefore shows the disabled look even
                // while pressed, and normal is the fallback.
                background = DrawableBuilder.stateListDrawable(
                    { look(button.backgroundColor.normal, button.borderColor.normal) },
                    { look(button.backgroundColor.disabled, button.borderColor.disabled) },
                    { look(button.backgroundColor.highlighted, button.borderColor.highlighted) }
                )
                setImageDrawable(DrawableBuilder.getImage(button.icon))
                // The icon tint comes from the config's colors as a ColorStateList, so it can also
                // change with the button state.
                imageTintList = button.iconColor.toColorStateList()
                onSingleClick { onSend() }
            }.lparams(dip(40), dip(40))
        }.lparams(matchParent, wrapContent)
    }

    fun setSendButtonEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
    }

    fun setInputTextEnabled(enabled: Boolean) {
        editText.isEnabled = enabled
    }

    fun replaceInputTextValue(value: String, range: IntRange?) {
        // Delegates to the replaceText extension with the value and the optional range. The
        // resulting edit reaches the text-change callback like typing does.
        editText.replaceText(value, range)
    }

    fun displayReplyTo(name: String) {
        // Only the label and the banner visibility change; the text being typed is left as it is.
        replyLabel.text = "Replying to $name"
        replyBanner.visibility = View.VISIBLE
    }

    fun dismissReplyTo() {
        replyBanner.visibility = View.GONE
    }

    fun setOnInputTextChanged(onInputTextChanged: (String) -> Unit) {
        this.onInputTextChanged = onInputTextChanged
    }

    fun setOnInputTextSelectionChanged(onInputTextSelectionChanged: (Int, Int) -> Unit) {
        this.onInputTextSelectionChanged = onInputTextSelectionChanged
    }

    fun setOnSend(onSend: () -> Unit) {
        this.onSend = onSend
    }

    fun setOnDismissReplyTo(onDismissReplyTo: () -> Unit) {
        this.onDismissReplyTo = onDismissReplyTo
    }

    fun setFocus() {
        editText.requestFocus()
    }

    fun resignFocus() {
        // Hides the keyboard before clearing focus on the same field.
        Utils.hideKeyboard(context, editText)
        editText.clearFocus()
    }
}
