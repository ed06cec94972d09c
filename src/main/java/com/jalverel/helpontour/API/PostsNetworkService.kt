/*
 * Gives callers one entry point for feed, like, report and block calls, each forwarding its
 * arguments and completion to a request object. Only the feed-category request is injected and
 * reused; every other method creates a fresh request per call, so those calls share no state.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.BlockUserRequestImpl
import com.jalverel.helpontour.API.Requests.FeedCategoryRequest
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostReportRequestImpl
import com.jalverel.helpontour.API.Requests.PostsRequest
import com.jalverel.helpontour.API.Requests.PostsRequestInterface
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequest
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequestImpl
import com.jalverel.helpontour.API.Requests.likes.GetLikesRequest
import com.jalverel.helpontour.API.Requests.likes.GetLikesRequestImpl
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequest
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequestImpl

class PostsNetworkService(private val feedCategoryRequest: FeedCategoryRequest) {

  fun loadFeedCategories(completion: FeedCategoryRequest.Completion) {
    feedCategoryRequest.loadFeedCategories(completion)
  }

  /**
   * The url is passed on as given rather than built from an id, unlike the like and report calls.
   */
  fun loadPosts(url: String, completion: PostsRequestInterface.Completion) {
     PostsRequest().loadPosts(url, completion)
  }

  /**
   * Likes are read from a link, while postLike takes a post id and deleteLike takes the like's own
   * id.
   */
  fun getLikes(link: String, completion: GetLikesRequest.Completion) {
    GetLikesRequestImpl().execute(link, completion)
  }

  fun postLike(postId: Int, completion: PostLikeRequest.Completion) {
    PostLikeRequestImpl().execute(postId, completion)
  }

  fun deleteLike(likeId: Int, completion: DeleteLikeRequest.Completion) {
    DeleteLikeRequestImpl().execute(likeId, completion)
  }

  fun reportPostRequest(postId: Int, completion: PostReportRequest.Completion) {
    PostReportRequestImpl().reportPost(postId, completion)
  }

  fun blockUser(userId: Int, completion: BlockUserRequest.Completion) {
    BlockUserRequestImpl().blockUser(userId, completion)
  }

  /**
   * Reuses the post-report request type and its Completion to report a user.
   */
  fun reportUser(userId: Int, completion: PostReportRequest.Completion) {
    PostReportRequestImpl().reportUser(userId, completion)
  }
}
