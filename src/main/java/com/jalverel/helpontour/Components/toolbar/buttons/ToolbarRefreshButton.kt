/*
 * Shows the refresh toolbar button as an 18 by 18 dp icon from the ic_redo drawable. It takes no
 * config or pressed state, so its look never changes.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Misc.composable.HelpOnTourIcon

@Composable
fun ToolbarRefreshButton() {
    HelpOnTourIcon(
        painter = painterResource(R.drawable.ic_redo),
        contentDescription = "refresh_button",
        modifier = Modifier
            .size(18.dp, 18.dp)
    )
}
