/*
 * Row model: either a loading placeholder or a mention entry carrying an optional value and index.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

class Cell(
    val type: CellType,
    val value: String? = null,
    val index: Int? = null
) {
    enum class CellType {
        LOADING_CELL,
        MENTION_CELL
    }
}
