/*
 * Plays a livestream and shows its live chat with pageable comment history, with the work split
 * between a view model and an Anko-built view. create stores every value in the arguments.
 * onCreate opens a socket subscription for the chat, builds the view model from those arguments,
 * resets its state, attaches observers and callbacks, and only then starts observing messages.
 * onCreateView builds the view, plugs in the comments adapter and forwards input, send, close and
 * paging events to the view model. onDestroy releases the player, drops the subscription and
 * clears the keep-screen-on flag set in onCreate.
 */
package com.jalverel.helpontour.Modules.livestream

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.InMemoryMessagesStore
import com.jalverel.helpontour.Data.MessagesStore
import com.jalverel.helpontour.Misc.ActionCableManager
import com.jalverel.helpontour.Misc.RecyclerViewCellVisibilityManager
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Utils
import com.vinted.actioncable.client.kotlin.Channel
import com.vinted.actioncable.client.kotlin.Subscription
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * Instances come from create, which puts every value into the arguments bundle, so the fragment
 * that the framework rebuilds has them too.
 */
class LivestreamFragment : ToolbarNavigation.NavigationChildFragment() {
    /**
     * These constants share names with create's parameters, so inside create this.playbackUrl is
     * the bundle key and the bare name is the passed value.
     */
    companion object {
        private const val playbackUrl = "playbackUrl"
        private const val livestreamId = "livestreamId"
        private const val chatId = "chatId"
        private const val messagesUrl = "messagesUrl"
        private const val liveStatusTitle = "liveStatusTitle"

        /**
         * messagesUrl may be passed as null here, but onCreate asserts it with !!. A null
         * liveStatusTitle falls back to "Live Now" in onCreateView.
         */
        fun create(playbackUrl: String, livestreamId: Int, chatId: Int, messagesUrl: String?, liveStatusTitle: String?): LivestreamFragment {
            val bundle = Bundle()
            bundle.putString(this.playbackUrl, playbackUrl)
            bundle.putInt(this.livestreamId, livestreamId)
            bundle.putInt(this.chatId, chatId)
            bundle.putString(this.messagesUrl, messagesUrl)
            bundle.putString(this.liveStatusTitle, liveStatusTitle)

            return LivestreamFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Defaults to a no-op; the owner assigns it, and the view's close action invokes it.
     */
    var onClose: () -> Unit = {}

    private lateinit var viewModel: LivestreamViewModel
    private val adapter = LivestreamCommentsAdapter()
    /**
     * This shared manager's consumer holds the subscription added in onCreate and removed in
     * onDestroy.
     */
    private val actionCableManager: ActionCableManager = App.actionCableManager

    /**
     * Stays null until onCreateView runs, so every observer and callback reaches the view through
     * safe calls.
     */
    private var livestreamFragmentView: LivestreamFragmentView? = null
    private var subscription: Subscription? = null
    /**
     * Kept in a field so the manager outlives onCreateView; it reaches the RecyclerView only
     * through a WeakReference.
     */
    private var cellVisibilityManager: RecyclerViewCellVisibilityManager? = null

    /**
     * Parsed again from the arguments on every access rather than cached.
     */
    val playbackUrl: Uri get() = Uri.parse(requireArguments().getString(Companion.playbackUrl))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads chatId from the arguments, so the fragment must have been built by create before
        // onCreate runs.
        subscription = subscribeToSockets()

        val livestreamId = requireArguments().getInt(Companion.livestreamId)
        val chatId = requireArguments().getInt(Companion.chatId)
        val messagesUrl = requireArguments().getString(Companion.messagesUrl)
        val messageStore: MessagesStore = InMemoryMessagesStore()
        // ViewModelProviders returns the view model already held for this fragment if one exists,
        // so the factory's values only matter the first time. The user id is null when no user is
        // loaded.
        viewModel = ViewModelProviders.of(
            this,
            LivestreamViewModelFactory(
                playbackUrl,
                livestreamId,
                chatId,
                messagesUrl!!,
                messageStore,
                App.userRepository.user?.id
            )
        ).get(LivestreamViewModel::class.java)

        // State is reset, then observers and callbacks are attached before message observation
        // starts, so the first changes already have listeners.
        viewModel.resetState()
        addObservers()
        viewModel.startToObserveMessageChanges()
        // Keeps the screen on for the fragment's whole life; onDestroy clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the player from the most recent view built in onCreateView.
        livestreamFragmentView?.player?.release()
        // The let skips removal when no subscription was created.
        subscription?.let { actionCableManager.consumer.subscriptions.remove(it) }
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so history is reloaded
        // each time the fragment comes back.
        viewModel.reloadHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val livestreamUI = object : AnkoComponent<LivestreamFragment> {
            override fun createView(ui: AnkoContext<LivestreamFragment>): LivestreamFragmentView {
                return ui.ankoView({ LivestreamFragmentView(it) }, theme = 0) {}
            }
        }
        // Passing false means the built view is not attached to a parent here; the framework adds
        // the returned view.
        livestreamFragmentView = livestreamUI.createView(AnkoContext.create(inflater.context, this, false))

        livestreamFragmentView?.commentsView?.recyclerView?.adapter = adapter
        val recyclerView = livestreamFragmentView?.commentsView?.recyclerView
        // Pages on scroll: when the adapter's loading cell is displayed, for example the extra
        // cell after 20 comments, the next page is requested.
        cellVisibilityManager = RecyclerViewCellVisibilityManager(WeakReference(recyclerView)).apply {
            onCellDisplayed = { cellPosition ->
                if (adapter.isLoadingCell(cellPosition)) viewModel.loadNextPage()
            }
        }
        livestreamFragmentView?.commentsView?.onInputTextChanged = { viewModel.onInputTextChanged(it) }
        livestreamFragmentView?.commentsView?.onSend = { viewModel.sendMessage() }
        livestreamFragmentView?.setOnClose { onClose.invoke() }
        // Uses "Live Now" when no title was given.
        livestreamFragmentView?.setLiveBadgeText(requireArguments().getString(liveStatusTitle) ?: "Live Now")

        return livestreamFragmentView
    }

    /**
     * getPlayer, replaceInputValue and scrollToLastComment are plain function properties, not
     * LiveData. They read livestreamFragmentView when called, so they do nothing or return null
     * before the view exists.
     */
    private fun addObservers() {
        with(viewModel) {
            getPlayer = { livestreamFragmentView?.player }
            // Observers use the fragment itself as lifecycle owner. A null list becomes empty, and
            // each change triggers a full adapter refresh.
            comments.observe(this@LivestreamFragment, Observer {
                adapter.items = it ?: emptyList()
                adapter.notifyDataSetChanged()
            })
            isNextPageActivityIndicatorVisible.observe(this@LivestreamFragment, Observer {
                // Shows or hides the loading cell that drives paging; null hides it.
                adapter.displayLoadingCell = it ?: false
                adapter.notifyDataSetChanged()
            })
            isProgressBarVisible.observe(this@LivestreamFragment, Observer { livestreamFragmentView?.updateProgressBarVisibility(it) })

            isPauseMessageVisible.observe(this@LivestreamFragment, Observer {
                // A null message clears the pause text.
                if (it) livestreamFragmentView?.updateErrorMessage("Live stream paused.")
                else livestreamFragmentView?.updateErrorMessage(null)
            })

            isLivestreamEnded.observe(this@LivestreamFragment, Observer {
                livestreamFragmentView?.updateEndedViewVisibility(it)
                // When the stream has ended, the keyboard is hidden as well as the ended view
                // being shown.
                if (it == true) Utils.hideKeyboard(this@LivestreamFragment.context, livestreamFragmentView?.commentsView?.inputEditText)
            })

            alertError.observe(this@LivestreamFragment, Observer {
                if (it != null) {
                    // Dismissing the dialog tells the view model to clear the error; null errors
                    // show nothing.
                    Utils.displayDialog(requireContext(), it) {
                        this@LivestreamFragment.viewModel.dismissErrorMessage()
                    }
                }
            })
            isSendButtonEnabled.observe(this@LivestreamFragment, Observer {
                // A null value leaves sending enabled, and the same default applies to text input
                // below.
                livestreamFragmentView?.commentsView?.setSendButtonEnabled(it ?: true)
            })
            isTextInputEnabled.observe(this@LivestreamFragment, Observer {
                livestreamFragmentView?.commentsView?.setInputTextEnabled(it ?: true)
            })
            replaceInputValue = { text, range ->
                livestreamFragmentView?.commentsView?.replaceInputTextValue(
                    text,
                    range
                )
            }
            // Scrolls to adapter position 0.
            scrollToLastComment = {
                livestreamFragmentView?.commentsView?.recyclerView?.scrollToPosition(0)
            }
            viewersCount.observe(this@LivestreamFragment, Observer {
                // A null count is shown as 0.
                livestreamFragmentView?.updateViewersCount(it ?: 0)
            })
        }
    }

    private fun subscribeToSockets(): Subscription {
        val chatId = requireArguments().getInt(Companion.chatId)
        // The subscription is identified by the channel name plus the chat_id parameter taken from
        // the arguments.
        val channel = Channel("MessagesChannel", mapOf("chat_id" to chatId))
        return actionCableManager.consumer.subscriptions.create(channel)
    }
}
