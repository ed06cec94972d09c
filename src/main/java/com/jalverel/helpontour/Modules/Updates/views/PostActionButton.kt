/*
 * Builds a clickable icon button whose image is tinted from the configured feed author-label
 * color, with fainter pressed and disabled variants, and forwards single clicks to an assignable
 * callback; the ViewManager extension lets Anko layouts add it inline.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewManager
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView

@SuppressLint("ViewConstructor")
class PostActionButton(context: Context): _LinearLayout(context) {
    /**
     * Read only when a click happens, so it can be assigned after construction; while null, clicks
     * do nothing.
     */
    var onClick: (() -> Unit)? = null

    init {
        isClickable = true
        contentDescription = context.getString(R.string.post_action_more)

        imageView {

            val tintColor = ArtistConfig.shared.feedParams.authorLabel.color.hexToColor()

            val normalImage = DrawableBuilder.getImage("more_icon", tintColor)
            val pressedImage = DrawableBuilder.getImage("more_icon", tintColor.withAlphaFloat(0.8f))
            val disabledImage = DrawableBuilder.getImage("more_icon", tintColor.withAlphaFloat(0.6f))

            // If any variant fails to load, no drawable is set and the button shows no icon.
            if (normalImage != null && disabledImage != null && pressedImage != null) {
                setImageDrawable(DrawableBuilder.stateListDrawable(
                    {normalImage},
                    {disabledImage},
                    {pressedImage}
                ))
            }
        }

        onSingleClick { onClick?.invoke() }
    }
}

/**
 * Anko adds the button to this parent, then runs init, where callers typically set onClick.
 */
inline fun ViewManager.postActionButton(init: PostActionButton.() -> Unit = {}) = ankoView({PostActionButton(it)}, theme = 0, init = init)
