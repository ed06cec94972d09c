/*
 * Provides a rounded button styled from ArtistConfig.shared.primaryButton. At construction it
 * builds state-dependent backgrounds, styles the title and places the image view. fill() then sets
 * the label and an optional icon whose per-state tints match the title colors.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.widget.RelativeLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.ButtonLayout
import com.jalverel.helpontour.Misc.DrawableBuilder
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

class PrimaryButton(context: Context) : ButtonLayout(context) {
    private val config = ArtistConfig.shared.primaryButton

    init {
        // The same 28dp radius is used for all three background states, so the shape stays the
        // same when the state changes.
        val cornerRadius = context.dip(28).toFloat()

        // The three builders are given in the order normal, disabled and highlighted, and fill()
        // uses the same order for the icon.
        backgroundDrawable = DrawableBuilder.stateListDrawable(
            {
                DrawableBuilder.createColorDrawable(
                    color = config.bgColor.normal.hexToColor(),
                    cornerRadius = cornerRadius
                )
            },
            {
                DrawableBuilder.createColorDrawable(
                    color = config.bgColor.disabled.hexToColor(),
                    cornerRadius = cornerRadius
                )
            },
            {
                DrawableBuilder.createColorDrawable(
                    color = config.bgColor.highlighted.hexToColor(),
                    cornerRadius = cornerRadius
                )
            }
        )

        setupTextView {
            config.title.apply(this)
        }

        // Gives the icon a 12dp left margin and centers it in the layout.
        setupImageView {
            lparams {
                leftMargin = dip(12)
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    /**
     * The icon is a drawable resource id. A null id clears any existing icon, and iconFirst is
     * applied on every call.
     */
    fun fill(text: String, icon: Int? = null, iconFirst: Boolean = false) {
        setText(text)

        if (icon != null) {
            // A separate drawable is loaded for each state so that each can carry its own tint.
            val normal = DrawableBuilder.getImage(
                drawableRes = icon,
                color = config.title.color.normal.hexToColor()
            )
            val disabled = DrawableBuilder.getImage(
                drawableRes = icon,
                color = config.title.color.disabled.hexToColor()
            )
            val highlighted = DrawableBuilder.getImage(
                drawableRes = icon,
                color = config.title.color.highlighted.hexToColor()
            )

            // If any of the three drawables fails to load, the icon is left as it was rather than
            // being set partly.
            if (normal != null && disabled != null && highlighted != null) {
                setIcon(
                    DrawableBuilder.stateListDrawable(
                        { normal },
                        { disabled },
                        { highlighted }
                    )
                )
            }
        }
        else {
            setIcon(null)
        }

        setIconFirst(iconFirst)
    }
}
