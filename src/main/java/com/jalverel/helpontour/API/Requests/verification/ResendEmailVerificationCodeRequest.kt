/*
 * Declares the callback contract for asking the server to send a new email verification code to a
 * user.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.ApiError

interface ResendEmailVerificationCodeRequest {

    interface Completion {

        fun success()
        fun failure(error: ApiError)
    }

    fun execute(userId: Int, completion: Completion)

}
