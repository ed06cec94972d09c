/*
 * Declares a suspending contract that fetches a single Event by its integer id.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.Event

interface EventRequest {
    suspend fun execute(id: Int) : Event
}
