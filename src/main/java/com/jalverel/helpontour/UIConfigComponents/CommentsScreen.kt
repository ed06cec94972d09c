/*
 * Describes the comments screen's appearance as a tree of serializable classes, decoded with
 * kotlinx.serialization. Each @SerialName maps a hyphenated key to a property, and colors and
 * icons are kept as strings. Properties without a default must be present when decoding.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CommentsScreen(

	@SerialName("background-color") val backgroundColor: String,
	@SerialName("separator-color") val separatorColor: String,
	@SerialName("info-label") val infoLabel: LabelParams,
	@SerialName("message-item") val messageItem: MessageItem,
	@SerialName("input-field") val inputField: InputField,
) {

	/**
	 * Only timeLabel and replyButton default to null, so only they may be omitted.
	 * isReplyButtonVisible is required on its own, so nothing here links it to replyButton being
	 * present.
	 */
	@Serializable
	class MessageItem(
		@SerialName("username-label") val usernameLabel: LabelParams,
		@SerialName("time-label") val timeLabel: LabelParams? = null,
		@SerialName("body-label") val bodyLabel: LabelParams,
		@SerialName("reply-button") val replyButton: ReplyButton? = null,
		val avatar: Avatar,
		@SerialName("reply-button-visible") val isReplyButtonVisible: Boolean,
		@SerialName("transition-to-user-profile-enabled") val isTransitionToUserProfileEnabled: Boolean,
	) {

		@Serializable
		class ReplyButton(
			val title: LabelWithStateListParams
		)

	}

	@Serializable
	class InputField(
		@SerialName("background-color") val backgroundColor: String,
		@SerialName("placeholder-color") val placeholderColor: String,
		val label: LabelParams,
		@SerialName("reply-banner") val replyBanner: ReplyBanner,
		@SerialName("username-picker") val usernamePicker: UsernamePicker,
		@SerialName("send-button") val sendButton: Button
	) {

		/**
		 * Each color takes a StateListColor, while icon stays a plain string.
		 */
		@Serializable
		class Button(
			val icon: String,
			@SerialName("icon-color") val iconColor: StateListColor,
			@SerialName("background-color") val backgroundColor: StateListColor,
			@SerialName("border-color") val borderColor: StateListColor,
		)

	}

	/**
	 * Declared at the CommentsScreen level even though only InputField refers to it.
	 */
	@Serializable
	class ReplyBanner(
		val title: LabelParams,
		@SerialName("close-icon-color") val closeIconColor: String,
		@SerialName("background-color") val backgroundColor: String
	)

	@Serializable
	class UsernamePicker(
		val item: Item
	) {
		@Serializable
		class Item(
			val title: LabelParams,
			@SerialName("background-color") val backgroundColor: String,
			@SerialName("highlighted-background-color") val highlightedBackgroundColor: String
		)
	}

}
