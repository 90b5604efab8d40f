// Stand-in for the com.novoda.merlin library, which no registry serves: the callback Merlin calls
// when the device loses its network. A fun interface, because the app registers it as a lambda.
package com.novoda.merlin

fun interface Disconnectable {
    fun onDisconnect()
}
