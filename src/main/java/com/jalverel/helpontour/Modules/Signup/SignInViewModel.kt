/*
 * Signs a user in with two requests in sequence: the credentials request returns tokens, which are
 * saved to the credential store, and only then is the current user's profile fetched and put into
 * the user repository. Progress and outcome are published through one LiveData as loading, then
 * success or an error message. Failures from either request go through the same handler.
 */
package com.jalverel.helpontour.Modules.Signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnauthorizedError
import com.jalverel.helpontour.API.Requests.SignInRequest
import com.jalverel.helpontour.API.Requests.SignInRequestInterface
import com.jalverel.helpontour.API.Requests.UserMeRequest
import com.jalverel.helpontour.API.Requests.UserMeRequestInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.ViewModelProcess
import com.jalverel.helpontour.Models.Tokens
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.R
import okhttp3.Headers

class SignInViewModel(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore,
    private val request: SignInRequestInterface = SignInRequest(),
    private val meRequest: UserMeRequestInterface = UserMeRequest()
) : ViewModel() {
    /**
     * Carries no payload on success; the String is the error text shown to the user. LiveData
     * value assignment must happen on the main thread.
     */
    val result = MutableLiveData<ViewModelProcess<String>>()

    fun signIn(login: String, password: String) {
        // Loading is published before the request starts, so observers can disable input until
        // success or error replaces it.
        result.value = ViewModelProcess.loading()
        request.execute(login, password, object : SignInRequestInterface.Completion {

            override fun success(tokens: Tokens) {
                if (tokens != null) {
                    credentialsStore.setTokens(tokens.accessToken, tokens.refreshToken)
                }
                // Runs only after the tokens are saved, so a failure here leaves the tokens stored
                // even though sign-in reports an error.
                meRequest.execute(object : UserMeRequestInterface.Completion{
                    override fun success(user: User?, headers: Headers) {
                        // A null user is stored as is and success is still published.
                        userRepository.user = user
                        result.value = ViewModelProcess.success()
                    }
                    override fun failure(error: ApiError) = onFailure(error)
                })
            }
            override fun failure(error: ApiError) = onFailure(error)
        })
    }

    /**
     * Shared by both requests, so an unauthorized reply from the profile request also shows the
     * wrong email or password message.
     */
    private fun onFailure(error: ApiError) {
        if (error is ApiUnauthorizedError) {
            result.value = ViewModelProcess.error(
                App.context.getString(R.string.sign_in_wrong_email_or_password)
            )
        } else {
            result.value = ViewModelProcess.error(error.description)
        }
    }
}
