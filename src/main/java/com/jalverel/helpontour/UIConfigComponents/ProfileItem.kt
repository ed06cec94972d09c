/*
 * Models one profile-screen entry decoded from JSON with kotlinx.serialization: a type tag plus
 * optional button, attribute-editing and style data. String tags are kept as raw fields and mapped
 * to enums by computed getters on every access, so unknown tags survive deserialization. The style
 * object stays as untyped JSON until a caller picks the matching style accessor for the item's
 * type, which decodes it into a button, item or avatar style.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
class ProfileItem(
    @SerialName("button-params")
    val buttonParams: ButtonParams? = null,

    @SerialName("update-attribute-params")
    val updateAttributeParams: UpdateAttributeParams? = null,

    @SerialName("type")
    private val typeString: String,

    /// Raw style object, decoded on demand by the style accessors below
    @SerialName("style")
    private val style: JsonObject? = null
) {

    /**
     * Uses first, so a type string matching no ItemType value throws NoSuchElementException here
     * rather than during deserialization; the lookup runs again on each read.
     */
    val type: ItemType
        get() = ItemType.values().first { it.value == typeString }
    enum class ItemType(val value: String) {
        MEMBER_CARD("member card"),
        AVATAR("avatar"),
        EMAIL("email"),
        PASSWORD("password"),
        COUNTRY("country"),
        PHONE_NUMBER("phone number"),
        ATTRIBUTE("attribute"),
        SEPARATOR("separator"),
        BUTTON("button")
    }

    @Serializable
    class MemberBadgeParams(

        @SerialName("background-color")
        val backgroundColor: String,
        val icon: String? = null,
        val label: LabelParams
    )

    @Serializable
    class ButtonParams(
        val title: String,
        val url: String? = null,
        @SerialName("action")
        private val actionString: String
    ){

        /**
         * Unlike type, an unrecognized action string yields null instead of throwing, so callers
         * must handle a missing action.
         */
        val action: Action?
            get() = Action.values().firstOrNull { it.value == actionString }
        enum class Action(val value: String) {
            OPEN_PUBLIC_PROFILE("open-public-profile"),
            OPEN_LINK("open-link"),
            LOG_OUT("log-out"),
            DELETE_ACCOUNT("delete-account"),
            SHOW_LIVE_CHAT("show-live-chat")
        }
    }

    @Serializable
    class UpdateAttributeParams(

        val caption: String,
        val attribute: String,

        @SerialName("edit-screen-params")
        val editScreenParams: EditScreenParams
    ) {

        @Serializable
        class EditScreenParams(

            @SerialName("input-type")
            val inputType: String,
            val description: String,
            val placeholder: String,

            @SerialName("save-button-caption")
            val saveButtonCaption: String
        ) {
            /**
             * Exact, case-sensitive match: "singleline" gives true, while "SingleLine" or any
             * other value gives false.
             */
            val isInputTypeSingleLine: Boolean
                get() = inputType == "singleline"
        }
    }

    @Serializable
    class AvatarItemStyle(

        @SerialName("placeholder-color")
        val placeholderColor: String
    )

    @Serializable
    class ItemStyle(

        @SerialName("title-label")
        val titleLabel: LabelParams,

        @SerialName("caption-label")
        val captionLabel: LabelParams,

        @SerialName("bg-color")
        val backgroundColor: String
    )

    @Serializable
    class ButtonStyle(

        @SerialName("bg-color")
        val backgroundColor: String,
        @SerialName("title-label")
        val titleLabel: LabelParams,
        val height: Int,
        @SerialName("text-alignment")
        private val textAlignmentString: String
    ) {
        /**
         * Null when the alignment string is neither "left" nor "center".
         */
        val textAlignment: TextAlignment?
            get() = TextAlignment.values().firstOrNull { it.value == textAlignmentString }
        enum class TextAlignment(val value: String) {
            LEFT("left"),
            CENTER("center")
        }
    }

    /**
     * A null style becomes the text "null", which cannot decode into this non-null class, so the
     * method returns null. The default Json also rejects unknown keys, so an object carrying extra
     * fields such as caption-label or a missing height also returns null.
     */
    fun buttonStyle(): ButtonStyle? {
        return try {
            Json.decodeFromString<ButtonStyle>(style.toString())
        } catch (e: Exception) { null }
    }

    /**
     * Same decode-or-null rule; all three of title-label, caption-label and bg-color must be
     * present and no other keys.
     */
    fun itemStyle(): ItemStyle? {
        return try {
            Json.decodeFromString<ItemStyle>(style.toString())
        } catch (e: Exception) { null }
    }

    /**
     * Succeeds only when the style object holds exactly placeholder-color, given the default
     * Json's strict key handling.
     */
    fun avatarItemStyle(): AvatarItemStyle? {
        return try {
            Json.decodeFromString<AvatarItemStyle>(style.toString())
        } catch (e: Exception) { null }
    }

}
