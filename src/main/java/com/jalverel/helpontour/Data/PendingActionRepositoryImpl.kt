/*
 * Holds one stored AfterSignAction and hands it out once.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.presentation.main.AfterSignAction

import javax.inject.Inject

class PendingActionRepositoryImpl @Inject constructor() : PendingActionRepository {
    override var afterSignAction: AfterSignAction = AfterSignAction.None
        get() {
            val afterSignAction = field
            field = AfterSignAction.None
            return afterSignAction
        }
}
