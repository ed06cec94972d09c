/*
 * Serializable holder of three hex color strings, one each for the normal, highlighted and
 * disabled states.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

@Serializable
class StateListColor (
    val normal: String,
    val highlighted: String,
    val disabled: String
)
