/*
 * Builds a square tab-bar button from an outer RelativeLayout, a centred inner layout and an image
 * view centred inside that. Both layouts are sized to the smaller of 75dp and the available width,
 * first in init and again through setAvailableWidth. The inner layout takes a normal/pressed
 * state-list background from the artist configuration and keeps none when any part of that
 * configuration is missing.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

class CentralButton(context: Context) : _RelativeLayout(context) {

    /**
     * Upper bound in pixels for both sides, converted from 75dp with the device density.
     */
    private val maxSide = context.dip(75)
    private lateinit var imageView: ImageView

    private val innerLayout: RelativeLayout

    companion object {
        const val id = R.id.central_button
    }


    init {
        // Every instance gets the same fixed resource id.
        id = CentralButton.id
        layoutParams = getButtonLayoutParams(maxSide)

        innerLayout = relativeLayout {
            imageView = imageView {
            }.lparams {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

        }


        innerLayout.layoutParams = getInnerLayoutParams(maxSide)
        setupBackgroundDrawable(innerLayout)
    }


    /**
     * Re-applies the square size to both layouts. For example, a width of 60 pixels below maxSide
     * gives 60 by 60, and any wider value is clamped to maxSide.
     */
    fun setAvailableWidth(width: Int) {
        layoutParams = getButtonLayoutParams(width)
        innerLayout.layoutParams = getInnerLayoutParams(width)
    }

    private fun setupBackgroundDrawable(viewGroup: ViewGroup) {
        val bgDrawable = createImagesModeBgDrawable()

        if (bgDrawable != null) {
            viewGroup.backgroundDrawable = bgDrawable
        }
    }


    /**
     * Returns null if the central-button config, its normal image or its pressed image is absent,
     * and the caller then leaves the background untouched.
     */
    private fun createImagesModeBgDrawable(): Drawable? {
        val centralButton = ArtistConfig.shared.tabbar.centralButton

        if (centralButton == null) {
            return null
        }

        val drawableNormal = DrawableBuilder.getImage(centralButton.backgroundImageNormal)
        if (drawableNormal == null) {
            return null
        }

        val drawablePressed = DrawableBuilder.getImage(centralButton.backgroundImagePressed)
        if (drawablePressed == null) {
            return null
        }


        return DrawableBuilder.createStateListDrawable(drawableNormal, drawablePressed)
    }

    private fun getButtonLayoutParams(availableWidth: Int) =
            RelativeLayout.LayoutParams(
                    Math.min(availableWidth, maxSide),
                    Math.min(availableWidth, maxSide)
            )

    private fun getInnerLayoutParams(availableWidth: Int) = RelativeLayout.LayoutParams(
            Math.min(availableWidth, maxSide),
            Math.min(availableWidth, maxSide))
            .apply {
                addRule(RelativeLayout.CENTER_IN_PARENT) // Ensure the RelativeLayout is always centered in parent
            }
}
