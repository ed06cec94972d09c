/*
 * Builds a toolbar row with an optional left button, a weighted centre column and an optional
 * right button. The config subtype chooses what the centre column shows: a title, a title with
 * subtitle, or a bitmap image. The HelpOnTourToolbar view class holds four MutableState fields
 * that view code sets, and because Content reads them, assigning a new value recomposes the
 * toolbar. Each button takes its colours from ArtistConfig.shared.iconColor and its press state
 * from its own interaction source, which the icon content uses to react to presses.
 */
package com.jalverel.helpontour.Components.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarBackButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarCloseButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarMenuButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarPostComposerConfirmButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarProfileButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarRefreshButton
import com.jalverel.helpontour.Components.toolbar.buttons.ToolbarSkipButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.composable.HelpOnTourButtonColors
import com.jalverel.helpontour.Misc.composable.HelpOnTourButton
import com.jalverel.helpontour.Misc.composable.TextWithConfig

class HelpOnTourToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * A null config leaves the centre column empty, since the when below has no branch that draws
     * anything for it.
     */
    val config: MutableState<HelpOnTourToolbarConfig?> = mutableStateOf(null)
    /**
     * A null icon state omits that button entirely, and the centre column widens through its
     * weight to take the space.
     */
    val leftIconState: MutableState<ToolbarIconState?> = mutableStateOf(null)
    val rightIconState: MutableState<ToolbarIconState?> = mutableStateOf(null)
    /**
     * When true, Content emits nothing and no toolbar is drawn. The other states keep their values
     * and show again once this is set back to false.
     */
    val hiddenState: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    override fun Content() {
        if (!hiddenState.value) {
            HelpOnTourToolbar(
                    config = config.value,
                    leftIconState = leftIconState.value,
                    rightIconState = rightIconState.value
            )
        }
    }
}

@Composable
fun HelpOnTourToolbar(config: HelpOnTourToolbarConfig?, leftIconState: ToolbarIconState?, rightIconState: ToolbarIconState?) {
    // defaultMinSize keeps the row at least 56dp tall but lets taller content, such as a title
    // with a subtitle, make it grow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        leftIconState?.let {
            ToolbarButton(it)
        }
        // weight(1f) gives the column all the width left after the side buttons, which keeps the
        // right button at the end even when the title is short.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (config) {
                is HelpOnTourToolbarConfig.DefaultDesignTitle -> {
                    // This branch ignores any caller style and uses the shared one-line navigation
                    // title style. A null text shows as an empty string.
                    TextWithConfig(
                        text = config.text ?: "",
                        config = ArtistConfig.shared.navigationTitle.oneLine.title,
                        textAlign = TextAlign.Start
                    )
                }
                is HelpOnTourToolbarConfig.TitleAndSubtitle -> {
                    // The subtitle is drawn above the title. It is skipped when null or blank, so
                    // no empty line is added for it.
                    if (!config.subtitle.isNullOrBlank()) {
                        TextWithConfig(
                            text = config.subtitle,
                            config = config.subtitleLabelParams,
                            textAlign = TextAlign.Start
                        )
                    }
                    TextWithConfig(
                        text = config.title ?: "",
                        config = config.titleLabelParams,
                        textAlign = TextAlign.Start
                    )
                }
                is HelpOnTourToolbarConfig.Image -> {
                    // If getBitmapImage returns null for imageTitle, nothing is drawn and the
                    // centre stays empty.
                    DrawableBuilder.getBitmapImage(config.imageTitle)?.let { bitmap ->
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "image title",
                            modifier = Modifier.height(40.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }

                is HelpOnTourToolbarConfig.Title -> {
                    TextWithConfig(
                        text = config.text ?: "",
                        config = config.labelParams,
                        textAlign = TextAlign.Start
                    )
                }

                else -> Unit
            }
        }
        rightIconState?.let {
            ToolbarButton(it)
        }
    }
}

@Composable
private fun ToolbarButton(toolbarIconState: ToolbarIconState) {
    // remember keeps one interaction source across recompositions. The same instance is passed to
    // the button and to collectIsPressedAsState, so pressed tracks this button's own presses.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()

    // The colour is read from the shared config on each recomposition. The three button colours
    // are the full icon colour and two variants made with withAlphaFloat at 0.6 and 0.2.
    val colorInt = ArtistConfig.shared.iconColor.hexToColor()
    val colors = HelpOnTourButtonColors(
        Color(colorInt),
        Color(colorInt.withAlphaFloat(0.6f)),
        Color(colorInt.withAlphaFloat(0.2f)),
    )
    // Reading isEnabled.value here subscribes this composable, so changing that state recomposes
    // it with the new flag. The flag goes to the button and to the Menu and PostComposerConfirm
    // content.
    val enabled = toolbarIconState.isEnabled.value

    HelpOnTourButton(
        onClick = { toolbarIconState.onClick() },
        modifier = Modifier
            .height(56.dp)
            .defaultMinSize(minWidth = 56.dp),
        enabled = enabled,
        interactionSource = interactionSource,
        colors = colors
    ) {
        Box(modifier = Modifier) {
            // Back, Close and Refresh take no arguments. Skip and Profile get their config and the
            // pressed flag. Only Menu and PostComposerConfirm also receive enabled.
            when (val type = toolbarIconState.type) {
                is ToolbarIconType.Back -> ToolbarBackButton()
                is ToolbarIconType.Close -> ToolbarCloseButton()
                is ToolbarIconType.Skip -> ToolbarSkipButton(type.config, pressed.value)
                is ToolbarIconType.Profile -> ToolbarProfileButton(type.config, pressed.value)
                is ToolbarIconType.Refresh -> ToolbarRefreshButton()
                is ToolbarIconType.Menu -> ToolbarMenuButton(type.config, enabled, pressed.value)
                is ToolbarIconType.PostComposerConfirm -> ToolbarPostComposerConfirmButton(enabled, pressed.value)
                else -> Unit
            }
        }
    }
}
