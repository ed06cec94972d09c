/*
 * Mutable display model for one feed post. Every property has a default, so the object is built
 * empty and then filled field by field. Media entries and comment link spans hang off the post,
 * and Chat pairs its comment and username links.
 */
package com.jalverel.helpontour.Models.UIModels

import android.net.Uri
import com.jalverel.helpontour.Models.Image

class PostUIModel {
    var id: Int = 0
    var commentsCount: String? = null
    var likesCount: String? = null
    var authorBadgeUrl: Uri? = null
    var authorName: String = ""
    var info: String = ""
    var date: String = ""
    var media: List<Media> = emptyList()
    var isLiked: Boolean = false
    var authorAvatarUrl: String? = null
    var urlsInComment : List<PostCommentURL> = emptyList()
    var authorPublicProfileURL: String? = null
    var usernamesUrl: String? = null
    var commentsLink: String? = null
    var isFeatured: Boolean = false
    var chat: Chat? = null
    var isLivestream: Boolean = false
    var isLocked: Boolean = false
    var isExclusive: Boolean = false
    var lockedTextImage: Image? = null

    class Chat(var commentsLink: String?,
               var usernamesLink: String?)

    /**
     * A link span in the comment text, given as start offset and length.
     */
    class PostCommentURL(val url: String,
                         val start: Int,
                         var length: Int)

    class Media {
        var videoUrl: String? = null
        var imageUrl: String = ""
        var imageWidth: Int = 0
        var imageHeight: Int = 0
        /**
         * True only for a non-blank video URL; a null or blank one yields false, so the entry
         * counts as an image.
         */
        val isVideoPost get() = videoUrl?.isNotBlank() ?: false
    }
}
