/*
 * Loads a page of posts and reads paging links from the response. The first Link header value goes
 * to LinkHeaderParser, and its next and likes links reach the completion along with the posts,
 * while failures go straight to completion.failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeWithHeaders
import com.jalverel.helpontour.Misc.LinkHeaderParser
import com.jalverel.helpontour.Models.Post
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class PostsRequest : PostsRequestInterface {

    var networkService = NetworkService.instance

    override fun loadPosts(url: String, completion: PostsRequestInterface.Completion) {

        val service = networkService.buildServiceProvider().create(PostsService::class.java)

        // A leading slash is stripped so that Retrofit resolves the @Url against the base URL's
        // path instead of the host root.
        service.retrieve(url.removePrefix("/")).executeWithHeaders(
            onSuccess = {posts, headers ->
                val header = headers.values("Link").firstOrNull()
                val headerParser = LinkHeaderParser(header)
                completion.success(posts, headerParser.next, headerParser.likes)
            },
            onFailure = { error ->
                completion.failure(error)
            }
        )
    }

    //region Private

    interface PostsService {
        @GET
        fun retrieve(@Url url: String): Call<Array<Post>>
    }

    //endregion

}
