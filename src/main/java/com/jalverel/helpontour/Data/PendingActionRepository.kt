/*
 * Exposes a single AfterSignAction value that can be read and written.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.presentation.main.AfterSignAction

interface PendingActionRepository {
    var afterSignAction: AfterSignAction
}
