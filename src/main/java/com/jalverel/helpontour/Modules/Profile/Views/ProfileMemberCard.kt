package com.jalverel.helpontour.Modules.Profile.Views

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Anko DSL builder that adds a ProfileMemberCard to the enclosing container and runs init on it.
 */
inline fun ViewManager.profileMemberCard(init: ProfileMemberCard.() -> Unit = {}): ProfileMemberCard {
    return ankoView({ ProfileMemberCard(it) }, theme = 0, init = init)
}
