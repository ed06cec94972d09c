/*
 * A getter runs itemBGColorString through hexToColor on every read.
 */
package com.jalverel.helpontour.UIConfigComponents

import com.jalverel.helpontour.Extensions.hexToColor

val FeedParams.itemBackgroundColor: Int get() = itemBGColorString.hexToColor()
