/*
 * Obtains Tokens from api/token using either a login and password or a shawn_token. Both public
 * overloads only build a parameter map and pass it to one private execute, which serializes the
 * map, posts it and relays the result or ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody

class SignInRequest : SignInRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(login: String, password: String, completion: SignInRequestInterface.Completion) {
        execute(mapOf(
                "login" to login,
                "password" to password
        ), completion)
    }

    override fun execute(shawnAccessToken: String, completion: SignInRequestInterface.Completion) {
        execute(mapOf("shawn_token" to shawnAccessToken), completion)
    }

    //region Private

    private fun execute(params: Map<String, String>, completion: SignInRequestInterface.Completion) {
        // A fresh SignInService is created per call; for example, the login overload sends the map
        // {login, password} as two body fields.
        networkService.buildServiceProvider().create(SignInService::class.java)
                .signIn(params.toRequestBody()).execute(
                        onSuccess = {
                            completion.success(it)
                        },
                        onFailure = {
                            completion.failure(it)
                        }
                )
    }

    //endregion

}
