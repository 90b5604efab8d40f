package com.evmetor.services

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import com.evmetor.services.media_model.PlaylistItem
import kotlinx.coroutines.CoroutineScope

/**
 * Custom action and event names; sender and handler must use exactly these strings.
 */
const val ANDROID_AUTO_ACTION_SHUFFLE = "android.auto.action.shuffle"
const val ANDROID_AUTO_ACTION_REFRESH_CHILDREN = "android.auto.action.refresh.children"
const val ANDROID_AUTO_EVENT_LOGIN_REQUIRED = "action.user.login.required"
/**
 * Standard media browse extras keys read by the connected client.
 */
const val CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT"
const val CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT"
const val CONTENT_STYLE_SUPPORTED = "android.media.browse.CONTENT_STYLE_SUPPORTED"
/**
 * Values for the style hint keys: 1 requests a list layout, 2 a grid.
 */
const val CONTENT_STYLE_LIST = 1
const val CONTENT_STYLE_GRID = 2
const val ANDROID_AUTO_REFRESH_URL_KEY = "refresh_children_list_key"
/**
 * Extras key that, set to true, tells the client search is supported.
 */
const val MEDIA_SEARCH_SUPPORTED = "android.media.browse.SEARCH_SUPPORTED"
const val FENOMEN_MEDIA_ROOT_ID = "FenomenAutoRootID"

/**
 * Common members for the android auto media browsing
 * */
interface AndroidAutoImpl {

    /**
     * loads the media items of a category from the server
     * */
    suspend fun aoLoadDataFromServer(requestId: String): List<MediaItem>

    /**
     * coroutine scope for the IO work
     * */
    val aoIoScope: CoroutineScope

    /**
     * create android auto media item
     * */
    fun aoCreateMediaItem(
        mediaId: String,
        title: String,
        subtitle: String,
        description: String,
        iconUri: Uri,
        type: Int,
        extras: Bundle? = null,
    ): MediaItem

    /**
     * show an error on the android auto
     * */
    fun aoShowError(
        errorMessage: String? = null,
        extras: android.os.Bundle = bundleOf(),
        errorCode: Int = PlaybackStateCompat.ERROR_CODE_APP_ERROR,
    )

    /**
     * items of the home menu
     * */
    val aoHomeMenuList: List<MediaItem>

    /**
     * the last looked playlist items
     * */
    val aoLastLookedList: ArrayList<PlaylistItem>

    /**
     * update the last looked list
     * */
    fun aoUpdateLastLookedList(list: ArrayList<PlaylistItem>)

}
