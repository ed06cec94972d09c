/*
 * Builds the tour screen in code with Anko: a full-size list, an empty-state panel and a centred
 * loading spinner stacked in one relative layout, all coloured from the shared artist config. The
 * three children are kept in public fields so callers can fill the list and switch visibility. The
 * screen starts with the spinner shown and the empty panel hidden.
 */
package com.jalverel.helpontour.Modules.Tours

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.mainBoldFont
import com.jalverel.helpontour.mainRegularFont
import com.jalverel.helpontour.Components.EmptyScreenView
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.LabelParams

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class TourView(context: Context): _RelativeLayout(context) {
    val recyclerView: RecyclerView
    val emptyScreenView: EmptyScreenView
    val progressBar: ProgressBar

    init {
        val bgColor = ArtistConfig.shared.primaryBgColor.hexToColor()

        recyclerView = recyclerView {
            // With clipping off, the 32 and 37 dp paddings below add space at the list ends while
            // rows still scroll through the padded area.
            clipToPadding = false
            layoutManager = LinearLayoutManager(context)
            backgroundColor = bgColor
            addItemDecoration(TourItemOffsetDecorator())
            topPadding = dip(32)
            bottomPadding = dip(37)
        }.lparams(matchParent, matchParent)

        // Added after the list, so when made visible it covers it. Title and body share size and
        // colour and differ only in bold versus regular font.
        emptyScreenView = ankoView({
            EmptyScreenView(
                it,
                ArtistConfig.shared.mainBoldFont().let {
                    LabelParams(
                        font = it,
                        fontSize = 16F,
                        color = ArtistConfig.shared.primaryTextColor
                    )
                },
                ArtistConfig.shared.mainRegularFont().let {
                    LabelParams(
                        font = it,
                        fontSize = 16F,
                        color = ArtistConfig.shared.primaryTextColor
                    )
                },
                bgColor
            )
        }, theme = 0) {
            fillTitle("No tour dates planned")
            fillText("Check back again later for updates.")
            visibility = View.GONE

            lparams(matchParent, matchParent)
        }

        // Added last, so it is drawn above both the list and the empty panel.
        progressBar = progressBar {
            setIndeterminateIndicatorTint(ArtistConfig.shared.primaryTextColor.hexToColor())
            visibility = View.VISIBLE
        }.lparams {
            width = wrapContent
            height = wrapContent
            centerInParent()
        }
    }
}
