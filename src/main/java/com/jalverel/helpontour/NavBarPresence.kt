/*
 * Three-state flag for whether a navigation bar exists, including an undetermined state.
 */
package com.jalverel.helpontour

enum class NavBarPresence {
    EXIST,
    NOT_EXIST,
    NOT_DETERMINED
}
