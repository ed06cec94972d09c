/*
 * Draws the toolbar back chevron as a fixed-size icon through HelpOnTourIcon. It takes no
 * parameters and handles no clicks itself.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.Misc.composable.HelpOnTourIcon
import com.jalverel.helpontour.R

@Composable
fun ToolbarBackButton() {
    // Width and height differ, so the chevron is drawn in a 10 by 16 dp box rather than a square.
    val modifier = Modifier.size(width = 10.dp, height = 16.dp)

    HelpOnTourIcon(
        painter = painterResource(R.drawable.ic_chevron_left),
        contentDescription = "back_button",
        modifier = modifier
    )
}
