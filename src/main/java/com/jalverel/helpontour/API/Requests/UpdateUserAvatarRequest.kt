/*
 * Uploads a user's avatar as a multipart PATCH. The image data is read through the image's
 * callback, wrapped as a JPEG form part named user[avatar] with the file name avatar, and sent,
 * and the returned user or error goes to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Misc.MultipartRequestImage
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateUserAvatarRequest : UpdateUserAvatarRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(userId: Int, avatar: MultipartRequestImage, completion: UpdateUserRequestInterface.Completion) {
        val userService = networkService.buildServiceProvider().create(UserUpdateService::class.java)

        avatar.imageData {
            // When the image data is null, the lambda returns early, so no request is sent and
            // neither completion method is called.
            val avatarPart = MultipartBody.Part.createFormData("user[avatar]", "avatar", RequestBody.create("image/jpeg".toMediaTypeOrNull(), it ?: return@imageData))

            userService
                    .updateAvatar(userId, avatarPart)
                    .execute(
                            { completion.success(it) },
                            { completion.failure(it) })
        }
    }
}
