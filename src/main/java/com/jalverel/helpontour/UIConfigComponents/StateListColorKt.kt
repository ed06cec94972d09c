/*
 * Turns a StateListColor into an Android ColorStateList by parsing each hex string and passing the
 * results to ColorBuilder.
 */
@file:JvmName("StateListColorKt")

package com.jalverel.helpontour.UIConfigComponents

import android.content.res.ColorStateList
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.ColorBuilder

/**
 * Each color goes in as a lambda, so hexToColor runs only if and when ColorBuilder calls it.
 */
fun StateListColor.toColorStateList(): ColorStateList = ColorBuilder.stateListColor(
    normal = { normal.hexToColor() },
    disabled = { disabled.hexToColor() },
    highlighted = { highlighted.hexToColor() },
)
