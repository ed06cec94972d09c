/*
 * Declares the callback contract for submitting an emailed verification code for a user.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.ApiError

interface VerifyEmailWithCodeRequest {

    interface Completion {

        fun success()
        fun failure(error: ApiError)
    }

    fun execute(userId: Int, code: String, completion: Completion)

}
