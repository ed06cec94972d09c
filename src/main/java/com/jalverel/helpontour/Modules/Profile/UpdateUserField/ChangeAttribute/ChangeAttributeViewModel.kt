/*
 * View model that sends one attribute, keyed by attributeName, as the update map for the
 * repository's current user. On success it stores the returned user in the repository.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute

import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UpdateUserRequest
import com.jalverel.helpontour.API.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel

class ChangeAttributeViewModel(
    private val attributeName: String,
    override val screenConfig: UpdateUserFieldScreenConfig,
    private val userRepository: UserRepository,
    private val request: UpdateUserRequestInterface = UpdateUserRequest()
) : UpdateUserFieldViewModel() {

    /**
     * fieldValue starts at null, so setting "" here fires the observer once and submit begins
     * disabled.
     */
    init {
        resetState()
    }

    override fun resetState() {
        fieldValue = ""
    }

    override fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit) {
        // The request is sent only when a user exists and fieldValue is non-null; for example,
        // editing attribute "name" to "Ann" sends mapOf("name" to "Ann") for user.id.
        userRepository.user?.let { user ->
            fieldValue?.let {
                request.execute(
                    user.id,
                    mapOf(attributeName to it),
                    object: UpdateUserRequestInterface.Completion {
                        override fun success(user: User?) {
                            // The repository takes whatever user the server returns, and the
                            // callback type allows null.
                            userRepository.user = user
                            success()
                        }

                        override fun failure(error: ApiError?) { failure(error!!) }
                    }
                )
            }
        }
    }

    /**
     * Field messages are looked up under the same key that was sent.
     */
    override fun getFieldError(error: ApiDetailedError) = error.errorMessage.errorForKey(attributeName)
}
