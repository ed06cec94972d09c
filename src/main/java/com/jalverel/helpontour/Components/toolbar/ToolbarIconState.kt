package com.jalverel.helpontour.Components.toolbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Defines styling and configuration for a [ToolbarIconType]
 */
class ToolbarIconState(
    val type: ToolbarIconType,
    val isEnabled: MutableState<Boolean> = mutableStateOf(true),
    val onClick: () -> Unit = {}
)
