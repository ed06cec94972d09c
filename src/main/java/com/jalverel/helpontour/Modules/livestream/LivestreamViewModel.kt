/*
 * Drives a livestream screen by exposing LiveData for comments, input controls, playback status
 * and viewer count. Comment changes arrive from CommentsService through the listener callbacks and
 * are mapped to UI models before they reach comments. Playback state arrives from
 * LivestreamConnectionService through onLivestreamStatusChanged, and a repeating task refreshes
 * the viewer count. The chat subscription, both services and the task are set up in init and
 * released in onCleared, while the view supplies the player and input callbacks.
 */
package com.jalverel.helpontour.Modules.livestream

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.livestream.LivestreamStatsRequest
import com.jalverel.helpontour.API.Requests.livestream.LivestreamStatsRequestImpl
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.MessagesStore
import com.jalverel.helpontour.Misc.ActionCableManager
import com.jalverel.helpontour.Misc.RegularTask
import com.jalverel.helpontour.Models.LivestreamStats
import com.jalverel.helpontour.Models.Message
import com.jalverel.helpontour.Models.toUIModel
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.Modules.comments.CommentsService
import com.jalverel.helpontour.Modules.comments.CommentsServiceListener
import com.amazonaws.ivs.player.Player
import com.vinted.actioncable.client.kotlin.Channel
import com.vinted.actioncable.client.kotlin.Subscription
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Multiplied by MILLISECONDS_IN_SECOND, this gives 30 * 1000 = 30000, the period handed to
 * statsTask.
 */
const val STATS_INTERVAL_SECONDS = 30
const val MILLISECONDS_IN_SECOND = 1000

/**
 * playbackUrl and livestreamId go to LivestreamConnectionService, and livestreamId also keys the
 * stats request; chatId picks the chat channel; urlString, messagesStore and currentUserId pass
 * through to CommentsService.
 */
