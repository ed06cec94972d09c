/*
 * Contract for creating an account. Promotional-texts consent and both phone fields are nullable,
 * while promotional-emails consent is required, and success yields the created User or failure an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User

interface SignUpRequestInterface {

    interface Completion {
        fun success(user: User)

        fun failure(error: ApiError)
    }

    fun execute(
            username: String,
            email: String,
            password: String,
            countryCode: String,
            postalCode: String,
            acceptedPromotionalTexts: Boolean?,
            acceptedPromotionalEmails: Boolean,
            phoneCountryCode: String?,
            phoneNumber: String?,
            completion: Completion
    )
}
