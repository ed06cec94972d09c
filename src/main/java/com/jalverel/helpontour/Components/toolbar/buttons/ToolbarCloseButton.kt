/*
 * Draws the toolbar close glyph as a square icon through HelpOnTourIcon. It has no parameters, and
 * any click handling lies outside this function.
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
fun ToolbarCloseButton() {
    val painter = painterResource(R.drawable.ic_close)
    // One value feeds both dimensions, so the icon stays square at 12 dp.
    val size = 12.dp
    val iconModifier = Modifier.size(width = size, height = size)

    HelpOnTourIcon(
        painter = painter,
        contentDescription = "close_button",
        modifier = iconModifier
    )
}
