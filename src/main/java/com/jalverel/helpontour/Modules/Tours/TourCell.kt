/*
 * A ConstraintLayout row for one tour event, styled entirely from the shared artist config's tour
 * item section. Its child views are found by id on each read rather than held in fields. Once
 * inflation has finished, it sets a rounded background, applies a label config to each of the four
 * text views, and tints the disclosure image.
 */
package com.jalverel.helpontour.Modules.Tours

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

class TourCell(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Each getter runs findViewById on every read and caches nothing, so it only finds its view
     * once the layout's children have been inflated.
     */
    val monthTextView: TextView
        get() {
            return findViewById(R.id.month_text_view)
        }

    val imageView: ImageView
        get() {
            return findViewById(R.id.imageView)
        }

    val locationTextView: TextView
        get() {
            return findViewById(R.id.location_text_view)
        }

    val dateTextView: TextView
        get() {
            return findViewById(R.id.date_text_view)
        }

    val venueTextView: TextView
        get() {
            return findViewById(R.id.venue_text_view)
        }

    /**
     * Styling runs here rather than in the constructor because the XML children, and so the
     * getters, exist only after inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        ArtistConfig.shared.tour.item.apply {
            backgroundDrawable = DrawableBuilder.createColorDrawable(
                    color=backgroundColor.hexToColor(),
                    cornerRadius = context.dip(8)
            )

            locationTextView.setupConfig(config = addressLabel)
            venueTextView.setupConfig(config = venueLabel)
            monthTextView.setupConfig(config = monthLabel)
            dateTextView.setupConfig(config = dateLabel)

            // SRC_IN keeps the icon's shape (its alpha) and replaces its colours with the
            // configured tint.
            imageView.setColorFilter(
                    PorterDuffColorFilter(disclosureIconTint.hexToColor(), PorterDuff.Mode.SRC_IN)
            )
        }
    }

}
