/*
 * Frame layout holding one TurbolinksView, exposed so the fragment can attach a session. Its
 * background is set from the ArtistConfig primary colour.
 */
package com.jalverel.helpontour.Modules.turbolinks

import android.content.Context

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.basecamp.turbolinks.TurbolinksView

import org.jetbrains.anko._FrameLayout

class TurbolinksFragmentView(context: Context): _FrameLayout(context) {
    val turbolinksView = TurbolinksView(context).also {
        addView(it)
        it.setBackgroundColor(ArtistConfig.shared.primaryBgColor.hexToColor())
    }
}
