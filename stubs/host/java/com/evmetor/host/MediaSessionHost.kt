/*
 * Stand-in for the device's media session service, of which Robolectric has only an inert proxy:
 * as on a device, what a controller sends to a session (its transport controls, sendCommand) is
 * delivered to that session's callback. Registered as a shadow in robolectric.properties.
 */
package com.evmetor.host

import android.content.Context
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionManager
import android.media.session.MediaSessionManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

@Implements(MediaSessionManager::class)
class MediaSessionHost : ShadowMediaSessionManager() {

    @Implementation
    override fun __constructor__(context: Context) {
        super.__constructor__(context)
        ReflectionHelpers.setField(
            ReflectionHelpers.getField<MediaSessionManager>(this, "realMediaSessionManager"), "mService",
            ReflectionHelpers.createDelegatingProxy(ISessionManager::class.java, SessionManager())
        )
    }

    class SessionManager {
        fun createSession(packageName: String, cb: ISessionCallback, tag: String?, info: Bundle?, userId: Int): ISession =
            ReflectionHelpers.createDelegatingProxy(ISession::class.java, Session(cb))
    }

    /** A controller command X(packageName, args) reaches the callback as onX(packageName, pid, uid, args). */
    class Session(cb: ISessionCallback) {
        private val binder = Binder()
        private val controller = Proxy.newProxyInstance(
            ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java)
        ) { proxy, method, args ->
            val name = "on" + method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            val target = cb.javaClass.methods.firstOrNull { it.name == name && it.parameterCount == (args?.size ?: 0) + 2 }
            if (target != null && args != null) target.invoke(cb, args[0], Process.myPid(), Process.myUid(), *args.copyOfRange(1, args.size))
            when (method.name) {
                "asBinder" -> binder
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "host session controller"
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    java.lang.Long.TYPE -> 0L
                    Integer.TYPE -> 0
                    else -> null
                }
            }
        } as ISessionController

        fun getController(): ISessionController = controller

        /** Takes the queue's items and keeps none of them. */
        fun getBinderForSetQueue(): IBinder = Binder()
    }
}
