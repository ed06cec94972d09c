/*
 * Turns a feed of posts into RecyclerView rows: an optional create-post button, a category switch,
 * one row per post and an optional trailing loading row. Assigning categories, posts or
 * displayLoadingCell rebuilds the flat cells list through updateCells, and assigning cells redraws
 * the whole list. getItemViewType maps each cell to an int view type, onCreateViewHolder builds
 * the matching view, and onBindViewHolder fills it and routes its taps to the public callback
 * properties.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.LoadingCell
import com.jalverel.helpontour.Models.UIModels.PostUIModel

/**
 * The three flags are fixed for the adapter's lifetime; displayCreatePostButton is read only in
 * updateCells, while displayAuthor and displayViewCommentsButton are read on every post bind.
 */
class UpdatesAdapter(private val displayAuthor: Boolean, private val displayViewCommentsButton: Boolean, private val displayCreatePostButton: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var categories: List<String> = emptyList()
        set(value){
            field=value
            updateCells()
        }
    var posts: Array<PostUIModel> = emptyArray()
        set(value) {
            field=value
            updateCells()
        }

    var displayLoadingCell: Boolean = true
        set(value){
            field=value
            updateCells()
        }

    /**
     * Changing the selection does not change which rows exist, so the list is only redrawn, not
     * rebuilt; a null value binds as the first segment.
     */
    var selectedCategoryIndex: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Only updateCells writes this list, and every write redraws all rows at once.
     */
    private var cells: List<Cell> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    /**
     * The defaults do nothing. Bound views call these properties when the tap happens, so a
     * handler replaced later takes effect without rebinding.
     */
    var onTap: (Int, Int) -> Unit = { postId, index -> }
    var onLinkTap: (String) -> Unit = { url -> }
    var onViewCommentButtonTap: (Int) -> Unit = { postId -> }
    var onLikeTap: (Int) -> Unit = {postId -> }
    var onOpenProfile: (Int) -> Unit = {postId -> }
    var onCreateNewPostTap: () -> Unit = {}
    var onMoreButtonTap: (Int) -> Unit = {postId -> }
    var onLockedTextImageTap: (Int) -> Unit = {postId -> }
    var onChangeSortOrder: (Int) -> Unit = {index ->}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            LOADING_CELL_TYPE -> {
                val view = LoadingCell(parent.context)
                LoadingViewHolder(view)
            }
            POST_CELL_TYPE -> {
                val view = UpdatesPostView(parent.context)
                PostViewHolder(view)
            }
            CREATE_NEW_POST_CELL_TYPE -> {
                val view = CreateNewPostButton(parent.context)
                CreateNewPostViewHolder(view)
            }
            CATEGORY_CELL_TYPE -> {
                val theme = ArtistConfig.shared.feedParams.segmentedControl
                val view = CategorySwitchCell(parent.context,theme)
                CategoryViewHolder(view)
            }
            else -> {
                val view = LoadingCell(parent.context)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is PostViewHolder) {
            // A post cell with no post is left unbound; updateCells always attaches the post to
            // post cells.
            val post = cells[position].post ?: return

            holder.view.setCaption(post.info, post.urlsInComment, post.lockedTextImage)
            holder.view.setDate(post.date)
            holder.view.setExclusiveLabelVisible(post.isExclusive)
            holder.view.setMedia(post.media)
            holder.view.setFeatured(post.isFeatured)
            holder.view.setAuthorLabelAndMoreButtonVisible(displayAuthor)
            holder.view.setAvatarVisible(displayAuthor)
            holder.view.setAuthor(post.authorName, post.authorAvatarUrl, post.authorBadgeUrl)
            holder.view.setViewCommentsButtonVisible(displayViewCommentsButton)
            // A null likes or comments count is shown as "0".
            holder.view.setLikes(post.likesCount ?:"0", post.isLiked)
            holder.view.setCommentsCount(post.commentsCount ?:"0")
            holder.view.setOnTap { imageIndex -> onTap(post.id, imageIndex) }
            holder.view.setOnLinkTap { url -> onLinkTap(url) }
            holder.view.setOnLikeTap { onLikeTap(post.id) }
            holder.view.setOnViewCommentButtonTap { onViewCommentButtonTap(post.id) }
            holder.view.setOnAuthorTap { onOpenProfile(post.id) }
            holder.view.setOnMoreButtonTap { onMoreButtonTap(post.id) }
            holder.view.setOnLockedTextImageTap { onLockedTextImageTap(post.id) }
        } else if(holder is CreateNewPostViewHolder){
            holder.view.setOnClick { onCreateNewPostTap() }
        } else if(holder is CategoryViewHolder){
            holder.view.setupItems(categories, selectedCategoryIndex ?: 0)
            holder.view.onClick = { index -> onChangeSortOrder(index) }
        }
    }

    class LoadingViewHolder(val view: LoadingCell) : RecyclerView.ViewHolder(view)
    class PostViewHolder(val view: UpdatesPostView): RecyclerView.ViewHolder(view)
    class CreateNewPostViewHolder(val view: CreateNewPostButton): RecyclerView.ViewHolder(view)
    class CategoryViewHolder(val view: CategorySwitchCell): RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int {
        /**
         * Each cell kind maps to one companion constant, and onCreateViewHolder switches on the
         * same constants.
         */
        return when(cells[position].type){
            Cell.CellType.LOADING_CELL -> LOADING_CELL_TYPE
            Cell.CellType.POST_CELL -> POST_CELL_TYPE
            Cell.CellType.CREATE_POST_BUTTON_CELL -> CREATE_NEW_POST_CELL_TYPE
            Cell.CellType.CATEGORY_CELL -> CATEGORY_CELL_TYPE
        }
    }

    override fun getItemCount(): Int {
        return cells.count()
    }

    // region private
    private fun updateCells() {
        // The order is fixed: button, category switch, posts, loading row. For example, with the
        // button on, three categories, two posts and loading on, the list has five cells: button,
        // switch, post, post, loading.
        val newItems = arrayListOf<Cell>()

        if(displayCreatePostButton) {
            newItems.add(Cell(type = Cell.CellType.CREATE_POST_BUTTON_CELL))
        }

        // the category switch is only shown when there is more than one category
        if(categories.count() > 1) {
            newItems.add(Cell(type = Cell.CellType.CATEGORY_CELL))
        }

        // Posts keep their array order, and each cell holds its post for binding.
        posts.forEach { newItems.add(Cell(type = Cell.CellType.POST_CELL, post = it)) }

        if(displayLoadingCell) newItems.add(Cell(type = Cell.CellType.LOADING_CELL))

        // Assigning the finished list in one step means each rebuild triggers a single full
        // redraw.
        cells = newItems
    }

    companion object{
        /**
         * These ints only link getItemViewType to onCreateViewHolder, so each must stay distinct.
         */
        const val LOADING_CELL_TYPE = 1
        const val POST_CELL_TYPE = 0
        const val CREATE_NEW_POST_CELL_TYPE = 2
        const val CATEGORY_CELL_TYPE = 3
    }
}
