/*
 * Posts repository that keeps its list only in memory, starting empty.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Post

class UpdatesFeedRepository: PostsRepository {
    override var posts: List<Post> = ArrayList()
}
