/*
 * Registers a user by POSTing to api/users and decoding the created User. The arguments are
 * collected into a map nested under a "user" key. Optional fields are added only when present, and
 * the result or ApiError is handed to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.User
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class SignUpRequest : SignUpRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(
            username: String,
            email: String,
            password: String, countryCode: String,
            postalCode: String,
            acceptedPromotionalTexts: Boolean?,
            acceptedPromotionalEmails: Boolean,
            phoneCountryCode: String?,
            phoneNumber: String?,
            completion: SignUpRequestInterface.Completion
    ) {
        val service = networkService.buildServiceProvider().create(SignUpService::class.java)

        val userParameters: MutableMap<String, Any> = mutableMapOf(
                "email" to email,
                "password" to password,
                "country_code" to countryCode,
                "username" to username,
                "postal_code" to postalCode,
                "accepted_promotional_emails" to acceptedPromotionalEmails
        )

        // Null means the user gave no answer, so the key is omitted rather than sent as null; an
        // explicit false is still sent.
        if (acceptedPromotionalTexts != null) {
            userParameters["accepted_promotional_texts"] = acceptedPromotionalTexts
        }

        // Phone data is all or nothing. If only one of the two values is given, neither is sent;
        // for example, country code "1" with a null number drops both keys.
        if (phoneCountryCode != null && phoneNumber != null) {
            userParameters["phone_number_country_code"] = phoneCountryCode
            userParameters["phone_number"] = phoneNumber
        }

        service.execute(mapOf("user" to userParameters).toRequestBody()).execute(
                onSuccess = {
                    completion.success(it)
                },
                onFailure = {
                    completion.failure(it)
                }
        )

    }

    //region Private

    interface SignUpService {
        @POST("api/users")
        fun execute(@Body body: RequestBody): Call<User>
    }

    //endregion

}
