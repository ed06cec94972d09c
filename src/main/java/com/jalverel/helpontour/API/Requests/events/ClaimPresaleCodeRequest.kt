/*
 * Claims a presale code for one product at a caller-supplied URL.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.Models.PresaleCode

interface ClaimPresaleCodeRequest {

    suspend fun execute(url: String, productId: Int): PresaleCode
}
