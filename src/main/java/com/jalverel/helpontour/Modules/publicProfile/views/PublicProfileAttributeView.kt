/*
 * Draws one caption and value pair of the public profile as a Compose column, padded 24dp at the
 * sides and 8dp above and below. Both lines use the regular app font and the shared primary text
 * colour. The caption is at 60% opacity, 14sp on an 18sp line. The value is fully opaque, 16sp on
 * a 22sp line.
 */
package com.jalverel.helpontour.Modules.publicProfile.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.composable.HelpOnTourText

/**
 * One attribute row: the caption in a softer primary text colour above the value.
 */
@Composable
fun PublicProfileAttributeView(title: String, value: String) {
    // Converted once and used for both lines, so caption and value share one base colour and
    // differ only in alpha.
    val textColor = ArtistConfig.shared.primaryTextColor.hexToColor()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp)) {
        HelpOnTourText(
            text = title,
            color = Color(textColor.withAlphaFloat(0.6f)),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font.regularTF()),
            lineHeight = 18.sp
        )
        HelpOnTourText(
            text = value,
            color = Color(textColor),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font.regularTF()),
            lineHeight = 22.sp
        )
    }
}
