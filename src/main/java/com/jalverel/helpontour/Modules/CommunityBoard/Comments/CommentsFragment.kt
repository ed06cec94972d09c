/*
 * Shows the comment thread of one Chat. onCreate reads the Chat from the fragment arguments,
 * builds a CommentsViewModel from its id and URLs, an InMemoryMessagesStore and the current user
 * id, and then starts listening to it. The CommentsView is built with Anko, and its recycler is
 * given an adapter that lives as long as the fragment. Taps on the adapter and the input view are
 * passed to the view model. The view model's LiveData values and state then drive the adapter
 * contents, the mention picker, the input view and the action dialogs.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Data.InMemoryMessagesStore
import com.jalverel.helpontour.Extensions.openUrlInExternalBrowser
import com.jalverel.helpontour.Misc.RecyclerViewCellVisibilityManager
import com.jalverel.helpontour.Models.Chat
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentsView
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.cell_builder.CommunityBoardCellBuilder
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.publicProfile.PublicProfileFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class CommentsFragment : ToolbarNavigation.NavigationChildFragment() {
    companion object {
        private const val chatArgumentId = "chatArgumentId"
        /**
         * getChat reads the Chat back from these arguments, so the fragment must be made through
         * create; otherwise requireArguments throws in onCreate.
         */
        fun create(chat: Chat): CommentsFragment {
            val bundle = Bundle().apply { putSerializable(chatArgumentId, chat) }
            return CommentsFragment().apply { arguments = bundle }
        }
    }

    private var cellVisibilityManager: RecyclerViewCellVisibilityManager? = null
    /**
     * Made once per fragment instance, so it outlives any recreated view; setupView attaches it to
     * each new recycler.
     */
    private val adapter = CommentsAdapter(CommunityBoardCellBuilder(),ArtistConfig.shared.communityBoardChat)
    private val isTransitionToUserProfileEnabled = ArtistConfig.shared.communityBoardChat.messageItem.isTransitionToUserProfileEnabled

    /**
     * These lambdas run before onCreate but only read viewModel when tapped, after the lateinit
     * has been set; a tap before onCreate would throw UninitializedPropertyAccessException.
     */
    init {
        adapter.onMoreButtonTap = { id -> viewModel.onMoreCommentClick(id) }
        adapter.onReplyPressed = { id ->
            viewModel.replyToMessageAtPosition(id)
            getCommentsView()?.setFocusToInputView()
        }
        // A mention opens a profile only when both its username and link are non-null; otherwise
        // the tap does nothing. Other links open in the external browser, or do nothing when the
        // fragment has no activity.
        adapter.onLinkPressed = {
            if (it.isMention) {
                val mentionedUsername = it.mentionedUsername
                val mentionedUserLink = it.mentionedUserLink
                if (mentionedUsername != null && mentionedUserLink != null) openUserProfile(mentionedUsername, mentionedUserLink)
            } else activity?.openUrlInExternalBrowser(it.url)
        }
        adapter.onUsernamePressed = { username, userProfileUrl ->
            if (userProfileUrl != null) openUserProfile(username, userProfileUrl)
        }
    }

    private fun getChat(): Chat {
        return requireArguments().getSerializable(chatArgumentId) as Chat
    }

    /**
     * Returns null before onCreateView and after the view is destroyed, so every view update below
     * becomes a no-op then.
     */
    private fun getCommentsView(): CommentsView? = view as? CommentsView

    lateinit var viewModel: CommentsViewModel

    private fun openUserProfile(username: String, userProfileUrl: String) {
        // The flag is read once, when the fragment is constructed, so a config change after that
        // has no effect here.
        if (!isTransitionToUserProfileEnabled) return
        val profileModule = PublicProfileFragment.create(username, userProfileUrl)
        // Nothing is pushed if the weak reference to the navigation fragment is null or has been
        // cleared.
        navigationFragment?.get()?.push(profileModule, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = App.userRepository.user?.id
        val chatId = getChat().id
        val messagesUrl = getChat().messagesUrl
        val usernamesUrl = getChat().usernamesUrl
        val viewModelFactory = CommentsViewModelFactory(chatId, messagesUrl, usernamesUrl, InMemoryMessagesStore(), userId)
        // The provider keeps the view model across configuration changes, so the factory's
        // arguments are only used when it is first created. resetState runs before the observers
        // attach so they start from reset values, and observing message changes starts last so no
        // update arrives before the observers exist.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CommentsViewModel::class.java]
        viewModel.resetState()
        addObservers()
        viewModel.startToObserveMessageChanges()
    }

    override fun onPause() {
        super.onPause()

        getCommentsView()?.resignFocus()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and the hidden bottom navigation are restored after
        // returning from a pushed screen; the navigation is touched only inside MainActivity.
        toolbarConfiguration.title = HelpOnTourToolbarConfig.DefaultDesignTitle("Comments")
        val activity = activity
        if (activity is MainActivity)  activity.setBottomNavigationViewVisible(false)
        // History is reloaded on each resume, including the first one right after onCreate.
        viewModel.reloadHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val commentsUI = object : AnkoComponent<CommentsFragment> {
            override fun createView(ui: AnkoContext<CommentsFragment>): CommentsView {
                return ui.ankoView({ CommentsView(it, ArtistConfig.shared.communityBoardChat) }, theme = 0) {}
            }
        }
        val view = commentsUI.createView(AnkoContext.create(inflater.context, this))
        setupView(view)

        return view
    }

    /**
     * Observers use the fragment as lifecycle owner, not the view's, so they survive a view being
     * recreated and reach the current view through getCommentsView. Each list change copies the
     * list into a mutable one and rebinds the whole adapter.
     */
    private fun addObservers() {
        viewModel.comments.observe(this) {
            adapter.items = it.orEmpty().toMutableList()
            adapter.notifyDataSetChanged()
        }
        viewModel.isNoItemsVisible.observe(this) {
            // A null value hides the empty-state cell and the loading cell; a null for the send
            // button or text input below leaves them enabled.
            adapter.displayNoItems = it ?: false
            adapter.notifyDataSetChanged()
        }
        viewModel.isNextPageActivityIndicatorVisible.observe(this) {
            adapter.displayLoadingCell = it ?: false
            adapter.notifyDataSetChanged()
        }
        viewModel.isProgressBarVisible.observe(this) { getCommentsView()?.isProgressBarVisible = it }
        viewModel.isMentionPickerVisible.observe(this) { getCommentsView()?.mentionPicker?.visibility = if(it) View.VISIBLE else View.GONE }
        viewModel.mentionPickerValues.observe(this) { getCommentsView()?.mentionPicker?.setMentionNames(it.orEmpty()) }
        viewModel.isMentionPickerActivityIndicatorVisible.observe(this) { getCommentsView()?.mentionPicker?.setLoadingMode(it) }
        viewModel.isSendButtonEnabled.observe(this) { getCommentsView()?.inputView?.setSendButtonEnabled(it ?: true) }
        viewModel.isTextInputEnabled.observe(this) { getCommentsView()?.inputView?.setInputTextEnabled(it ?: true) }
        viewModel.replaceInputValue = { newText, newSelection -> getCommentsView()?.inputView?.replaceInputTextValue(newText, newSelection) }
        // Position 0 is treated as the newest comment.
        viewModel.scrollToLastComment = { getCommentsView()?.recyclerView?.scrollToPosition(0) }
        viewModel.replyingToUserName.observe(this) {
            val inputView = getCommentsView()?.inputView
            if (it != null) inputView?.displayReplyTo(it) else inputView?.dismissReplyTo()
        }
        // None shows nothing. Each other state opens one dialog, and those dialogs report back
        // through onAlertClosed or an action method. The Error branch throws if the fragment has
        // no context.
        viewModel.state.observe(this) { state ->
            if (state != CommentsAlertState.None) when (state) {
                is CommentsAlertState.Error -> Utils.displayDialog(context!!, state.text) { viewModel.onAlertClosed() }
                is CommentsAlertState.OtherUserCommentActions -> showOtherUserCommentActions(state.commentId)
                is CommentsAlertState.OwnUserCommentActions -> showOwnUserCommentActions(state.commentId, state.actions)
                is CommentsAlertState.ConfirmDeleteComment -> showConfirmDeleteComment(state.commentId)
                else -> {}
            }
        }
    }

    private fun setupView(view: CommentsView) {
        view.recyclerView.adapter = adapter
        // Loads the comments the view model already holds into the adapter, so a recreated view is
        // filled before the next emission.
        adapter.items = viewModel.comments.value.orEmpty().toMutableList()
        adapter.notifyDataSetChanged()

        // The manager holds the recycler only weakly. When the loading cell at the end of the list
        // is shown, it asks for the next page, which is how paging is triggered.
        cellVisibilityManager = RecyclerViewCellVisibilityManager(WeakReference(view.recyclerView))
        cellVisibilityManager?.onCellDisplayed = {
            if (adapter.isLoadingCell(it)) viewModel.loadNextPage()
        }

        view.inputView.setOnInputTextChanged { text -> viewModel.onInputTextChanged(text)}
        view.inputView.setOnInputTextSelectionChanged { selectionStart, selectionEnd -> viewModel.onInputTextSelectionChanged(selectionStart, selectionEnd) }
        view.inputView.setOnSend { viewModel.sendMessage() }
        view.mentionPicker?.onNameSelected = { name -> viewModel.onMentionNameSelected(name) }
        view.inputView.setOnDismissReplyTo { viewModel.dismissReply() }
    }

    /**
     * The dialog position indexes this fixed order: 0 reports the comment, 1 blocks its author, 2
     * reports its author. Picking an item does not call onAlertClosed; only Cancel does.
     */
    private fun showOtherUserCommentActions(commentId: Int) {
        val items = arrayOf(
            context?.getString(R.string.confirm_report_comment_title),
            context?.getString(R.string.confirm_block_user_title),
            context?.getString(R.string.confirm_report_user_title)
        )
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setItems(items) { _, position ->
                    when(position) {
                        0 -> viewModel.reportComment(commentId)
                        1 -> viewModel.blockAuthorOfComment(commentId)
                        2 -> viewModel.reportAuthorOfComment(commentId)
                    }
                }
                .setNegativeButton("Cancel") { _, _ -> viewModel.onAlertClosed() }
                .show()
        }
    }

    private fun showOwnUserCommentActions(commentId: Int, actions: List<CommentsAction>) {
        context?.let {
            val builder = MaterialAlertDialogBuilder(it)
            // Labels follow the order of actions, so the tapped position maps straight back to
            // actions[position].
            val items = actions.map { action -> getString(action.textId) }.toTypedArray()
            builder
                .setItems(items) { _, position ->
                    viewModel.onOwnUserActionClick(actions[position], commentId)
                }
                .setNegativeButton(R.string.delete_comment_cancel) { _, _ ->
                    viewModel.onAlertClosed()
                }.show()
        }
    }

    /**
     * Confirm passes the comment id to onDeleteCommentClick, and cancel ends the alert state
     * through onAlertClosed.
     */
    private fun showConfirmDeleteComment(commentId: Int) {
        context?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(R.string.delete_comment_title)
                .setMessage(R.string.delete_comment_description)
                .setPositiveButton(R.string.delete_comment_confirm) { _, _ ->
                    viewModel.onDeleteCommentClick(commentId)
                }
                .setNegativeButton(R.string.delete_comment_cancel) { _, _ ->
                    viewModel.onAlertClosed()
                }.show()
        }
    }
}
