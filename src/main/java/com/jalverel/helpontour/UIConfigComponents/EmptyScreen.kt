/*
 * Serializable pair of title and subtitle label parameters.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either is missing.
 */
@Serializable
class EmptyScreen(
    val title: LabelParams,
    val subtitle: LabelParams
)
