/*
 * Adds an Anko DSL builder that creates a CheckboxView with an explicit colour and then runs init
 * on it.
 */
@file:JvmName("CheckboxViewKt")

package com.jalverel.helpontour.Modules.Signup.Views

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.checkboxView(textColor : Int, init: CheckboxView.() -> Unit = {}): CheckboxView = ankoView({ CheckboxView(it, textColor) }, theme = 0, init = init)
