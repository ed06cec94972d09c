/*
 * Server-side failure that reuses the client error's message, status code and description
 * fallback.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ErrorMessage

class ApiServerError(
    errorMessage: ErrorMessage,
    statusCode: Int
) : ApiClientError(errorMessage, statusCode)
