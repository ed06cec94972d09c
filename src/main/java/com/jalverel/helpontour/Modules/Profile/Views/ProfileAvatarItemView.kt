package com.jalverel.helpontour.Modules.Profile.Views

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Misc.roundedFrameLayout
import com.jalverel.helpontour.UIConfigComponents.ProfileItem
import com.jalverel.helpontour.toDipFloat
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

/**
 * Profile row with a round avatar centred in it; the style's placeholder colour shows while there
 * is no image.
 */
class ProfileAvatarItemView(context: Context, style: ProfileItem.AvatarItemStyle) : _RelativeLayout(context) {
    private lateinit var imageView: ImageView

    init {
        roundedFrameLayout {
            // Half the 140dp side, so the image is cropped to a circle.
            cornerRadius = 70.toDipFloat()
            imageView = imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Shows through while there is no image or it is still loading.
                backgroundColor = style.placeholderColor.hexToColor()
            }.lparams(matchParent, matchParent)
        }.lparams(dip(140), dip(140)) {
            centerInParent()
        }
    }

    /** A null url clears the image, so only the placeholder colour shows. */
    fun setAvatarImageUrl(url: String?) {
        if (url != null) {
            // Glide loads asynchronously; a later call replaces the earlier request on this view.
            Glide.with(context).load(url).into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    fun setOnImageClick(onClick: () -> Unit) {
        imageView.onSingleClick { onClick() }
    }
}

/**
 * Builds a ProfileAvatarItemView inside any Anko container and runs init on it.
 */
inline fun ViewManager.profileAvatarItemView(style: ProfileItem.AvatarItemStyle, init: ProfileAvatarItemView.() -> Unit = {}): ProfileAvatarItemView {
    return ankoView({ ProfileAvatarItemView(it, style) }, theme = 0, init = init)
}
