/*
 * Common type for API failures, each exposing user-facing text as its description.
 */
package com.jalverel.helpontour.API

interface ApiError {
    val description: String
}
