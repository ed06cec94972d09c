/*
 * Builds a ColorStateList from optional colour suppliers, one per state, and adds an entry only
 * for suppliers that are given.
 */
package com.jalverel.helpontour.Misc

import android.content.res.ColorStateList

class ColorBuilder {
    companion object {
        fun stateListColor(
            normal: (() -> Int)? = null,
            disabled: (() -> Int)? = null,
            highlighted: (() -> Int)? = null,
            notChecked: (() -> Int)? = null,
            checked: (() -> Int)? = null
        ): ColorStateList {
            val states = mutableListOf<IntArray>()
            val colors = mutableListOf<Int>()

            // ColorStateList uses the first entry that matches, so this order sets priority:
            // disabled, then pressed, focused, checked, not checked, and normal last.
            if (disabled != null) {
                // A negated attribute matches when the state is absent, which here means the view
                // is disabled.
                states.add(intArrayOf(-android.R.attr.state_enabled))
                colors.add(disabled.invoke())
            }

            if (highlighted != null) {
                // Pressed and focused each get their own entry with the same colour, so the
                // supplier is invoked twice.
                states.add(intArrayOf(android.R.attr.state_pressed))
                states.add(intArrayOf(android.R.attr.state_focused))
                colors.add(highlighted.invoke())
                colors.add(highlighted.invoke())
            }

            if (checked != null) {
                states.add(intArrayOf(android.R.attr.state_checked))
                colors.add(checked.invoke())
            }

            if (notChecked != null) {
                states.add(intArrayOf(-android.R.attr.state_checked))
                colors.add(notChecked.invoke())
            }

            if (normal != null) {
                states.add(intArrayOf(android.R.attr.state_enabled))
                colors.add(normal.invoke())
            }

            return ColorStateList(states.toTypedArray(), colors.toIntArray())
        }
    }
}
