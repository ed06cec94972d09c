/*
 * Creates a like on a post. The post id is wrapped with a fixed type into a request body and
 * POSTed to api/likes. The returned Like or an ApiError then goes to the Completion.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Like
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class PostLikeRequestImpl: PostLikeRequest {

    private interface Service {
        @POST("api/likes")
        fun execute(@Body likable: RequestBody): Call<Like>
    }

    var networkService = NetworkService.instance

    override fun execute(postId: Int, completion: PostLikeRequest.Completion) {
        networkService.buildServiceProvider()
            .create(Service::class.java)
            .execute(mapOf("likable_id" to postId, "likable_type" to "post").toRequestBody())
            .execute(
                { like -> completion.success(like) },
                { error -> completion.failure(error) }
            )
    }
}
