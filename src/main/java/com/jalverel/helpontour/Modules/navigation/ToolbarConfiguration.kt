/*
 * Mutable toolbar settings: an optional title config, optional left and right icon states, and a
 * hidden flag.
 */
package com.jalverel.helpontour.modules.navigation

import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState

interface ToolbarConfiguration {
	var title: HelpOnTourToolbarConfig?
	var leftIcon: ToolbarIconState?
	var rightIcon: ToolbarIconState?
	var hidden: Boolean
}
