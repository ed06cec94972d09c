package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * Keys match property names directly; both path and name are required when decoding.
 */
@Serializable
class Font(
    val path: String,
    val name: String
)
