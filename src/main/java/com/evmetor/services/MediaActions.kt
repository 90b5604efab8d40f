/*
 * Holds the media action states and Bundle keys shared with the media service, and turns module
 * items into PlaylistItems. Channel and audiocast items are converted by prepareChannelItem and
 * prepareAudioCastItem, and the player type is chosen from the items. The result is then either
 * packed into a Bundle by makeBundleForMediaService or handed to a callback. The post helpers and
 * getPlaylistWithExtras only wrap their arguments in event objects and pass them to a function the
 * caller supplies.
 */
package com.evmetor.services

import android.os.Bundle
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.base.Image
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.response.modules.generic.category.ModuleItems
import com.evmetor.services.eventbus.EBCompactPlayerInfo
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.services.eventbus.EBMediaUIState
import com.evmetor.services.media_model.PlaylistItem

/**
 * These states travel to listeners inside EBMediaUIState and EBMediaActionState, built by the post
 * helpers below.
 */
enum class MediaActions {
    ReleasePlayer,
    LOADING,
    PLAY,
    PAUSE,
    STOP,
    NEXT_TRACK,
    PREV_TRACK,
    SHUFFLE_MODE,
    BACKWARD_TRACK,
    FAST_FORWARD_TRACK,
    UPDATE_QUALITY,
    ENDED,
    ERROR,
    UNSELECT
}

/**
 * makeBundleForMediaService writes PLAYLIST_QUEUE_LIST_KEY, PLAYER_TYPE_KEY, PLAYING_INDEX_KEY,
 * PLAYING_ID_KEY and EXTRAS_TYPE_KEY, so any reader of that Bundle must use these same constants.
 */
const val PLAYING_INDEX_KEY = "playingIndex"
const val PLAYING_ID_KEY = "playingIDKey"
const val REFRESH_PLAYLIST_URL_KEY = "refreshPlaylistUrlKey"
const val PLAYER_STATE_KEY = "playerStateKey"
const val PLAYER_TYPE_KEY = "playerTypeKey"
const val FIRST_LOAD_SERVICE_KEY = "firstLoadServiceKey"
const val INITIALIZE_BUT_NO_PLAY_KEY = "initializeButNotPlay"
const val EXTRAS_TYPE_KEY = "extrasKey"
const val PLAYLIST_QUEUE_LIST_KEY = "playlistQueueListKey"
const val PLAYLIST_CURRENT_ITEM_KEY = "playlistCurrentItemKey"


const val NOTIFICATION_PREV_CHANNEL_ID = "powerMediaNotification"
const val NOTIFICATION_ACTIVE_CHANNEL_ID = "powerMediaNotification_1"

const val NOTIFICATION_ID = 100


/**
 * Only ModuleItemsForChannel and ModuleItemsForAudiocast items are converted, and items of any
 * other ModuleItems type are dropped. The returned list can therefore be shorter than the input.
 * playingIndex and playingId are passed through unchanged.
 */
fun <T : ModuleItems> addItemsToPlaylist(
    list : List<T>,
    playingIndex: Int,
    playingId: Int,
    extras: Bundle? = null
): Bundle {
    val returnList : ArrayList<PlaylistItem> = ArrayList<PlaylistItem>()
    // The type starts as Channel, so an empty list or a list of only channels yields Channel. A
    // single audiocast item anywhere switches it to Audiocast, so a mixed list of two channels and
    // one audiocast becomes Audiocast.
    var playerType = PlayerType.Channel
    list.forEach {
        if(it is ModuleItemsForChannel) {
            returnList.add(
                prepareChannelItem(it)
            )
        }else if(it is ModuleItemsForAudiocast) {
            playerType = PlayerType.Audiocast
            returnList.add(
                prepareAudioCastItem(it)
            )
        }
    }

    return makeBundleForMediaService(
        returnList=returnList,
        playingIndex= playingIndex,
        playerType= playerType,
        playingId= playingId,
        extras= extras
    )

}

/**
 * Same conversion and type rule as above, but hands the list and type to onPlaylist instead of
 * building a Bundle.
 */
fun <T : ModuleItems> addItemsToPlaylist(
    list : List<T>,
    onPlaylist : (ArrayList<PlaylistItem>, playerType: PlayerType) -> Unit
)  {
    val returnList : ArrayList<PlaylistItem> = ArrayList<PlaylistItem>()
    var playerType = PlayerType.Channel
    list.forEach {
        if(it is ModuleItemsForChannel) {
            returnList.add(prepareChannelItem(it))
        }else if(it is ModuleItemsForAudiocast) {
            playerType = PlayerType.Audiocast
            returnList.add(prepareAudioCastItem(it))
        }

    }

    // The callback is invoked exactly once, before this function returns, even when the list is
    // empty.
    onPlaylist(returnList, playerType)
}

