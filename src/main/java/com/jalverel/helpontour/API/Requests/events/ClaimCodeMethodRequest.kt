/*
 * Fetches a ClaimCodeMethod from a caller-supplied URL as a suspending call.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.Models.ClaimCodeMethod

interface ClaimCodeMethodRequest {

    suspend fun execute(url: String): ClaimCodeMethod
}
