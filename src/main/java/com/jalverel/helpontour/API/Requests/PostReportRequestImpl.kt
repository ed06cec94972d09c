/*
 * Files moderation reports through a single POST endpoint. Each public method picks the reportable
 * type string for its target and hands off to report. report builds a Retrofit service, sends the
 * nested map as the request body and passes the outcome to the completion. Comments go out with
 * the type "message", not "comment".
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class PostReportRequestImpl: PostReportRequest {

    /**
     * Read each time a report is sent, so assigning another NetworkService here affects every
     * later call.
     */
    var networkService = NetworkService.instance

    override fun reportPost(postId: Int, completion: PostReportRequest.Completion) = report("post", postId, completion)

    /**
     * A comment is reported as a "message", the type the server gets for it.
     */
    override fun reportComment(commentId: Int, completion: PostReportRequest.Completion) = report("message", commentId, completion)

    override fun reportUser(userId: Int, completion: PostReportRequest.Completion) = report("user", userId, completion)

    /** Serialized as {"report":{"reportable_type":type,"reportable_id":id}}; any success counts as reported. */
    private fun report(type: String, id: Int, completion: PostReportRequest.Completion) {
        // The service is built on every call from whatever networkService holds at that moment.
        val service = networkService.buildServiceProvider().create(Service::class.java)
        val requestBody = mapOf("report" to mapOf("reportable_type" to type, "reportable_id" to id)).toRequestBody()

        // The response body is ignored on success, and on failure the ApiError from execute goes
        // to the completion unchanged.
        service.post(requestBody).execute({
            completion.success()
        }, {
            completion.failure(it)
        })
    }

    private interface Service {

        @POST("api/reports")
        fun post(@Body body: RequestBody): Call<ResponseBody>

    }

}
