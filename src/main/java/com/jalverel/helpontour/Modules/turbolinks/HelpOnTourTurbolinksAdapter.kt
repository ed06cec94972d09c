/*
 * Turbolinks adapter that also carries an optional reload callback other code can invoke.
 */
package com.jalverel.helpontour.Modules.turbolinks

import com.basecamp.turbolinks.TurbolinksAdapter

interface HelpOnTourTurbolinksAdapter: TurbolinksAdapter {
    var forceReload: (() -> Unit)?
}
