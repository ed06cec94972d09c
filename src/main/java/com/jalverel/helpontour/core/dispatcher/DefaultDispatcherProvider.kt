/*
 * Supplies the standard kotlinx.coroutines dispatchers through DispatcherProvider; each getter
 * reads Dispatchers on every access, so nothing is cached here.
 */
package com.jalverel.helpontour.core.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override val main: CoroutineDispatcher
        get() = Dispatchers.Main
    override val io: CoroutineDispatcher
        get() = Dispatchers.IO
    override val default: CoroutineDispatcher
        get() = Dispatchers.Default
}
