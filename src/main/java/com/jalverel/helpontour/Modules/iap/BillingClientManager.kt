/*
 * Wraps one Google Play BillingClient, tracks whether it is connected, and sends purchase results
 * to weakly held listeners. The client is built and a connection is started as soon as the manager
 * is created. Callers pass work to runWhenConnected. That work runs at once when connected, or
 * waits in a queue until the current setup attempt reports success or failure. Purchase updates
 * from the client go through notifyListeners to every listener that is still alive.
 */
package com.jalverel.helpontour.Modules.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import java.lang.ref.WeakReference

class BillingClientManager constructor(private val context: Context) {
    private enum class ConnectionState { CONNECTED, DISCONNECTED, CONNECTING }

    private val client: BillingClient
    /**
     * Listeners are held weakly, so registering one does not keep it alive. References that have
     * been cleared are skipped when notifying, but they stay in the list.
     */
    private val listeners = mutableListOf<WeakReference<BillingClientManagerListener>>()
    /**
     * These callbacks wait for the outcome of the pending connection attempt. Each one is invoked
     * once, with true or false, and the list is then emptied.
     */
    private val onConnectedCompletions = mutableListOf<((Boolean) -> Unit)>()
    private var state = ConnectionState.DISCONNECTED

    init {
        // Response codes map to listeners as follows. OK with purchases goes to
        // onPurchasesUpdated. OK with null purchases, or any code not listed here, goes to
        // onError(null). ITEM_ALREADY_OWNED goes to onItemAlreadyOwned. USER_CANCELED reaches no
        // listener.
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener { result, purchases ->
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (purchases != null) {
                        notifyListeners {
                            it.onPurchasesUpdated(purchases)
                        }
                    } else {
                        notifyListeners {
                            it.onError(null)
                        }
                    }
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    notifyListeners {
                        it.onItemAlreadyOwned()
                    }
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // request canceled by user, do nothing
                }
                else -> {
                    notifyListeners {
                        it.onError(null)
                    }
                }
            }
        }.build()

        // Because connecting starts here, state is already CONNECTING once construction finishes.
        startConnection()
    }

    /**
     * A new connection starts only from DISCONNECTED. Calls made while CONNECTING just queue
     * behind the attempt already in progress instead of starting a second one.
     */
    fun runWhenConnected(success: () -> Unit, failure: () -> Unit) {
        when (state) {
            ConnectionState.CONNECTED -> {
                success()
            }
            else -> {
                onConnectedCompletions.add { connected ->
                    if (connected) {
                        success()
                    } else {
                        failure()
                    }
                }
                if (state == ConnectionState.DISCONNECTED) {
                    startConnection()
                }
            }
        }
    }

    fun getClient(): BillingClient {
        return client
    }

    fun addListener(listener: BillingClientManagerListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: BillingClientManagerListener) {
        // Listeners are matched by equality on the referent. Only the first matching reference is
        // removed, so a listener added twice is still registered once.
        val reference = listeners.firstOrNull { it.get() == listener } ?: return

        listeners.remove(reference)
    }

    private fun startConnection() {
        state = ConnectionState.CONNECTING

        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    state = ConnectionState.CONNECTED

                    // The list is copied and cleared before the callbacks run. This means a
                    // callback that calls runWhenConnected again adds to a fresh list instead of
                    // changing the one being iterated.
                    val completions = onConnectedCompletions.toList()
                    onConnectedCompletions.clear()

                    completions.forEach {
                        it(true)
                    }
                } else {
                    state = ConnectionState.DISCONNECTED

                    val completions = onConnectedCompletions.toList()
                    onConnectedCompletions.clear()

                    completions.forEach {
                        it(false)
                    }
                }
            }

            // Only the state changes here, and nothing reconnects at this point. The next
            // runWhenConnected call sees DISCONNECTED and starts a new connection.
            override fun onBillingServiceDisconnected() {
                state = ConnectionState.DISCONNECTED
            }
        })
    }

    private fun notifyListeners(block: (BillingClientManagerListener) -> Unit) {
        listeners.forEach {
            val listener = it.get() ?: return@forEach

            block(listener)
        }
    }
}
