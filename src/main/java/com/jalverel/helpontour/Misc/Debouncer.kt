/*
 * Delays an action and restarts the wait on each new call, so only the last call within the
 * interval runs.
 */
package com.jalverel.helpontour.Misc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

class Debouncer(private val timeInterval: Long) {

    private var currentJob: Job? = null

    val isActive: Boolean
        get() {
            return currentJob?.isActive ?: false
        }

    /**
     * For example, with a 300 ms interval, calls at 0 and 200 ms cancel the first job, and the
     * action runs once, at about 500 ms.
     */
    fun debounceAction(action: () -> Unit) {
        currentJob?.cancel()
        currentJob = GlobalScope.launch {
            delay(timeInterval)
            // The completion handler is only registered after the delay survives, so a job
            // cancelled while waiting never runs the action. The action itself is posted to the
            // main thread.
            coroutineContext.job.invokeOnCompletion {
                CoroutineScope(Dispatchers.Main).launch {
                    action()
                }
            }
        }
    }

    fun cancel() {
        currentJob?.cancel()
    }
}