class LivestreamViewModel(playbackUrl: Uri,
                          private val livestreamId: Int,
                          private val chatId: Int,
                          urlString: String,
                          messagesStore: MessagesStore,
                          private val currentUserId: Int?): ViewModel(), CommentsServiceListener,
    LivestreamConnectionServiceListener {

    private val _comments = MutableLiveData<List<MessageUIModel>>()
    private val _isNextPageActivityIndicatorVisible = MutableLiveData<Boolean>()
    /**
     * Null means there is no error to show; dismissErrorMessage and resetState set it back to
     * null.
     */
    private val _alertError = MutableLiveData<String?>()
    private val _isSendButtonEnabled = MutableLiveData<Boolean>()
    private val _isTextInputEnabled = MutableLiveData<Boolean>()
    private val _isProgressBarVisible = MutableLiveData<Boolean>()
    private val _isPauseMessageVisible = MutableLiveData<Boolean>()
    private val _isLivestreamEnded = MutableLiveData<Boolean>()
    /**
     * Stays unset until the first successful stats request, and then holds the last count
     * received.
     */
    private val _viewersCount = MutableLiveData<Int>()
    // Maps one comment list at a time, so the lists reach _comments in the order they came
    private val mappingDispatcher = Dispatchers.Default.limitedParallelism(1)

    val comments: LiveData<List<MessageUIModel>>
            get() = _comments
    val isNextPageActivityIndicatorVisible: LiveData<Boolean>
            get() = _isNextPageActivityIndicatorVisible
    val alertError: LiveData<String?>
            get() = _alertError
    val isSendButtonEnabled: LiveData<Boolean>
            get() = _isSendButtonEnabled
    val isTextInputEnabled: LiveData<Boolean>
            get() = _isTextInputEnabled
    val isProgressBarVisible: LiveData<Boolean>
            get() = _isProgressBarVisible
    val isPauseMessageVisible: LiveData<Boolean>
            get() = _isPauseMessageVisible
    val isLivestreamEnded: LiveData<Boolean>
            get() = _isLivestreamEnded
    val viewersCount: LiveData<Int>
            get() = _viewersCount

    /**
     * This property has no backing field: reads and writes go straight to
     * livestreamConnectionService, so the player supplier the view sets is the one that service
     * uses.
     */
    var getPlayer: () -> Player?
        get() = livestreamConnectionService.getPlayer
        set(value) {
            livestreamConnectionService.getPlayer = value
        }

    /**
     * Set by the view; after a successful send it is called with an empty string and a null range
     * to clear the field, and it does nothing while it is null.
     */
    var replaceInputValue: ((String, IntRange?) -> Unit)? = null
    var scrollToLastComment: (() -> Unit)? = null

    private val commentsService: CommentsService
    private val actionCableManager: ActionCableManager
    private val subscription: Subscription
    /**
     * Holds the latest text from onInputTextChanged, and sendMessage sends this value, so the view
     * has to report each edit.
     */
    private var inputText = ""

    private val livestreamConnectionService = LivestreamConnectionService(playbackUrl, livestreamId)
    /**
     * Lets the stats task and the request callback reach this instance without holding a strong
     * reference to it.
     */
    private val weakThis = WeakReference(this)
    // Periodically refreshes the viewer count without keeping the view model alive
    private val statsTask = RegularTask((STATS_INTERVAL_SECONDS * MILLISECONDS_IN_SECOND).toLong()) {
        weakThis.get()?.reloadStats()
    }

    init {
        actionCableManager = App.actionCableManager
        val params = HashMap<String, Any>()
        params["chat_id"] = chatId
        // The channel carries chat_id as a parameter, and the subscription made from it on the
        // shared consumer is handed to CommentsService.
        val channel = Channel("MessagesChannel", params)
        subscription = actionCableManager.consumer.subscriptions.create(channel)
        commentsService = CommentsService(urlString,
            null,
            subscription,
            messagesStore,
            currentUserId)
        // Sends commentsChanged, nextPageAvailabilityChanged and loadMessagesFailed back into this
        // view model's LiveData.
        commentsService.listener = this

        livestreamConnectionService.listener = this

        // The task keeps running until onCleared stops it.
        statsTask.start()
    }

    /**
     * Stops the timer and releases both services, so stats requests stop once the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        commentsService.clear()
        livestreamConnectionService.clear()
        statsTask.stop()
    }

    /**
     * Clears the stored text, which leaves send disabled while input stays enabled, shows the
     * next-page indicator, and pushes the messages the comments service already holds.
     */
    fun resetState() {
        inputText = ""
        _isNextPageActivityIndicatorVisible.value = true
        _alertError.value = null
        _isSendButtonEnabled.value = false
        _isTextInputEnabled.value = true
        this.updateComments(commentsService.getMessages())
    }

    fun dismissErrorMessage() {
        _alertError.value = null
    }

    fun reloadHistory() {
        commentsService.reloadHistory()
    }

    fun startToObserveMessageChanges() {
        commentsService.startToObserveMessageChanges()
    }

    fun loadNextPage() {
        commentsService.loadNextPage()
    }

    fun onInputTextChanged(text: String) {
        inputText = text
        // For example, "a" enables send and "" disables it.
        _isSendButtonEnabled.value = !inputText.isEmpty()
    }

    /**
     * Empty text returns early, and send is disabled while the request is in flight so a second
     * tap cannot send the same text again.
     */
    fun sendMessage() {
        if (inputText.isEmpty()) {
            return
        }

        _isSendButtonEnabled.value = false
        commentsService.sendMessage(inputText, null, {
            _isTextInputEnabled.value = true
            _isSendButtonEnabled.value = false
            // Clears both the view's field and inputText; onInputTextChanged("") keeps send
            // disabled.
            replaceInputValue?.invoke("", null)
            onInputTextChanged("")
            scrollToLastComment?.invoke()
        }, { error ->
            _isTextInputEnabled.value = true
            _isSendButtonEnabled.value = true
            _alertError.value = error.description
        })
    }

    private fun updateComments(messages: List<Message>?) {
        // Mapping to UI models happens off the main thread, in order, for as long as the view model
        // lives. The LiveData is then assigned on Main, because setting value from another thread
        // throws.
        viewModelScope.launch(mappingDispatcher) {
            // mapNotNull drops any message whose toUIModel gives null, and a null list becomes an
            // empty list, which clears the shown comments.
            val commentsUIModels = messages?.mapNotNull(Message::toUIModel) ?: emptyList()

            withContext(Dispatchers.Main) {
                _comments.value = commentsUIModels
            }
        }
    }

    /**
     * Failures are ignored, so the last viewer count stays on screen until a later request
     * succeeds.
     */
    private fun reloadStats() {
        LivestreamStatsRequestImpl(this.livestreamId).fetch(object: LivestreamStatsRequest.Completion {
            override fun success(livestreamStats: LivestreamStats) {

                // The count is written through weakThis, so a response that arrives after the view
                // model is gone changes nothing.
                weakThis.get()?._viewersCount?.value = livestreamStats?.viewerCount
            }

            override fun failure(error: ApiError) {
            }
        })
    }

    override fun nextPageAvailabilityChanged() {
        // The indicator mirrors commentsService.isNextPageAvailable, so it hides once no further
        // page is available.
        _isNextPageActivityIndicatorVisible.value = commentsService.isNextPageAvailable
    }

    override fun commentsChanged(messages: List<Message>) {
        updateComments(messages)
    }

    override fun loadMessagesFailed(error: ApiError) {
        _alertError.value = error.description
    }

    override fun onLivestreamStatusChanged(status: LivestreamStatus) {
        // Each status sets all three flags. At most one is true: CONNECTION shows the progress
        // bar, PAUSED the pause message and FINISHED the ended state, while CONNECTED clears all
        // three.
        when (status) {
            LivestreamStatus.CONNECTION -> {
                _isProgressBarVisible.value = true
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.PAUSED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = true
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.CONNECTED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = false
            }
            LivestreamStatus.FINISHED -> {
                _isProgressBarVisible.value = false
                _isPauseMessageVisible.value = false
                _isLivestreamEnded.value = true
            }
        }

    }
}
