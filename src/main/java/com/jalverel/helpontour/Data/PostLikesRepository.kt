/*
 * Caches, per post id, the like attached to that post, filled from lists or from single likes and
 * looked up by post id.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Like
import com.jalverel.helpontour.Models.Post

class PostLikesRepository {
    private val likesMap: MutableMap<Int, Like> = mutableMapOf()

    fun appendLikes(posts: List<Post>?, likes: List<Like>?) {
        // Only the posts passed in are touched: each gets the first matching post like or loses
        // its entry, and entries for other posts stay.
        posts.orEmpty().forEach { post ->
            val postLike = likes?.find { like ->
                like.isPostLike && like.likableId == post.id
            }
            if (postLike == null) {
                likesMap.remove(post.id)
            } else {
                likesMap[post.id] = postLike
            }
        }
    }

    fun replaceLikes(posts: List<Post>?, likes: List<Like>?) {
        likesMap.clear()
        appendLikes(posts, likes)
    }

    fun appendLike(like: Like) {
        val likableId = like.likableId
        // Likes that are not post likes, or that have no likable id, are ignored.
        if (like.isPostLike && likableId != null) {
            likesMap[likableId] = like
        }
    }

    fun removeLike(postId: Int) {
        likesMap.remove(postId)
    }

    fun getLike(postId: Int): Like? {
        return likesMap[postId]
    }
}
