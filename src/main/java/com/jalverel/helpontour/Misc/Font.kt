/*
 * Exposes the app's configured fonts as Typefaces. The companion reads six font descriptors from
 * ArtistConfig.shared once, when Font's companion is first touched, so ArtistConfig.shared must be
 * ready before any call here. After that, each accessor converts its descriptor with toTypeface on
 * every call. Whether repeated calls return the same Typeface depends on toTypeface.
 */
package com.jalverel.helpontour.Misc

import android.graphics.Typeface
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.additionalBoldFont
import com.jalverel.helpontour.additionalLightFont
import com.jalverel.helpontour.additionalRegularFont
import com.jalverel.helpontour.mainBoldFont
import com.jalverel.helpontour.mainRegularFont
import com.jalverel.helpontour.mainSemiboldFont

class Font {
    companion object {
        private val regular = ArtistConfig.shared.mainRegularFont()
        private val bold = ArtistConfig.shared.mainBoldFont()
        private val semibold = ArtistConfig.shared.mainSemiboldFont()

        private val additionalRegular = ArtistConfig.shared.additionalRegularFont()
        private val additionalBold = ArtistConfig.shared.additionalBoldFont()
        private val additionalLight = ArtistConfig.shared.additionalLightFont()

        fun regularTF(): Typeface = regular.toTypeface()
        fun semiboldTF(): Typeface = semibold.toTypeface()
        fun boldTF(): Typeface = bold.toTypeface()
        fun additionalBoldTF(): Typeface = additionalBold.toTypeface()
        fun additionalLightTF(): Typeface = additionalLight.toTypeface()
        fun additionalRegularTF(): Typeface = additionalRegular.toTypeface()
    }
}
