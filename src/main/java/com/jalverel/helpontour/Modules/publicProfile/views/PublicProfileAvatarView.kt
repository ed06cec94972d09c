/*
 * Shows the avatar and verified badge of a public profile in Compose. Both images load through
 * Glide into classic ImageViews hosted by AndroidView. The avatar is a 100dp circle over a faint
 * tinted background. The badge is a 24dp image pinned to the bottom-right corner inside the same
 * 100dp box.
 */
package com.jalverel.helpontour.Modules.publicProfile.views

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat

/**
 * The round avatar centred at the top, with the verified badge on its lower right when there is one.
 */
@Composable
fun PublicProfileAvatarView(avatarUrl: String?, verifiedIconUrl: String?) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(modifier = Modifier.size(100.dp)) {
            PublicProfileUrlImage(
                avatarUrl,
                Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(Color(ArtistConfig.shared.primaryTextColor.hexToColor().withAlphaFloat(0.1f)))
            )
            // A null badge URL leaves the badge out entirely, so no empty image is drawn.
            if (verifiedIconUrl != null) {
                PublicProfileUrlImage(
                    verifiedIconUrl,
                    Modifier
                        .size(24.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

/**
 * An image view that Glide fills from the URL; a null URL clears it.
 */
@Composable
private fun PublicProfileUrlImage(url: String?, modifier: Modifier) {
    // factory builds the ImageView only once; the URL is applied in update, which is how a new URL
    // reaches the existing view.
    AndroidView(
        modifier = modifier,
        factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        update = { imageView ->
            if (url != null) {
                Glide.with(imageView.context).load(url).into(imageView)
            } else {
                imageView.setImageDrawable(null)
            }
        }
    )
}
