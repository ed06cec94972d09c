/*
 * Styles a Button from a TextButton configuration: font, size, per-state colours, optional text
 * and optional line height.
 */
package com.jalverel.helpontour.Extensions

import android.widget.Button
import com.jalverel.helpontour.Misc.ColorBuilder
import com.jalverel.helpontour.UIConfigComponents.TextButton
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat

internal fun Button.setupUsingConfig(config: TextButton) {
    typeface = config.title.font.toTypeface()
    textSize = config.title.fontSize
    // Each colour is a lambda, so hex parsing happens inside ColorBuilder for the normal,
    // highlighted and disabled states.
    setTextColor(ColorBuilder.stateListColor(
        normal = { config.title.color.normal.hexToColor() },
        highlighted = { config.title.color.highlighted.hexToColor() },
        disabled = { config.title.color.disabled.hexToColor() }
    ))
    // Existing text is kept unless the config supplies one.
    config.title.text?.let { text = it }
    // Extra spacing is line height minus font size, truncated and converted with toDipFloat;
    // lineHeight 20 and fontSize 16 give 4.
    config.title.lineHeight?.let { setLineSpacing((it - config.title.fontSize).toInt().toDipFloat(), 1f) }
}
