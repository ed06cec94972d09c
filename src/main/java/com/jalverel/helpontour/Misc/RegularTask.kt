package com.jalverel.helpontour.Misc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs block on the main thread at start and then every periodMs milliseconds, until stop.
 */
class RegularTask(private val periodMs: Long, private val block: () -> Unit) {

    private var job: Job? = null

    fun start() {
        // Starting again cancels the previous loop, so only one runs at a time.
        job?.cancel()
        job = GlobalScope.launch {
            while (isActive) {
                // The delay counts from the end of block, so runs start periodMs plus the run time
                // of block apart.
                withContext(Dispatchers.Main) { block() }
                delay(periodMs)
            }
        }
    }

    fun stop() {
        job?.cancel()
        // GlobalScope ties the loop to no lifecycle, so only stop ends it.
        job = null
    }
}