/**
 * extras is nested under EXTRAS_TYPE_KEY only when it is non-null, so a reader finds no entry
 * there otherwise. PlayerType is stored as Serializable because Kotlin enums are serializable.
 */
fun makeBundleForMediaService(
    returnList: ArrayList<PlaylistItem>,
    playerType: PlayerType,
    playingIndex: Int,
    playingId: Int,
    extras: Bundle? = null
) : Bundle {
    val bundle= Bundle()
    bundle.putParcelableArrayList(PLAYLIST_QUEUE_LIST_KEY, returnList)
    bundle.putSerializable(PLAYER_TYPE_KEY, playerType)
    bundle.putInt(PLAYING_INDEX_KEY, playingIndex)
    bundle.putInt(PLAYING_ID_KEY, playingId)
    if(extras != null) {
        bundle.putBundle(EXTRAS_TYPE_KEY, extras)
    }

    return bundle
}




/**
 * Maps audiocast fields one to one, except that niceDate goes into owner and description into
 * castDesc. isRadio is not passed, so it keeps the PlaylistItem default, unlike channel items.
 */
fun prepareAudioCastItem(
    item : ModuleItemsForAudiocast
) =
    PlaylistItem(
        id = item.ID,
        artistTitle = item.artist,
        songTitle = item.name,
        owner = item.niceDate,
        image = item.image,
        media = item.media,
        favID = item.favID,
        ownerID = item.ownerID,
        baseURL = item.baseURL,
        castDesc = item.description,
    )

fun prepareChannelItem(
    channelItem : ModuleItemsForChannel
) : PlaylistItem {
    val channelName = channelItem.name.toString()
    var songTitle = ""
    var image : Image? = channelItem.image
    var artistVisibleExtra = ""
    // Without timeline entries, songTitle ends up as the channel name, owner stays empty and
    // the channel image is kept.
    var artistLine = channelName

    // The newest timeline entry supplies the currently playing song
    if(channelItem?.timeline != null && channelItem?.timeline?.isNotEmpty() == true) {
        val timelineElement = channelItem.timeline[0]
        val artistTitle = timelineElement.artistTitle.toString()
        // Once a timeline entry exists, the timeline image replaces the channel image.
        image = timelineElement.image
        songTitle = timelineElement.songTitle.toString()
        artistVisibleExtra = timelineElement.artistVisibleExtra.toString()
        artistLine = artistTitle

        // For example, artistTitle "A" with extra "feat. B" gives artistLine "A feat. B", while an
        // empty extra leaves it as "A".
        if(artistVisibleExtra.length  > 0)
            artistLine += " $artistVisibleExtra"
    }

    // Fields are shifted: the channel name goes in artistTitle, the artist line in songTitle and
    // the song name in owner.
    return PlaylistItem(
        id = channelItem.ID,
        artistTitle = channelName,
        songTitle = artistLine,
        owner = songTitle,
        image = image,
        media = channelItem.media,
        isRadio = true,
        playingSongInfo = channelItem.playingSongInfo,
        timeLine = channelItem.timeline,
        baseURL = channelItem.baseURL,
        motto = channelItem.motto,
        seoName = channelItem.URL,
        colorCode = channelItem.colorCode,
        artistTitleVisibleExtra = artistVisibleExtra
    )
}

/**
 * Builds an EBMediaUIState from the state and player type and passes it to f at once. f decides
 * where the event goes.
 */
fun postUIPlaybackState(
    state: MediaActions,
    playerType: PlayerType,
    f: (EBMediaUIState) -> Unit
) {
    f(
        EBMediaUIState(
            state = state,
            playerType = playerType
        )
    )
}

/**
 * playingIndex defaults to null, so states with no index can omit it. The event is handed straight
 * to f.
 */
fun postMediaActionState(
    state: MediaActions,
    playingIndex: Int? = null,
    f: (EBMediaActionState) -> Unit
) {
    f(
        EBMediaActionState(
            state = state,
            playingIndex = playingIndex
        )
    )
}

fun getPlaylistWithExtras(
    list : ArrayList<PlaylistItem>,
    playingIndex : Int,
    playerType : PlayerType,
    f: (EBCompactPlayerInfo) -> Unit
) {
    // currentPlaylistItem is the element at playingIndex. first() throws NoSuchElementException when
    // playingIndex is outside the list, including an empty list, so callers must pass a valid
    // index.
    f(
        EBCompactPlayerInfo(
            allPlaylistQueue = list,
            currentPlaylistItem = list.filterIndexed { index, item ->
                index == playingIndex
            }.first(),
            playingIndex = playingIndex,
            playerType = playerType
        )
    )
}
