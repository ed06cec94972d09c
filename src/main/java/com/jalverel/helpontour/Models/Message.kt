package com.jalverel.helpontour.Models

import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import java.util.Date

/**
 * A message of a chat: a comment on a post or a line of a livestream's chat. The links in its
 * body and the users it mentions come with where they stand in the body.
 */
data class Message(
    @SerializedName("id") val id: Int,
    @SerializedName("body") val body: String? = null,
    @SerializedName("author") val author: Author? = null,
    @SerializedName("created_at") val createdAt: Date? = null,
    @SerializedName("urls_in_body") val urlsInBody: List<PostCommentURL>? = null,
    @SerializedName("mentions") val mentions: List<Mention>? = null
) {
    /** "@name" at start, length characters long, naming user. */
    data class Mention(
        @SerializedName("start") val start: Int,
        @SerializedName("length") val length: Int,
        @SerializedName("user") val user: Author? = null
    )
}

/** A message without a body shows nothing. */
fun Message.toUIModel(): MessageUIModel? {
    val body = body ?: return null
    // Links missing a url, start or length are dropped.
    val urls = urlsInBody.orEmpty().mapNotNull { link ->
        if (link.url == null || link.start == null || link.length == null) null
        else MessageUIModel.MessageURL(link.url, link.start, link.length, false, null, null)
    }
    // Mentions without a user are dropped; one whose user has no profile URL is kept with an empty
    // URL.
    val mentioned = mentions.orEmpty().mapNotNull { mention ->
        mention.user?.let { MessageUIModel.MessageURL(it.publicProfileUrl ?: "", mention.start, mention.length, true, it.username, it.publicProfileUrl) }
    }
    // Relative to the time of conversion, such as "5 minutes ago"; the text does not change
    // afterwards.
    val date = createdAt?.let { DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString() }
    // Links come first and mentions after them, not sorted by start.
    return MessageUIModel(id, author?.username ?: "", author?.publicProfileUrl, author?.avatarUrl, date ?: "", body, urls + mentioned)
}
