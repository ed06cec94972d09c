/*
 * Models navigation title settings decoded with kotlinx.serialization, holding a one-line and a
 * two-line variant, each read from its nested "android" key.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys must be present when decoding, because neither property has a default value.
 */
@Serializable
class NavigationTitle(
    @SerialName("one-line") val oneLine: OneLine,
    @SerialName("two-lines") val twoLines: TwoLines
) {

    @Serializable
    class OneLine(@SerialName("android") val title: LabelParams)

    @Serializable
    class TwoLines(@SerialName("android") val lines: Lines) {

        @Serializable
        class Lines(
            @SerialName("first-line") val firstLine: LabelParams,
            @SerialName("second-line") val secondLine: LabelParams
        )
    }
}
