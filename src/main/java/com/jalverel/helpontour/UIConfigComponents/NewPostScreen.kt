/*
 * Defines the new-post screen's styling as nested kotlinx.serialization classes, whose hyphenated
 * config keys map to properties through @SerialName.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding throws if any of these keys is missing.
 */
@Serializable
class NewPostScreen(
    @SerialName("background-color") val backgroundColor: String,
    @SerialName("confirm-post-button") val confirmPostButton: ConfirmPostButton,
    @SerialName("add-photo-button") val addPhotoButton: AddPhotoButton,
    @SerialName("photo-description-label") val photoDescriptionLabel: LabelParams,
    @SerialName("remove-button-title-color") val removeButtonTitleColor: StateListColor,
    @SerialName("edit-button-title-color") val editButtonTitleColor: StateListColor,
    @SerialName("text-input") val textInput: TextInput
) {
    @Serializable
    class AddPhotoButton(
        val icon: String,
        val title: LabelWithStateListParams,
        @SerialName("background-color") val backgroundColor: StateListColor,
        @SerialName("border-color") val borderColor: StateListColor
    )

    /**
     * Both colors here are single strings, unlike the StateListColor values the photo button uses.
     */
    @Serializable
    class TextInput(
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("placeholder-color") val placeholderColor: String,
        val label: LabelParams
    )

    /**
     * Takes one plain background color rather than a StateListColor.
     */
    @Serializable
    class ConfirmPostButton(
        @SerialName("background-color") val backgroundColor: String,
        val title: LabelParams
    )
}
