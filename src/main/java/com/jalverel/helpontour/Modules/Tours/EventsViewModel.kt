/*
 * Loads tour events from eventsUrl and publishes them as display rows, along with a loading flag
 * and the last error message. loadEvents starts a request; on success the raw events are stored
 * and the rows rebuilt, while on failure only the error is set. The raw events are kept so
 * getEventId can map a list position back to an event id.
 */
package com.jalverel.helpontour.Modules.Tours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.EventsRequest
import com.jalverel.helpontour.API.Requests.EventsRequestInterface
import com.jalverel.helpontour.Models.Event
import java.text.SimpleDateFormat
import java.util.Locale

class EventsViewModel(
    private val eventsUrl: String,
    private val eventsRequest: EventsRequestInterface = EventsRequest()
) : ViewModel() {

    private var loadedEvents: List<Event>? = null

    val events: LiveData<Array<EventUIModel>>
        get() = _events
    private val _events = MutableLiveData<Array<EventUIModel>>()

    val networkError: LiveData<String>
        get() = _networkError
    private val _networkError = MutableLiveData<String>()

    val activityIndicator: LiveData<Boolean>
        get() = isLoading
    private val isLoading = MutableLiveData<Boolean>()

    /**
     * This block must stay after the LiveData fields, because Kotlin runs initializers in order;
     * it publishes an empty array since nothing is loaded yet, and it does not start a request.
     */
    init {
        _events.value = null
        _networkError.value = null
        isLoading.value = false

        updateEvents()
    }

    fun dismissErrorMessage() {
        _networkError.value = null
    }

    fun getEventId(position: Int) : Int {
        // Before any successful load the list is empty, so any position throws
        // IndexOutOfBoundsException.
        return (loadedEvents ?: emptyList())[position].id
    }

    fun loadEvents() {
        isLoading.value = true

        // LiveData.value may only be set on the main thread, so both callbacks must be delivered
        // there.
        eventsRequest.execute(eventsUrl, object : EventsRequestInterface.Completion {
            override fun success(events: List<Event>) {
                isLoading.value = false
                _networkError.value = null

                loadedEvents = events
                updateEvents()
            }

            // Events from an earlier success stay published.
            override fun failure(error: ApiError) {
                isLoading.value = false

                _networkError.value = error.description
            }
        })
    }

    private fun updateEvents() {

        // A null address or venue becomes an empty string.
        val converted = (loadedEvents ?: listOf()).map { event ->
            EventUIModel(
                event.address.orEmpty(),
                event.venue.orEmpty(),
                monthString(event),
                dayString(event)
            )
        }

        _events.value = converted.toTypedArray()
    }

    private fun dayString(event: Event) : String {
        // Day of month without padding, e.g. 5, in the device locale.
        val monthLabelFormat = SimpleDateFormat("d", Locale.getDefault())
        return monthLabelFormat.format(event.eventDate)
    }

    private fun monthString(event: Event) : String {
        // Short month name in the device locale, e.g. Mar in English.
        val monthLabelFormat = SimpleDateFormat("MMM", Locale.getDefault())
        return monthLabelFormat.format(event.eventDate)
    }
}
