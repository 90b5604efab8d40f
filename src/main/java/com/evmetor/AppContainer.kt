/*
 * Builds each shared helper the first time it is asked for and returns that same instance on every
 * later call. SessionManager and AppConfig share one LocalDataManager and one Gson, and PostParams
 * uses that LocalDataManager too.
 */
package com.evmetor

import android.content.Context

import com.google.gson.Gson
import com.evmetor.utils.AppConfig
import com.evmetor.utils.LocalDataManager
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager

class AppContainer(context: Context) {
    private val localDataManager by lazy { LocalDataManager(context) }
    private val postParams by lazy { PostParams(context, localDataManager) }
    private val gson by lazy { Gson() }
    /**
     * The first call to provideSessionManager also creates localDataManager, postParams and gson,
     * because each lazy value is built when first read.
     */
    private val sessionManager by lazy { SessionManager(context, localDataManager, postParams, gson) }
    private val appConfig by lazy { AppConfig(localDataManager, gson) }

    fun provideSessionManager(): SessionManager {
        return sessionManager
    }

    fun provideGSON(): Gson {
        return gson
    }

    fun providePostParams(): PostParams {
        return postParams
    }

    fun provideLocalDataManager(): LocalDataManager {
        return localDataManager
    }

    fun provideAppConfig(): AppConfig {
        return appConfig
    }
}
