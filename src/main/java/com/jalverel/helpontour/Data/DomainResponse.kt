/*
 * Result type that carries either a success value or an error value.
 */
package com.jalverel.helpontour.Data

sealed class DomainResponse<out T,out R> {
    class Success<out T>(val response: T) : DomainResponse<T, Nothing>()
    class Error<out R>(val error: R) : DomainResponse<Nothing, R>()
}
