/*
 * Pairs a view model status with an optional error; the factories set the error only for ERROR and
 * leave it null for SUCCESS and LOADING.
 */
package com.jalverel.helpontour.Misc

data class ViewModelProcess<out U>(
    val status: ViewModelResourceStatus,
    val error: U?
) {
    companion object {
        fun <U> success(): ViewModelProcess<U> {
            return ViewModelProcess(ViewModelResourceStatus.SUCCESS, null)
        }

        fun <U> error(error: U): ViewModelProcess<U>{
            return ViewModelProcess(ViewModelResourceStatus.ERROR, error)
        }

        fun <U> loading(): ViewModelProcess<U> {
            return ViewModelProcess(ViewModelResourceStatus.LOADING, null)
        }
    }
}
