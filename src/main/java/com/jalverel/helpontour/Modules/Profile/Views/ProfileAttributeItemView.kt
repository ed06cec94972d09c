package com.jalverel.helpontour.Modules.Profile.Views

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.ProfileItem
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Profile row with the attribute's caption in the title label above its value in the caption
 * label, both on one line. The owner sets the height and the click.
 */
class ProfileAttributeItemView(context: Context, caption: String, value: String, style: ProfileItem.ItemStyle) : _LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        backgroundColor = style.backgroundColor.hexToColor()
        // Horizontal padding only; the owner sets the height and the vertical gravity centres both
        // lines.
        setPadding(dip(16), 0, dip(16), 0)

        textView {
            setupConfig(style.titleLabel)
            text = caption
            // Long captions and values end in an ellipsis instead of wrapping, so the row keeps
            // the height its owner sets.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(matchParent, wrapContent)

        textView {
            setupConfig(style.captionLabel)
            text = value
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(matchParent, wrapContent)
    }
}

/**
 * Builds a ProfileAttributeItemView inside any Anko container and runs init on it.
 */
inline fun ViewManager.profileAttributeItemView(caption: String, value: String, style: ProfileItem.ItemStyle, init: ProfileAttributeItemView.() -> Unit = {}): ProfileAttributeItemView {
    // Theme 0 uses the container's context as it is.
    return ankoView({ ProfileAttributeItemView(it, caption, value, style) }, theme = 0, init = init)
}
