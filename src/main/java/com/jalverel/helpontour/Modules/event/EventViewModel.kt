/*
 * Drives one event screen. It loads the event, its products and presale codes for eventId, and
 * exposes the results as LiveData: title, subtitle, information, the actions list, a State, errors
 * and one-shot navigation. The cached event, products, presaleCodes and productClaimsInProgress
 * are the shared state. updateEvent rebuilds every displayed value from that state, and
 * updateState derives State from whether an event exists and which reload jobs are active.
 * Construction only seeds empty values, so reloadData must be called before anything is shown.
 * Taps on actions arrive as indexes into the current actions list.
 */
package com.jalverel.helpontour.Modules.event

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Models.Event
import com.jalverel.helpontour.Models.PresaleCode
import com.jalverel.helpontour.Models.ProductWithCode
import com.jalverel.helpontour.Modules.event.EventActionUIModelInternal.Link
import com.jalverel.helpontour.Modules.event.EventActionUIModelInternal.Loading
import com.jalverel.helpontour.Modules.event.EventActionUIModelInternal.LockedCode
import com.jalverel.helpontour.Modules.event.EventActionUIModelInternal.Signup
import com.jalverel.helpontour.Modules.event.EventActionUIModelInternal.UnlockedCode
import com.jalverel.helpontour.core.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn

/**
 * The default claimCodeUseCase is built over the same networkService instance passed in, so one
 * network service serves both loading and claiming.
 */
