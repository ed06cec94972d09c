package com.jalverel.helpontour.Modules.Updates.views

import com.jalverel.helpontour.Models.UIModels.PostUIModel

/**
 * One row of a feed list: its kind, and the post that a post row shows.
 */
class Cell(val type: CellType, val post: PostUIModel? = null) {
    /**
     * post defaults to null. POST_CELL rows are the ones that show it.
     */
    enum class CellType {
        LOADING_CELL,
        POST_CELL,
        CREATE_POST_BUTTON_CELL,
        CATEGORY_CELL
    }
}
