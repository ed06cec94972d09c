/*
 * Describes the feed screen's look as a tree of kotlinx.serialization classes, decoded from the
 * kebab-case keys given in each SerialName. FeedParams is the root, and its nested classes group
 * the settings for the video badge, the buttons and the comments badge. Shared pieces reuse
 * LabelParams, LabelWithStateListParams and StateListColor. Colors and icons are held as plain
 * strings and are not checked or parsed here.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every key is present; avatar has no
 * SerialName, so its key is "avatar".
 */
@Serializable
class FeedParams (
    @SerialName("image-background-color") val itemBGColorString: String,
    @SerialName("play-video-badge") val playVideoBadge: PlayVideoBadge,
    @SerialName("featured-label") val featuredLabel: LabelParams,
    @SerialName("exclusive-label") val exclusiveLabel: LabelParams,
    @SerialName("author-label") val authorLabel: LabelParams,
    @SerialName("message-label") val messageLabel: LabelParams,
    @SerialName("date-label") val dateLabel: LabelParams,
    @SerialName("like-button") val likeButton: LikeButton,
    @SerialName("comments-badge") val commentsBadge: CommentsBadge,
    @SerialName("comments-button") val commentsButton: CommentsButton,
    @SerialName("create-new-post-button") val createNewPostButton: CreateNewPostButton,
    @SerialName("segmented-control") val segmentedControl: SegmentedControl,
    @SerialName("page-indicator-color") val pageIndicatorColor: StateListColor,
    val avatar: Avatar,
) {

    @Serializable
    class PlayVideoBadge (
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("icon-color") val iconColor: String
    )

    /**
     * Unlike the other buttons here, its colors are single strings rather than StateListColor.
     */
    @Serializable
    class CreateNewPostButton(
        @SerialName("title-label") val titleLabel: LabelParams,
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("border-color") val borderColor: String,
        @SerialName("icons-color") val iconsColor: String
    )
    @Serializable
    class CommentsButton(
        @SerialName("title-label") val titleLabel: LabelWithStateListParams
    )
    @Serializable
    class CommentsBadge (
        @SerialName("title-label") val titleLabel: LabelWithStateListParams,
        @SerialName("icon-color") val iconColor: StateListColor,
        val icon: String
    )

    /**
     * Holds two icon strings, one for the selected state and one for the unselected state.
     */
    @Serializable
    class LikeButton (
        @SerialName("title-label") val titleLabel: LabelWithStateListParams,
        @SerialName("icon-color") val iconColor: StateListColor,
        @SerialName("icon-selected") val iconSelected: String,
        @SerialName("icon-unselected") val iconUnselected: String,
    )


}
