// Stand-in for the com.novoda.merlin library, which no registry serves: the callback Merlin calls
// when the device gets a network. A fun interface, because the app registers it as a lambda.
package com.novoda.merlin

fun interface Connectable {
    fun onConnect()
}
