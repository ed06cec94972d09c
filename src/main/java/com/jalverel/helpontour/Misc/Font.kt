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
        /**
         * These fonts are resolved once from ArtistConfig.shared on first companion access, so
         * later config changes are not seen here.
         */
        private val regular = mainRegularFont(ArtistConfig.shared)
        private val bold = mainBoldFont(ArtistConfig.shared)
        private val semibold = mainSemiboldFont(ArtistConfig.shared)

        private val additionalRegular = additionalRegularFont(ArtistConfig.shared)
        private val additionalBold = additionalBoldFont(ArtistConfig.shared)
        private val additionalLight = additionalLightFont(ArtistConfig.shared)

        /**
         * Each call converts again through toTypeface rather than caching a Typeface.
         */
        fun regularTF(): Typeface = regular.toTypeface()
        fun semiboldTF(): Typeface = semibold.toTypeface()
        fun boldTF(): Typeface = bold.toTypeface()
        fun additionalBoldTF(): Typeface = additionalBold.toTypeface()
        fun additionalLightTF(): Typeface = additionalLight.toTypeface()
        fun additionalRegularTF(): Typeface = additionalRegular.toTypeface()
    }
}
