/*
 * Contract for uploading a user's avatar; results reuse the user-update Completion callback.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Misc.MultipartRequestImage

interface UpdateUserAvatarRequestInterface {
    fun execute(userId: Int, avatar: MultipartRequestImage, completion: UpdateUserRequestInterface.Completion)
}
