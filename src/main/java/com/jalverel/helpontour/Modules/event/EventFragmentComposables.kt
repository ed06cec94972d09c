/*
 * Builds the Compose UI for an event screen as extension composables on EventFragment. ContentView
 * reads the event section of ArtistConfig.shared, shows title, subtitle, one ActionLayout per
 * action and an information text, and reports each action tap back by its list index through
 * onLinkButtonTap. ActionLayout draws a 56dp button row with optional hint texts above and below,
 * an optional popup bubble above the button and an optional spinner over it. ErrorView hosts the
 * view-based EmptyScreenView through AndroidView. ActionLayout uses the fragment receiver for
 * requireContext() when painting the popup, and ContentView needs that receiver to call
 * ActionLayout.
 */
package com.jalverel.helpontour.Modules.event

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.updateBounds
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.EmptyScreenView
import com.jalverel.helpontour.Components.button.PrimaryButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.TextWithConfig
import com.jalverel.helpontour.Misc.dpToSp
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.EmptyScreen
import com.jalverel.helpontour.UIConfigComponents.Event

@Composable
fun EventFragment.ContentView(
    title: String,
    subtitle: String,
    information: String,
    actions: List<EventActionUIModel>,
    onLinkButtonTap: (Int) -> Unit
) {
    // Read once per composition, so each ActionLayout gets the same claimCodeButton styling and
    // the labels share this event config.
    val config = ArtistConfig.shared.event
    Column(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(clip = false)
            .padding(horizontal = 16.dp)
            .padding(top = 32.dp)
    ) {
        TextWithConfig(title, config.titleLabel)
        Box(modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)) {
            TextWithConfig(subtitle, config.dateAndLocationLabel)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer(clip = false)
        ) {
            // The index is the only link back to the action. With three actions, tapping the
            // second calls onLinkButtonTap(1).
            actions.forEachIndexed { index, item ->
                val indicatorVisible = item.buttonTitle is EventActionUIModelTitle.Spinner
                // Null for Spinner and for any non-Text title. A non-Text, non-Spinner title
                // therefore gives an enabled button with an empty label.
                val text = item.buttonTitle as? EventActionUIModelTitle.Text
                ActionLayout(
                    config = config.claimCodeButton,
                    descriptionAbove = item.textAbove,
                    descriptionBelow = item.textBelow,
                    popupText = item.popupText,
                    buttonText = text?.text,
                    buttonIcon = text?.icon,
                    buttonIsEnabled = !indicatorVisible,
                    activityIndicatorVisible = indicatorVisible,
                    onButtonTap = { onLinkButtonTap(index) }
                )
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp)
        ) {
            TextWithConfig(information, config.infoLabel)
        }
        // Fixed 30dp spacer that keeps empty space below the information text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
        )
    }
}

@Composable
fun EventFragment.ErrorView(
    config: EmptyScreen,
    backgroundColor: Int,
    text: CharSequence?,
    onBackButtonTap: () -> Unit
) {
    // The factory runs only when the view is created, and there is no update block. Later changes
    // to text, config or the callback do not reach the existing EmptyScreenView.
    AndroidView(
        modifier = Modifier
            .fillMaxSize(),
        factory = { context ->
            EmptyScreenView(
                context = context,
                emptyScreenTitle = config.title,
                emptyScreenSubtitle = config.subtitle,
                backgroundColor = backgroundColor
            ).apply {
                fillText(text)
                // The title comes from the event_error_title string resource, not from
                // config.title.
                fillTitle(context.getString(R.string.event_error_title))
                showEventBackButton { onBackButtonTap.invoke() }
            }
        }
    )
}

@Composable
fun EventFragment.ActionLayout(
    config: Event.ClaimCodeButton,
    descriptionAbove: String?,
    descriptionBelow: String?,
    popupText: String?,
    buttonText: String?,
    buttonIcon: String?,
    buttonIsEnabled: Boolean,
    activityIndicatorVisible: Boolean,
    onButtonTap: () -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer(clip = false)
        ) {
            // Null and empty strings both skip the hint, so it takes no vertical space.
            if (!descriptionAbove.isNullOrEmpty()) {
                TextWithConfig(
                    text = descriptionAbove,
                    config = config.topHintLabel,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
            // The row height stays 56dp whatever the popup shows, because the popup is placed
            // outside the row.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .graphicsLayer(clip = false)
            ) {
                // A null buttonText, as in the spinner state, gives an empty label.
                PrimaryButton(
                    text = buttonText ?: "",
                    modifier = Modifier
                        .fillMaxSize(),
                    isEnabled = buttonIsEnabled,
                    onClick = { onButtonTap() },
                    icon = buttonIcon,
                    false
                )
                if (!popupText.isNullOrEmpty()) {
                    // One reference is needed, only when a popup exists, to anchor it to the row.
                    val (popup) = createRefs()
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(popup) {
                                // Linking the popup's bottom to the parent's top puts it fully
                                // above the button. It overlaps whatever is above, such as the top
                                // hint, instead of pushing content down.
                                bottom.linkTo(parent.top)
                            }
                    ) {

                        Box(
                            modifier = Modifier
                                .align(Alignment.TopCenter)
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(bottom = 4.dp)
                                    .align(Alignment.TopCenter)
                                    .drawBehind {
                                        // The drawable is fetched on every draw pass. If it
                                        // resolves to null, the text is drawn with no bubble.
                                        val drawable = ContextCompat.getDrawable(
                                            requireContext(),
                                            R.drawable.popup_background
                                        )
                                        // drawBehind comes after the outer bottom padding and
                                        // before the inner padding, so the bubble covers the text
                                        // plus its 8/4/8/10dp insets. For example, 100x20px of
                                        // text at density 1 gives bounds of 116x34.
                                        drawable?.updateBounds(
                                            0,
                                            0,
                                            size.width.toInt(),
                                            size.height.toInt()
                                        )
                                        // SRC_IN keeps the drawable's alpha shape and paints every
                                        // visible pixel white, whatever colours the resource has.
                                        drawable?.colorFilter = PorterDuffColorFilter(
                                            "#ffffff".hexToColor(),
                                            PorterDuff.Mode.SRC_IN
                                        )
                                        // Draws through the Android canvas because the drawable is
                                        // a platform Drawable, not a Compose painter.
                                        drawable?.draw(drawContext.canvas.nativeCanvas)
                                    }
                                    .padding(
                                        start = 8.dp,
                                        top = 4.dp,
                                        end = 8.dp,
                                        bottom = 10.dp
                                    ),
                                text = popupText,
                                color = Color.Black,
                                fontSize = 14.dp.dpToSp(),
                                fontFamily = FontFamily(Font.semiboldTF()),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // The spinner is centred over the button inside the same 56dp row, while the
                // button is shown disabled.
                if (activityIndicatorVisible) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = Color(R.color.white0_6.toColor())
                        )
                    }
                }
            }
            // The bottom hint follows the same null-or-empty rule as the top hint and uses
            // bottomHintLabel styling.
            if (!descriptionBelow.isNullOrEmpty()) {
                TextWithConfig(
                    text = descriptionBelow,
                    config = config.bottomHintLabel,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
    }
}
