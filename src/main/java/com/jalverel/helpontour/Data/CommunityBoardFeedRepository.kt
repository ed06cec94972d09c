/*
 * Keeps posts in memory only, starting with an empty list.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Post

class CommunityBoardFeedRepository : PostsRepository {
    override var posts: List<Post> = listOf()
}
