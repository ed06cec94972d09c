/*
 * Converts Post network models into PostUIModel objects for display. Null flags become false,
 * absent text becomes an empty string, and counts and dates are formatted. Locked posts with a
 * non-blank locked image show only that image, while other posts map their own media. Comment
 * links missing url, start or length are dropped.
 */
@file:JvmName("UpdatesViewModelKt")

package com.jalverel.helpontour.Modules.Updates.viewModel

import android.net.Uri
import android.text.format.DateUtils
import com.jalverel.helpontour.Models.Post
import com.jalverel.helpontour.Models.PostCommentURL
import com.jalverel.helpontour.Models.PostMedia
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import java.util.Locale

internal fun Post.toUIModel(): PostUIModel {
    return PostUIModel().apply {
        id = this@toUIModel.id
        isExclusive = this@toUIModel.isExclusive ?: false
        isFeatured = this@toUIModel.isFeatured ?: false
        isLocked = this@toUIModel.isLocked ?: false
        lockedTextImage = this@toUIModel.lockedTextImage
        info = comment ?: ""
        authorName = author?.username ?: ""
        authorAvatarUrl = author?.avatarUrl
        authorBadgeUrl = author?.badgeIconUrlString?.let(Uri::parse)
        commentsLink = this@toUIModel.chat?.messagesUrl
        authorPublicProfileURL = author?.publicProfileUrl
        usernamesUrl = this@toUIModel.chat?.usernamesUrl
        isLivestream = this@toUIModel.isLivestream
        // Groups digits by the default locale, so 12345 messages give "12,345" in an English
        // locale; no chat gives "0".
        commentsCount = String.format("%,d", this@toUIModel.chat?.messagesCount ?: 0)
        if (this@toUIModel.chat != null) {
            chat = PostUIModel.Chat(this@toUIModel.chat?.messagesUrl, this@toUIModel.chat?.usernamesUrl)
        }
        publishedAt?.let {
            // Relative to now at second granularity, so a post five minutes old reads like "5
            // MINUTES AGO" after upper-casing.
            date = DateUtils.getRelativeTimeSpanString(
                it.time,
                System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS
            ).toString().uppercase(Locale.ENGLISH)
        }
        val localMedia = arrayListOf<PostUIModel.Media>()
        if (isLocked == true && lockedImageUrl.isNullOrBlank().not()) {
            localMedia.add(PostUIModel.Media().apply {
                // The condition above excludes null and blank values, so the assertion holds;
                // 100x100 matches the media size fallback.
                imageUrl = lockedImageUrl!!
                imageHeight = 100
                imageWidth = 100
            })
        } else {
            this@toUIModel.media?.let { localMedia.addAll(it.map { media -> media.toUIModel() }) }
        }
        media = localMedia
        urlsInComment = this@toUIModel.urlsInComment?.mapNotNull { it.toUIModel() } ?: emptyList()
    }
}

private fun PostMedia.toUIModel(): PostUIModel.Media {
    return PostUIModel.Media().apply {
        imageUrl = this@toUIModel.imageUrl ?: ""
        videoUrl = this@toUIModel.videoUrl
        imageWidth = this@toUIModel.imageWidth ?: 100
        imageHeight = this@toUIModel.imageHeight ?: 100
    }
}

private fun PostCommentURL.toUIModel(): PostUIModel.PostCommentURL? {
    return this.url?.let { urlStr ->
        this.start?.let { start ->
            this.length?.let { length ->
                PostUIModel.PostCommentURL(urlStr, start, length)
            }
        }
    }
}
