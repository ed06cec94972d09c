/*
 * Creates a post by POSTing a multipart form to api/posts. Execute first turns the optional image
 * into bytes through its imageData callback. executeSendRequest then builds the form with the text
 * and, when present, the image part, and routes the result to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Misc.MultipartRequestImage
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class CreatePostRequestImpl : CreatePostRequest {
    var networkService = NetworkService.instance

    override fun execute(
        text: String,
        image: MultipartRequestImage?,
        completion: CreatePostRequest.Completion
    ) {
        val service = networkService.buildServiceProvider().create(Service::class.java)

        // With an image, the send happens inside the imageData callback, so nothing is posted
        // until that callback delivers the bytes; without one, the post is sent at once.
        if (image != null) {
            image.imageData { executeSendRequest(text, service, completion, it) }
        } else {
            executeSendRequest(text, service, completion, null)
        }
    }

    private fun executeSendRequest(
        text: String,
        service: Service,
        completion: CreatePostRequest.Completion,
        image: ByteArray?
    ) {
        // Form fields use bracketed names such as post[comment]. The feed type is always
        // "community".
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("post[feed_type]", "community")
            .addFormDataPart("post[comment]", text)

        if (image != null) {
            // The image goes in as media attribute index 0, with the filename image and the type
            // image/jpeg, whatever its real format.
            builder.addPart(
                MultipartBody.Part.createFormData(
                    "post[media_attributes][0][image]",
                    "image",
                    RequestBody.create("image/jpeg".toMediaTypeOrNull(), image)
                )
            )
        }

        service.execute(builder.build()).execute(
            { completion.success() },
            { completion.failure(it) }
        )
    }


    interface Service {

        @POST("api/posts")
        fun execute(
            @Body params: MultipartBody
        ): Call<ResponseBody>
    }
}
