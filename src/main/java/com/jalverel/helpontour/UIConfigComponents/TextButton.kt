/*
 * Serializable text button whose only field is a title of type LabelWithStateListParams.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

@Serializable
class TextButton (
        val title: LabelWithStateListParams
        )
