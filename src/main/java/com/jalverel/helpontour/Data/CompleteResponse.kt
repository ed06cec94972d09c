/*
 * Reports completion with no payload, or failure carrying an error value.
 */
package com.jalverel.helpontour.Data

sealed class CompleteResponse<out R> {
    object Success : CompleteResponse<Nothing>()
    class Error<out R>(val error: R) : CompleteResponse<R>()
}
