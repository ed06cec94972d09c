/*
 * Contract for fetching an AppConfiguration from a full URL, suspending until it arrives.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.app_confguration.AppConfiguration

interface AppConfigurationRequest {

    suspend fun execute(url: String): AppConfiguration

}