class EventViewModel(
    private val eventId: Int,
    private val credentialsStore: CredentialsStore = App.credentialsStore,
    private val networkService: EventNetworkService = EventNetworkService(),
    private val claimCodeUseCase: ClaimCodeUseCase = ClaimCodeUseCaseImpl(networkService)
) : ViewModel() {

    /**
     * updateState picks the value. INITIAL_LOADING means no event yet and no finished load. ERROR
     * means no event after a load finished. UPDATING means an event exists while a reload job
     * runs. LOADED covers the rest.
     */
    enum class State {
        INITIAL_LOADING,
        LOADED,
        UPDATING,
        ERROR
    }

    /**
     * Both jobs guard against overlapping reloads of the same kind and are read by updateState.
     */
    private var reloadingAllDataJob: Job? = null
    private var reloadingClaimCodesJob: Job? = null

    private val _title = MutableLiveData<String>()
    private val _subtitle = MutableLiveData<String>()
    private val _information = MutableLiveData<String>()
    private val _state = MutableLiveData<State>()
    private val _navigator = SingleLiveEvent<EventNavigation>()
    private val _error = MutableLiveData<EventError>(EventError.None)
    /**
     * Positions in this list are the indexes handleActionTap receives. prepareActionsList rebuilds
     * it whole, and updateAction replaces single entries.
     */
    private val _actions = MutableLiveData<List<EventActionUIModelInternal>>()

    /**
     * Holds ids of products whose claim is running, so prepareActionsList shows Loading in their
     * slot. remove drops one occurrence per call.
     */
    private val productClaimsInProgress = mutableListOf<Int>()

    val state: LiveData<State> get() = _state
    val title: LiveData<String> get() = _title
    val subtitle: LiveData<String> get() = _subtitle
    val information: LiveData<String> get() = _information
    val navigator: LiveData<EventNavigation> get() = _navigator
    val error: LiveData<EventError> get() = _error
    /**
     * This returns the same object as _actions, so every value posted to _actions reaches these
     * observers.
     */
    val actions: MutableLiveData<List<EventActionUIModel>> get() = _actions as MutableLiveData<List<EventActionUIModel>>

    /**
     * Stays null until a full reload succeeds. While it is null, no actions are built and
     * updateState cannot report LOADED.
     */
    private var event: Event? = null
    private var presaleCodes: List<PresaleCode>? = null
    private var products: List<ProductWithCode>? = null

    init {
        _state.value = State.INITIAL_LOADING
        _title.value = ""
        _subtitle.value = ""
        _information.value = ""
        _actions.value = emptyList()
        updateEvent()
    }

    /**
     * Replacing a job through these setters changes both the early-return guards in the reload
     * methods and what updateState reports.
     */
    fun getReloadingAllDataJob(): Job? {
        return reloadingAllDataJob
    }

    fun setReloadingAllDataJob(job: Job?) {
        reloadingAllDataJob = job
    }

    fun getReloadingClaimCodesJob(): Job? {
        return reloadingClaimCodesJob
    }

    fun setReloadingClaimCodesJob(job: Job?) {
        reloadingClaimCodesJob = job
    }

    fun dismissError() {
        _error.value = EventError.None
    }

    /**
     * A second call while a full reload runs does nothing.
     */
    fun reloadData() {
        if (reloadingAllDataJob?.isActive == true) return

        reloadingAllDataJob =
            viewModelScope.launch {
                // Each Success replaces all three caches together and clears any error. An Error
                // keeps the old data and only publishes the error.
                networkService.loadAllData(eventId).flowOn(Dispatchers.IO).collect { response ->
                    when (response) {
                        is DomainResponse.Success -> {
                            event = response.response.event
                            products = response.response.products
                            presaleCodes = response.response.presaleCodes
                            _error.value = EventError.None
                            updateEvent()
                        }

                        is DomainResponse.Error -> {
                            _error.value = response.error.toEventError()
                        }
                    }
                }
            }

        // The job is already active here, so the state becomes INITIAL_LOADING on a first load, or
        // UPDATING when an event is cached.
        updateState()
        reloadingAllDataJob?.invokeOnCompletion {
            // Completion handlers may run on whichever thread finishes the job, so the LiveData
            // write is moved to Main. Trace of a failed first load: event stays null and the job
            // is inactive, so the state becomes ERROR.
            viewModelScope.launch(Dispatchers.Main) {
                updateState()
            }
        }
    }

    /**
     * This needs a loaded event for the codes URL. Without one it returns silently and the state
     * stays as it is.
     */
    fun reloadPresaleCodes() {
        if (reloadingClaimCodesJob?.isActive == true) return

        val presaleCodesUrl = event?.userPresaleCodesUrl ?: return

        reloadingClaimCodesJob =
            viewModelScope.launch {
                networkService.loadPresaleCodes(presaleCodesUrl).flowOn(Dispatchers.IO)
                    .collect { response ->
                        when (response) {
                            is DomainResponse.Success -> {
                                // The fetched list replaces every cached code, including ones
                                // appended after claims.
                                presaleCodes = response.response
                                _error.value = EventError.None
                                updateEvent()
                            }

                            is DomainResponse.Error -> {
                                _error.value = response.error.toEventError()
                            }
                        }
                    }
            }

        updateState()
        reloadingClaimCodesJob?.invokeOnCompletion {
            viewModelScope.launch(Dispatchers.Main) {
                updateState()
            }
        }
    }

    fun handleActionTap(index: Int) {
        // An index outside the current list is ignored.
        val action = _actions.value?.getOrNull(index) ?: return

        when (action) {
            is Link -> {
                // If the link id is missing, or the link has no url, nothing happens.
                val eventLink = event?.links?.find { it.id == action.linkId } ?: return
                _navigator.value = EventNavigation.Link(eventLink.url ?: return)
            }

            is Signup -> _error.value = EventError.Unauthorized

            is UnlockedCode -> {
                // The copied value is looked up again in presaleCodes rather than taken from the
                // action.
                val code = findPresaleCode(action.productId)?.value ?: return
                val clipboard =
                    App.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // The code serves as both the clip label and its text.
                val clip = ClipData.newPlainText(code, code)
                clipboard?.setPrimaryClip(clip)
                // Posting a new list notifies observers, who then show the popup text.
                updateAction(action) {
                    it.popupText = "Copied to clipboard"
                    it
                }
                // Hide the popup again once the debounce delay has passed
                getDebouncer(action).debounceAction {
                    // The write goes through Main so the LiveData update happens on the main
                    // thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        updateAction(action) {
                            it.popupText = null
                            it
                        }
                    }
                }
            }

            is LockedCode -> {
                // Marking the product and rebuilding turns its slot into Loading before the claim
                // starts.
                val product = findProduct(action.productId) ?: return
                productClaimsInProgress.add(product.id)
                updateEvent()
                viewModelScope.launch {
                    claimCodeUseCase(product).collect { result ->
                        when (result) {
                            is ClaimCodeUseCase.Result.Claimed -> {
                                // The appended code makes the rebuilt slot an UnlockedCode.
                                appendPresaleCode(result.presaleCode)
                                productClaimsInProgress.remove(product.id)
                                updateEvent()
                            }

                            is ClaimCodeUseCase.Result.ClaimInBrowser -> {
                                _navigator.value = EventNavigation.PresaleCodeLink(result.url)
                                productClaimsInProgress.remove(product.id)
                                updateEvent()
                            }

                            is ClaimCodeUseCase.Result.Failure -> {
                                // The rebuild comes first, so the slot returns to LockedCode
                                // before the error is shown.
                                productClaimsInProgress.remove(product.id)
                                updateEvent()
                                _error.value = result.error.toEventError()
                            }
                        }
                    }
                }
            }

            is Loading -> Unit
        }
    }

    fun onSignupClick() {
        _navigator.value = EventNavigation.Signup
    }

    private fun updateAction(
        action: EventActionUIModelInternal,
        updateBlock: (EventActionUIModelInternal) -> EventActionUIModelInternal
    ) {
        val modifiableList = _actions.value?.toMutableList() ?: return
        val actionIndex = modifiableList.indexOf(action)
        // A negative index means the action is no longer in the list, and the list is left
        // unchanged.
        if (actionIndex < 0 || actionIndex >= modifiableList.size) return
        updateBlock(action)
        // The block's return value takes the action's slot, and a fresh list is posted.
        modifiableList[actionIndex] = updateBlock(action)
        _actions.value = modifiableList
    }

    // Without an event yet, a finished load means the load failed
    private fun updateState() {
        // Before any reload job exists the state stays INITIAL_LOADING. With an event cached, an
        // active presale-code reload alone is enough to report UPDATING.
        _state.value = when {
            event == null -> { when {
                reloadingAllDataJob?.isActive == true -> State.INITIAL_LOADING
                reloadingAllDataJob == null -> State.INITIAL_LOADING
                else -> State.ERROR
            } }
            reloadingAllDataJob?.isActive == true -> State.UPDATING
            reloadingClaimCodesJob?.isActive == true -> State.UPDATING
            else -> State.LOADED
        }
    }

    private fun updateEvent() {
        // With no event, all three texts become empty strings.
        _title.value = event?.venue ?: ""
        _subtitle.value = event?.subtitle() ?: ""
        _information.value = event?.information ?: ""
        _actions.value = prepareActionsList()
    }


    /**
     * Links come first, then at most one action per available product. For each product the first
     * match wins: signed out gives Signup, a running claim gives Loading, a known code gives
     * UnlockedCode, and anything else gives LockedCode. Example: signed in, a link with url and
     * name, product A with a code, product B without one, product C unavailable. The result is
     * Link, UnlockedCode(A), LockedCode(B).
     */
    private fun prepareActionsList(): List<EventActionUIModelInternal> {
        val event = event ?: return emptyList()
        val actions = mutableListOf<EventActionUIModelInternal>()
        for (link in event.links ?: emptyArray()) {
            // The url itself is unused, but links without one get no action, so a Link tap always
            // finds a url.
            val url = link.url ?: continue
            val name = link.name ?: continue
            actions.add(Link(link.id, name))
        }
        val products = products ?: emptyList()
        val presaleCodes = presaleCodes ?: emptyList()
        for (product in products) {
            if (product.available.not()) continue
            if (credentialsStore.isSignedIn().not()) {
                actions.add(
                    Signup(
                        product.claimCodeButtonText
                    )
                )
                continue
            }

            if (productClaimsInProgress.contains(product.id)) {
                actions.add(Loading)
                continue
            }

            val presaleCode = presaleCodes.find { it.productId == product.id }
            if (presaleCode != null) {
                actions.add(
                    UnlockedCode(
                        product.id,
                        presaleCode.value,
                        product.claimedCodeButtonLabel
                    )
                )
            } else {
                actions.add(
                    LockedCode(
                        product.id,
                        product.claimCodeButtonText
                    )
                )
            }
        }
        // The result is a copy, so the posted list is not the builder.
        return actions.toList()
    }

    private fun findProduct(productId: Int): ProductWithCode? {
        return products?.find { it.id == productId }
    }

    private fun findPresaleCode(productId: Int): PresaleCode? {
        return presaleCodes?.find { it.productId == productId }
    }

    /**
     * Going through a set drops a code equal to one already cached. The set keeps the existing
     * order and adds the new code at the end.
     */
    private fun appendPresaleCode(presaleCode: PresaleCode) {
        val codes = presaleCodes ?: emptyList()
        presaleCodes = codes.toMutableSet().apply {
            add(presaleCode)
        }.toList()
    }

    /**
     * One Debouncer per action key, created on the first copy and reused for later taps on an
     * equal action.
     */
    private val copyClipboardPopupDebouncers = mutableMapOf<EventActionUIModelInternal, Debouncer>()

    private fun getDebouncer(action: EventActionUIModelInternal): Debouncer {
        return copyClipboardPopupDebouncers.getOrPut(action) {
            Debouncer(3000)
        }
    }
}
