/*
 * Actions on a single post, each carrying the post. UserPolicy handles LockedImageTextClick and
 * Click separately, while all the other kinds share one check.
 */
package com.jalverel.helpontour.Misc.userpolicy

import com.jalverel.helpontour.Models.Post

sealed class PostAction(val post: Post) : UserPolicyAction {
    class ViewComments(post: Post) : PostAction(post)
    class Like(post: Post) : PostAction(post)
    class Click(post: Post) : PostAction(post)
    class LockedImageTextClick(post: Post) : PostAction(post)
    class ViewProfile(post: Post) : PostAction(post)
    class ReportPost(post: Post) : PostAction(post)
    class BlockUser(post: Post) : PostAction(post)
}
