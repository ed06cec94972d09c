/*
 * Shows a public profile screen as either a centred loading spinner or a scrollable column of
 * profile rows. The caller passes the loading flag, the ordered item list and a tap callback. Each
 * item's subtype picks the row view that draws it, and taps on social links go straight to the
 * callback.
 */
package com.jalverel.helpontour.Modules.publicProfile.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileAttributeItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileAvatarItem
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileItem.PublicProfileSocialMediaLinkItem
import com.jalverel.helpontour.R
import com.jalverel.helpontour.primaryBackgroundColor

/**
 * Apart from the remembered scroll position, everything drawn comes from the parameters, so the
 * screen changes only when the caller recomposes it with new values.
 */
@Composable
fun PublicProfileFragmentView(
    isLoading: Boolean,
    items: List<PublicProfileItem>,
    onSocialLinkTap: (String) -> Unit
) {
    // The Surface wraps both branches, so the configured background colour stays the same while
    // loading and after loading.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color(ArtistConfig.shared.primaryBackgroundColor)
    ) {
        // While isLoading is true the items are ignored, even if the list is not empty. An empty
        // list with isLoading false gives an empty scrollable column.
        if (!isLoading) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Rows appear in the list's order, one view per item, so the caller controls the
                // layout by how it orders the items.
                items.forEach { item ->
                    when (item) {
                        is PublicProfileAvatarItem ->
                            PublicProfileAvatarView(
                                item.avatarUrl,
                                item.verifiedIconUrl
                            )
                        is PublicProfileAttributeItem ->
                            PublicProfileAttributeView(
                                item.title,
                                item.value
                            )
                        is PublicProfileSocialMediaLinkItem ->
                        PublicProfileSocialLinksItemView(
                                item.links,
                                { onSocialLinkTap(it) }
                            )
                    }
                }
            }
        } else {
            // The full-size Box gives the spinner the whole screen to centre in.
            Box(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(R.color.white0_6.toColor())
                )
            }
        }
    }
}
