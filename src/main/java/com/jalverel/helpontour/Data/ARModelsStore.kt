/*
 * Holds the most recently saved list of model names in memory until replaced.
 */
package com.jalverel.helpontour.Data

class ARModelsStore {
    private var _availableModels: List<String> = emptyList()

    fun saveAvailableModels(models: List<String>) {
        _availableModels = models
    }

    fun getAvailableModels(): List<String> = _availableModels
}
