package com.jalverel.helpontour.Components.toolbar

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

/**
 * Bridges the Compose toolbar into view-based layouts. Callers drive it by writing to the state
 * holders below.
 */
class HelpOnTourToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Each holder is observable state, so assigning a value recomposes Content. A null config or
     * icon state is passed through as null.
     */
    val config: MutableState<HelpOnTourToolbarConfig?> = mutableStateOf(null)
    val leftIconState: MutableState<ToolbarIconState?> = mutableStateOf(null)
    val rightIconState: MutableState<ToolbarIconState?> = mutableStateOf(null)
    val hiddenState: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    override fun Content() {
        // When hidden, nothing is composed. The view stays attached, and its state is kept for
        // when it is shown again.
        if (!hiddenState.value) {
            HelpOnTourToolbar(
                    config = config.value,
                    leftIconState = leftIconState.value,
                    rightIconState = rightIconState.value
            )
        }
    }
}
