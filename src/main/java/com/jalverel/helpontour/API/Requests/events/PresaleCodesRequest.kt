/*
 * Loads presale codes from a caller-supplied URL as a suspending call.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.Models.PresaleCode

interface PresaleCodesRequest {

    suspend fun execute(url: String): List<PresaleCode>
}
