/*
 * Three states a view model can report for a resource's progress.
 */
package com.jalverel.helpontour.Misc

enum class ViewModelResourceStatus { SUCCESS, ERROR, LOADING }
