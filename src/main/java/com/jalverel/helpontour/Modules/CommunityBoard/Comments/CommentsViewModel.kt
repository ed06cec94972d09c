/*
 * Drives a comment thread screen: it holds the screen's state in LiveData, forwards the user's
 * actions to a CommentsService and receives that service's results through the
 * CommentsServiceListener callbacks. While it is being built, it creates a "MessagesChannel"
 * subscription for chatId on the shared ActionCable consumer, hands that subscription to the
 * service, and removes it again in onCleared. Every message list, whether from the service or from
 * a deletion, passes through updateComments, which maps it to UI models off the main thread one
 * list at a time. Text and cursor changes reported by the view are stored in inputText and
 * lastSelectionStart, from which the "@" mention filter is derived. Each change of that filter
 * starts a name lookup through the debouncer.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.MessagesStore
import com.jalverel.helpontour.Misc.ActionCableManager
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Models.Message
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.Models.toUIModel
import com.jalverel.helpontour.Modules.comments.CommentsService
import com.jalverel.helpontour.Modules.comments.CommentsServiceListener
import com.vinted.actioncable.client.kotlin.Channel
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * chatId is used only to build the channel subscription, and currentUserId is only passed on to
 * the service; the own-comment check in onMoreCommentClick uses App.userRepository instead.
 */
