/*
 * Renders a centred horizontal row of round buttons, one per social media link, each showing its
 * network's icon and handing the link string to onLinkTap when tapped. Colours come from the
 * shared ArtistConfig primary text colour: the plain colour for the fill and a 0.8 alpha version
 * for the content colour. Each button has its own interaction source, so its border can follow its
 * own pressed state. Icons are picked per network from the config's public profile settings and
 * turned into bitmaps.
 */
package com.jalverel.helpontour.Modules.publicProfile.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.composable.HelpOnTourButtonColors
import com.jalverel.helpontour.Misc.composable.HelpOnTourButton
import com.jalverel.helpontour.Misc.composable.HelpOnTourIcon
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem

/**
 * Buttons appear in list order, left to right; an empty list gives an empty row.
 */
@Composable
fun PublicProfileSocialLinksItemView(items: List<PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMediaLink>,onLinkTap:(String)->Unit) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // Aligned to the centre of the full-width column, so the buttons stay centred whatever
        // their count.
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            // Remembered without keys, so these values are read once and later changes to the
            // shared config do not recolour buttons already shown.
            val artistConfig = remember{ArtistConfig.shared}
            val circleColor = remember{Color(artistConfig.primaryTextColor.hexToColor())}
            val circleButtonTextColor = remember{Color(artistConfig.primaryTextColor.hexToColor().withAlphaFloat(0.8f))}

            // Calls to remember inside this loop are tracked by their position, so each index
            // keeps its own interaction source across recompositions.
            items.forEach{ socialMediaLink ->

                val interactionSource = remember { MutableInteractionSource() }
                // Read as state so the border recomposes whenever the press starts or ends.
                val isPressed by interactionSource.collectIsPressedAsState()

                // Sixteen dp on each side puts 32dp between neighbouring buttons.
                Box(
                    Modifier.padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart) {

                    // The border colour is taken from this same colour set with the current
                    // pressed flag, so it changes while the button is held.
                    val buttonColors = HelpOnTourButtonColors(circleColor,circleButtonTextColor)
                    HelpOnTourButton(
                        onClick = {
                            onLinkTap(socialMediaLink.link)
                        },
                        modifier = Modifier.size(40.dp),
                        interactionSource = interactionSource,
                        shape = RoundedCornerShape(20.dp),
                        border = BorderStroke(1.dp, buttonColors.getColor(isPressed,true)),
                        colors = buttonColors,
                        content = {

                            val resourceImage = when(socialMediaLink.socialMedia){
                                // As an expression, this when must cover every SocialMedia value,
                                // so each network needs a branch here.
                                PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMedia.FACEBOOK -> {artistConfig.publicProfile.facebookIcon}
                                PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMedia.INSTAGRAM -> {artistConfig.publicProfile.instagramIcon}
                                PublicProfileItem.PublicProfileSocialMediaLinkItem.SocialMedia.TWITTER -> {artistConfig.publicProfile.twitterIcon}
                            }

                            val bitmapImage = DrawableBuilder.getBitmapImage(resourceImage)
                            if(bitmapImage!= null)
                            {
                                // Drawn only when the bitmap could be built; otherwise the circle
                                // stays empty. At 18dp, the icon sits inside the 40dp circle,
                                // which its 20dp corner radius makes fully round.
                                HelpOnTourIcon(
                                    bitmap = bitmapImage.asImageBitmap(),
                                    contentDescription = "icon",
                                    modifier = Modifier.size(18.dp))
                            }
                    })
                }
            }
        }
    }
}
