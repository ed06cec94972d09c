/*
 * Abstracts the main, IO and default coroutine dispatchers so callers can swap them.
 */
package com.jalverel.helpontour.core.dispatcher

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