class CommentsViewModel(
    private val chatId: Int,
    urlString: String,
    usernamesUrl: String?,
    messagesStore: MessagesStore,
    private val currentUserId: Int?,
) : ViewModel(), CommentsServiceListener {

    // region Public properties
    private val _comments = MutableLiveData<List<MessageUIModel>>()
    val comments: LiveData<List<MessageUIModel>> get() = _comments
    // Maps one list at a time, so the lists reach _comments in the order they came
    private val mappingDispatcher = Dispatchers.Default.limitedParallelism(1)

    /**
     * Becomes true only when the published list is empty and the next-page indicator is false, so
     * an empty list that may still have more pages does not show the empty state.
     */
    private val _isNoItemsVisible = MutableLiveData<Boolean>()
    val isNoItemsVisible: LiveData<Boolean> get() = _isNoItemsVisible

    private val _isNextPageActivityIndicatorVisible = MutableLiveData<Boolean>()
    val isNextPageActivityIndicatorVisible: LiveData<Boolean> get() = _isNextPageActivityIndicatorVisible

    private val _isProgressBarVisible = MutableLiveData<Boolean>()
    val isProgressBarVisible: LiveData<Boolean> get() = _isProgressBarVisible

    private val _isSendButtonEnabled = MutableLiveData<Boolean>()
    val isSendButtonEnabled: LiveData<Boolean> get() = _isSendButtonEnabled

    private val _isTextInputEnabled = MutableLiveData<Boolean>()
    val isTextInputEnabled: LiveData<Boolean> get() = _isTextInputEnabled

    private val _replyingToUserName = MutableLiveData<String?>()
    val replyingToUserName: LiveData<String?> get() = _replyingToUserName
    /**
     * Copy of the field's text that the view keeps current through onInputTextChanged; mention
     * ranges and reply insertions are computed against it, so it must match what the field shows.
     */
    private var inputText: String = ""

    /** Listen in the view for changes to show or hide the mention picker **/
    private val _isMentionPickerVisible = MutableLiveData<Boolean>()
    val isMentionPickerVisible: LiveData<Boolean> get() = _isMentionPickerVisible

    private val _mentionPickerValues = MutableLiveData<List<String>>()
    val mentionPickerValues: LiveData<List<String>> get() = _mentionPickerValues

    private val _isMentionPickerActivityIndicatorVisible = MutableLiveData<Boolean>()
    val isMentionPickerActivityIndicatorVisible: LiveData<Boolean> get() = _isMentionPickerActivityIndicatorVisible

    private val _alertState = MutableLiveData<CommentsAlertState>()
    val state: LiveData<CommentsAlertState> get() = _alertState

    // View, set your method to replace the input value
    var replaceInputValue: ((setValue: String, range: IntRange?) -> Unit)? = null

    //  When new comment is posted, notify view to scroll to last comment
    var scrollToLastComment: (() -> Unit)? = null

    //  endregion Public properties

    private lateinit var commentsService: CommentsService

    /** The name typed after "@" at the cursor, or null when no mention is being typed **/
    private var usernameFilter: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) fetchMentions()
        // Runs after every assignment, so visibility follows whether the filter is null even when
        // the value is unchanged, while a lookup starts only when the value actually changes.
        _isMentionPickerVisible.value = new != null
    }

    /*** The text cursor of the input text */
    private var lastSelectionStart: Int = 0

    private var replyToMessage: MessageUIModel? by Delegates.observable(null) { _, _, newValue ->
        val replyName = newValue?.author
        // A null reply target publishes null, which tells the view to drop the "replying to" name.
        _replyingToUserName.value = replyName
    }
    private val userLookupDebouncer = Debouncer(300)

    //  region Constructors
    private val actionCableManager: ActionCableManager = App.actionCableManager
    /**
     * Property initializers and init blocks run in declaration order, so this subscription already
     * exists when the init block passes it to the service.
     */
    private val subscription = actionCableManager.consumer.subscriptions.create(
        Channel(
            "MessagesChannel", mapOf(
                "chat_id" to chatId
            )
        )
    )

    init {
        commentsService = CommentsService(
            urlString,
            usernamesUrl,
            subscription,
            messagesStore,
            currentUserId,
        )
        // usernameFilter is still null here, so this preloads names for the empty filter.
        fetchMentions()

        // The listener is attached only after construction and the first lookup, so no service
        // callback is delivered before this line.
        commentsService.listener = this
    }


    override fun onCleared() {
        super.onCleared()
        // Remove before leaving chat to stop receiving push messages from actioncable
        actionCableManager.consumer.subscriptions.remove(subscription)
    }

    // endregion Constructors

    // region User Actions
    fun resetState() {
        inputText = ""
        _isProgressBarVisible.value = false
        // Republishes the messages the service already holds, so a recreated view gets the current
        // list without a new request.
        _isNextPageActivityIndicatorVisible.value = commentsService.isNextPageAvailable
        _isSendButtonEnabled.value = false
        _isTextInputEnabled.value = true
        _isNoItemsVisible.value = false
        _isMentionPickerVisible.value = false
        updateComments(commentsService.getMessages())
    }

    /** Notifies VM of text input changes. **/
    fun onInputTextChanged(text: String) {
        inputText = text
        // Any non-empty text enables sending, including text made only of spaces.
        _isSendButtonEnabled.value = text.count() > 0
    }

    /**Notifies VM of cursor position changes in the text field */
    fun onInputTextSelectionChanged(selStart: Int, selEnd: Int) {
        lastSelectionStart = selStart

        // Example: for the text "hi @an" with the cursor at 6, the range is 4 until 6 and the
        // filter becomes "an"; once a space follows the "@" the range is null and the filter is
        // cleared.
        val isPositionSelectedForMention = findMentionNameFilterRange() != null
        if (isPositionSelectedForMention) {
            val range = findMentionNameFilterRange()
            // substring expects the cursor to be within inputText, so the view must report its
            // text before the selection that refers to it.
            inputText.substring(range!!).let {
                usernameFilter = it
            }
        } else {
            usernameFilter = null
        }
    }

    fun onMentionNameSelected(name: String) {
        // Example: for "hi @an" and the name "anna", the range 4..5 is replaced, giving "hi @anna
        // "; the view gets the same range so it can edit its own text.
        val mentionTextRange = findMentionNameFilterRange() ?: return
        val nextValue = "$name "
        onInputTextChanged(inputText.replaceRange(mentionTextRange, nextValue))
        replaceInputValue?.invoke(nextValue, mentionTextRange)
    }

    /**
     * Reload the whole history
     */
    fun reloadHistory() {
        commentsService.reloadHistory()
    }

    fun startToObserveMessageChanges() {
        commentsService.startToObserveMessageChanges()
    }

    fun loadNextPage() {
        commentsService.loadNextPage()
    }

    fun sendMessage() {
        if (inputText.isEmpty()) return

        // Input and sending stay disabled until one of the two callbacks runs, so the same text
        // cannot be sent twice while the request is pending.
        _isTextInputEnabled.value = false
        _isSendButtonEnabled.value = false

        commentsService.sendMessage(
            inputText, replyToMessage?.id,
            onSuccess = {
                _isTextInputEnabled.value = true
                _isSendButtonEnabled.value = false
                replyToMessage = null
                replaceInputValue?.invoke("", null)
                onInputTextChanged("")
                scrollToLastComment?.invoke()
            },
            onFailure = { error ->
                _isTextInputEnabled.value = true
                _isSendButtonEnabled.value = true
                _alertState.value = CommentsAlertState.Error(error.description)
            }
        )
    }

    fun reportComment(commentId: Int) {
        _isProgressBarVisible.value = true

        commentsService.reportComment(
            commentId,
            onSuccess = {
                _isProgressBarVisible.value = false
            }, onFailure = { error ->
                _isProgressBarVisible.value = false
                _alertState.value = CommentsAlertState.Error(error.description)
            }
        )
    }

    fun blockAuthorOfComment(commentId: Int) {
        // The author is looked up only in the service's cached messages; an unknown id returns
        // without showing the progress bar.
        val userId = getAuthorIdOfComment(commentId) ?: return
        _isProgressBarVisible.value = true

        commentsService.blockAuthorOfComment(
            userId,
            onSuccess = {
                _isProgressBarVisible.value = false
                reloadHistory()
            }, onFailure = { error ->
                _isProgressBarVisible.value = false
                _alertState.value = CommentsAlertState.Error(error.description)
            }
        )
    }

    fun reportAuthorOfComment(commentId: Int) {
        val userId = getAuthorIdOfComment(commentId) ?: return
        _isProgressBarVisible.value = true

        commentsService.reportAuthorOfComment(
            userId,
            onSuccess = {
                _isProgressBarVisible.value = false
                reloadHistory()
            }, onFailure = { error ->
                _isProgressBarVisible.value = false
                _alertState.value = CommentsAlertState.Error(error.description)
            }
        )
    }

    fun replyToMessageAtPosition(position: Int) {
        // The position indexes the list last published to the view, not the service's raw message
        // list.
        val comment = comments.value?.getOrNull(position) ?: return
        replyToMessage = comment
        // Insert the @name at the cursor position
        val nextValue = "@${comment.author} "
        // An empty range such as 5 until 5 makes replaceRange insert "@author " at the cursor
        // without removing any text.
        val insertionRange = lastSelectionStart until lastSelectionStart
        onInputTextChanged(inputText.replaceRange(insertionRange, nextValue))
        replaceInputValue?.invoke(nextValue, lastSelectionStart until lastSelectionStart)
    }

    fun dismissReply() {
        replyToMessage = null
    }

    fun onMoreCommentClick(commentId: Int) {
        val userId = getAuthorIdOfComment(commentId)
        val currentUser = App.userRepository.user

        // Own-comment actions are offered only when both ids are known and equal; an author that
        // cannot be found falls back to the other-user actions.
        if (userId == null || currentUser?.id == null || userId != currentUser.id) {
            _alertState.value = CommentsAlertState.OtherUserCommentActions(commentId)
        } else {
            _alertState.value = CommentsAlertState.OwnUserCommentActions(
                commentId, listOf(CommentsAction.Delete)
            )
        }
    }

    fun onOwnUserActionClick(action: CommentsAction, commentId: Int) {
        // Only Delete leads to a new alert state; every other action is ignored here.
        when (action) {
            CommentsAction.Delete -> {
                _alertState.value = CommentsAlertState.ConfirmDeleteComment(commentId)
            }

            else -> Unit
        }
    }

    fun onDeleteCommentClick(commentId: Int) {
        _isProgressBarVisible.value = true

        // On success the service returns the updated messages, which are published directly and
        // close the alert.
        commentsService.deleteComment(commentId,
            onSuccess = { messages ->
                _isProgressBarVisible.value = false
                updateComments(messages)
                _alertState.value = CommentsAlertState.None
            },
            onFailure = { error ->
                _isProgressBarVisible.value = false
                _alertState.value = CommentsAlertState.Error(error.description)
            })
    }

    fun onAlertClosed() {
        _alertState.value = CommentsAlertState.None
    }

    // endregion User Actions

    // region Private Methods
    private fun getAuthorIdOfComment(commentId: Int): Int? {
        // With no cached messages, or no match, the result is null.
        val messages = commentsService.getMessages()
        val message = messages?.firstOrNull { it.id == commentId }
        return message?.author?.id
    }

    private fun updateComments(messages: List<Message>?) {
        // Mapping to UI models runs off the main thread, in order, for as long as the view model
        // lives. LiveData values are then set on Main, because setValue must be called there.
        viewModelScope.launch(mappingDispatcher) {
            // mapNotNull drops messages whose toUIModel returns null, and a null list becomes an
            // empty one.
            val comments = messages?.mapNotNull { it.toUIModel() } ?: listOf()
            withContext(Dispatchers.Main) {
                _comments.value = comments
                _isNoItemsVisible.value =
                    comments.isEmpty() && isNextPageActivityIndicatorVisible.value == false
            }
        }
    }

    private fun fetchMentions() {
        // The filter is captured now and compared again when the names arrive.
        val nameFilter = usernameFilter ?: ""
        // Show the loading indicator only while no names have been loaded yet
        if (mentionPickerValues.value.isNullOrEmpty()) _isMentionPickerActivityIndicatorVisible.value =
            true

        // Start debouncing call
        userLookupDebouncer.debounceAction {
            // The lookup is handed to userLookupDebouncer rather than called directly.
            commentsService.loadMentionNames(nameFilter) { names ->
                // Only apply the result if the filter has not changed meanwhile
                if ((usernameFilter ?: "") == nameFilter) {
                    _isMentionPickerActivityIndicatorVisible.value = false
                    _mentionPickerValues.value = names
                }
            }
        }
    }

    /*** Find name filter for a specific range */
    private fun findMentionNameFilterRange(): IntRange? {
        // Only the text before the cursor is searched, so an "@" after the cursor is ignored.
        val text = inputText.substring(0 until lastSelectionStart)
        val index = text.lastIndexOf("@")

        return if (index < 0) {
            null
        } else {
            val mention = text.substring(index)
            // A space after the "@" means the name was already completed, so no filter applies.
            val isMentionFinished = mention.drop(1).contains(" ")

            // The range starts after the "@"; with the cursor right after it, the range is empty
            // and the filter is "", which shows the picker for all names.
            if (isMentionFinished) null else index + 1 until lastSelectionStart
        }
    }
    // endregion Private Methods

    // region CommentsServiceListener
    override fun nextPageAvailabilityChanged() {
        // Follows the service's flag, which resetState and updateComments also read.
        _isNextPageActivityIndicatorVisible.value = commentsService.isNextPageAvailable
    }

    override fun commentsChanged(messages: List<Message>) {
        updateComments(messages)
    }

    override fun loadMessagesFailed(error: ApiError) {
        // Load failures are shown as error alerts; the list keeps whatever was last published.
        _alertState.value = CommentsAlertState.Error(error.description)
    }
    // endregion CommentsServiceListener
}
