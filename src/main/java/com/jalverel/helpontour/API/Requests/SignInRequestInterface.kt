/*
 * Contract for obtaining Tokens, either by login and password or by exchanging a shawn access
 * token, with an ApiError on failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Tokens

interface SignInRequestInterface {

    interface Completion {
        fun success(tokens: Tokens)

        fun failure(error: ApiError)
    }

    fun execute(login: String, password: String, completion: Completion)

    fun execute(shawnAccessToken: String, completion: Completion)

}
