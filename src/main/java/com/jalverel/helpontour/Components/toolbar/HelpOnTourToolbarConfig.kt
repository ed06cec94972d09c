package com.jalverel.helpontour.Components.toolbar

import com.jalverel.helpontour.UIConfigComponents.LabelParams

/**
 * Closed set of layouts for the toolbar's centre piece, so a when over it can be exhaustive.
 */
sealed class HelpOnTourToolbarConfig {
    /**
     * An image title wins over any text title. The text title may still be null, in which case a
     * Title with null text is built.
     */
    companion object {
        /**
         * Sets the toolbar central piece as:
         *  - Image if imageTitle is not null
         *  - Title otherwise
         * */
        fun setAsImageOrTitle(
            imageTitle: String?,
            textTitle: String?,
            labelParams: LabelParams
        ) = imageTitle?.let { Image(imageTitle) } ?: Title(textTitle, labelParams)
    }

    /**
     * Config with image at center.
     * */
    class Image(val imageTitle: String) : HelpOnTourToolbarConfig()

    /**
     * Config with text at center.
     * */
    class Title(val text: String?, val labelParams: LabelParams) : HelpOnTourToolbarConfig()

    /**
     * Config with title and subtitle at center.
     * */
    class TitleAndSubtitle(
        val title: String?,
        val subtitle: String?,
        val titleLabelParams: LabelParams,
        val subtitleLabelParams: LabelParams
    ) : HelpOnTourToolbarConfig()

    /**
     * Default config to apply specific design
     */
    class DefaultDesignTitle(val text: String?) : HelpOnTourToolbarConfig()
}
