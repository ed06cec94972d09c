/*
 * Contract for a replaceable list of posts.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Post

interface PostsRepository {
    var posts: List<Post>
}
