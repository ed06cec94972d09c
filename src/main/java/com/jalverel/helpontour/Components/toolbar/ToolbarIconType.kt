/*
 * Enumerates toolbar button kinds as a sealed hierarchy that ToolbarButton matches on. Menu,
 * Profile and Skip carry a config, and the rest are singleton objects.
 */
package com.jalverel.helpontour.Components.toolbar

import com.jalverel.helpontour.UIConfigComponents.TextButton
import com.jalverel.helpontour.UIConfigComponents.Updates

/**
 * Defines possible icons for the toolbar.
 * */
sealed class ToolbarIconType {
    class Menu(val config: Updates.MenuButton) : ToolbarIconType()
    class Profile(val config: Updates.ProfileButton): ToolbarIconType()
    object Back : ToolbarIconType()
    object Refresh: ToolbarIconType()
    object Close: ToolbarIconType()
    class Skip(val config: TextButton): ToolbarIconType()
    object PostComposerConfirm: ToolbarIconType()
}
