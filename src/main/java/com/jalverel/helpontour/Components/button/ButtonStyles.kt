/*
 * Gives buttons full width and a fixed 56.dp height, which is twice PrimaryButton's corner radius.
 */
package com.jalverel.helpontour.Components.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val primaryButtonModifier = Modifier
    .fillMaxWidth()
    .height(56.dp)
