// Stand-in for the com.novoda.merlin library, which no registry serves: connectivity callbacks for
// FenomenApplication and MainActivity. bind() registers a default-network callback with the
// ConnectivityManager (needs ACCESS_NETWORK_STATE) and forwards onAvailable/onLost to the
// registered Connectables/Disconnectables on the main thread; unbind() unregisters it.
package com.novoda.merlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class Merlin private constructor(
    context: Context,
    private val connectableCallbacks: Boolean,
    private val disconnectableCallbacks: Boolean
) {
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private val connectables = CopyOnWriteArrayList<Connectable>()
    private val disconnectables = CopyOnWriteArrayList<Disconnectable>()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun bind() {
        if (networkCallback != null) return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post { connectables.forEach { it.onConnect() } }
            }

            override fun onLost(network: Network) {
                mainHandler.post { disconnectables.forEach { it.onDisconnect() } }
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    /**
     * Unregisters the network callback and forgets the registered callbacks: MainActivity binds
     * and registers again each time it is created, so keeping them would repeat every event.
     */
    fun unbind() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        mainHandler.removeCallbacksAndMessages(null)
        connectables.clear()
        disconnectables.clear()
    }

    /** Ignored unless the builder asked for connectable callbacks. */
    fun registerConnectable(connectable: Connectable) {
        if (connectableCallbacks) connectables.add(connectable)
    }

    /** Ignored unless the builder asked for disconnectable callbacks. */
    fun registerDisconnectable(disconnectable: Disconnectable) {
        if (disconnectableCallbacks) disconnectables.add(disconnectable)
    }

    class Builder {
        private var connectableCallbacks = false
        private var disconnectableCallbacks = false

        fun withConnectableCallbacks(): Builder = apply { connectableCallbacks = true }

        fun withDisconnectableCallbacks(): Builder = apply { disconnectableCallbacks = true }

        fun build(context: Context): Merlin =
            Merlin(context, connectableCallbacks, disconnectableCallbacks)
    }
}
