/*
 * Extension helpers on ArtistConfig that look up named font entries and convert the primary
 * background hex string to a color.
 */
@file:JvmName("ArtistConfigKt")

package com.jalverel.helpontour

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.Font

/**
 * getValue throws NoSuchElementException when the fonts map lacks the key, so every listed font
 * name must be present.
 */
fun ArtistConfig.mainRegularFont(): Font = fonts.getValue("main-regular")
fun ArtistConfig.mainBoldFont(): Font = fonts.getValue("main-bold")
fun ArtistConfig.mainSemiboldFont(): Font = fonts.getValue("main-semibold")
fun ArtistConfig.additionalRegularFont(): Font = fonts.getValue("additional-regular")
fun ArtistConfig.additionalBoldFont(): Font = fonts.getValue("additional-bold")
fun ArtistConfig.additionalLightFont(): Font = fonts.getValue("additional-light")
val ArtistConfig.primaryBackgroundColor get() = primaryBgColor.hexToColor()
