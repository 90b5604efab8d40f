/*
 * Holds the main screen's state that outlives fragments: playback values, the radio channel list,
 * the tab index, the menu and one root fragment factory per tab. Fragments write to it through the
 * setters, many of which return the view model so calls can be chained. The activity observes the
 * LiveData fields to play media, recolour the background and switch, clear, reset or replace
 * fragments. Alarm changes go straight to the Room DAO through startAPIRequest with ioScope.
 */
package com.evmetor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evmetor.base.BaseFragment
import com.evmetor.base.BaseViewModel
import com.evmetor.data.db.AppDatabase
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.data.network.response.feed.MenuItem
import com.evmetor.data.network.response.feed.deepCopy
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.repository.SimpleRepository
import com.evmetor.services.MediaActions
import com.evmetor.services.PlayerType
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.ui.home.HomeFragment
import com.evmetor.ui.router.RouterController
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.SingleLiveEvent
import com.evmetor.utils.createFragment

/**
 * The four dependencies come from Factory; an instance is only built through it when the provider
 * has no stored one.
 */
class MainActivityViewModel(
    private val repository: SimpleRepository,
    private val postParams: PostParams,
    private val sessionManager: SessionManager,
    private val db: AppDatabase
) : BaseViewModel() {

    private var currentTabIndex: Int = 0
    var lastPlayerState: MediaActions? = null
    var lastPlayerType: PlayerType? = null

    val servicePlayBundle: MutableLiveData<Bundle> = MutableLiveData<Bundle>()
    val playingID: MutableLiveData<Int?> = MutableLiveData(null)
    /**
     * The private setter only stops the LiveData object from being replaced; outside code can
     * still set its value.
     */
    var qualityIndex: MutableLiveData<Int> = MutableLiveData(-1)
        private set
    val playlistQueue: MutableLiveData<ArrayList<PlaylistItem>> = MutableLiveData()
    private val allRadioList: ArrayList<ModuleItemsForChannel> = arrayListOf()
    private var allRadiosAsJSON: String = ""

    private val updateUIStatus: MutableLiveData<Boolean?> = MutableLiveData(null)

    /**
     * Read once at construction, so a later login or logout changes it only if someone sets its
     * value.
     */
    private val showLoginView: MutableLiveData<Boolean> = MutableLiveData(sessionManager.isLogin())

    val menu = ArrayList<MenuItem>()
    /**
     * Filled from a second deep copy, so changes made to menu items leave this list as first
     * received.
     */
    val menuUnchangedList = ArrayList<MenuItem>()
    val menuChanged = MutableLiveData(0)

    //her bir tab icin kok bir fragment olusturan fonksiyon tutulur
    val rootFragmentList: ArrayList<() -> Fragment> = arrayListOf()

    class Factory(
        private val repository: SimpleRepository,
        private val postParams: PostParams,
        private val sessionManager: SessionManager,
        private val db: AppDatabase
    ) :
        ViewModelProvider.NewInstanceFactory() {
        // Ignores modelClass and always builds a MainActivityViewModel, so the unchecked cast
        // holds only when this class is requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return (MainActivityViewModel(repository, postParams, sessionManager, db) as T)
        }
    }

    private val colorCode: MutableLiveData<String> = MutableLiveData()

    fun changeQuality() {
        // Toggles between 1 and 0; the start value -1 is not 1, so the first call gives 1, then 0,
        // then 1.
        qualityIndex.value = if (qualityIndex.value == 1) 0 else 1
    }

    fun setPlayingID(trackID: Int): MainActivityViewModel {
        playingID.value = trackID
        return this
    }

    fun getPlayingID(): LiveData<Int?> {
        return playingID
    }

    fun setServicePlayBundle(par: Bundle): MainActivityViewModel {
        servicePlayBundle.value = par
        return this
    }

    fun playMusic(): LiveData<Bundle> {
        return servicePlayBundle
    }

    fun setPlaylistQueue(list: ArrayList<PlaylistItem>): MainActivityViewModel {
        playlistQueue.value = list
        return this
    }

    fun getPlaylistQueue(): LiveData<ArrayList<PlaylistItem>> {
        return playlistQueue
    }

    fun setRadiosList(list: ArrayList<ModuleItemsForChannel>): MainActivityViewModel {
        // Replaces the list, so after a second call (a refresh or a recreated screen) each channel
        // is there once.
        allRadioList.clear()
        allRadioList.addAll(list)
        return this
    }

    fun getRadiosList(): ArrayList<ModuleItemsForChannel> {
        return allRadioList
    }

    fun setRadiosListAsJSONString(list: String): MainActivityViewModel {
        allRadiosAsJSON = list
        return this
    }

    fun getRadiosListAsJSONString(): String {
        return allRadiosAsJSON
    }

    // Returns the index of the last channel with the given id, or 0 if none matches
    fun findChannelIndexWithID(id: Int): Int {
        var index = 0
        allRadioList.forEachIndexed { idx, m ->
            if (m.ID != null && id == m.ID) {
                index = idx
                // This ends only the current lambda call, not the loop, so a later match
                // overwrites index; for IDs [5, 7, 5], id 5 gives 2 and id 9 gives 0.
                return@forEachIndexed
            }
        }
        return index
    }

    fun getShowLoginView(): MutableLiveData<Boolean> {
        return showLoginView
    }

    fun getCurrentTabIndex(): Int {
        return currentTabIndex
    }

    fun setCurrentTabIndex(currentTabIndex: Int) {
        this.currentTabIndex = currentTabIndex
    }

    fun updateUIToInsidePages(par: Boolean) {

        // Skips a repeated value so observers are told only about a change; the first call always
        // posts because the start value is null.
        if (updateUIStatus.value != null && updateUIStatus.value == par)
            return

        updateUIStatus.value = par
    }

    fun getRadioListForAlarm() : ArrayList<String> {
        val list = ArrayList<String>()
        // Keeps allRadioList order, so a position picked from this list is also that channel's
        // index in allRadioList.
        for (channel in allRadioList) {
            list.add(channel.name.toString())
        }

        return list
    }

    fun getUIStatus(): LiveData<Boolean?> {
        return updateUIStatus
    }

    fun addMainMenuListAndInitRootFragmentList(list: ArrayList<MenuItem>) {
        // Both guards make repeat calls do nothing, so a recreated activity keeps the menu and
        // factories it already has.
        if (menu.isEmpty()) {
            menu.addAll(list.deepCopy())
            menuUnchangedList.addAll(list.deepCopy())
        }

        if (rootFragmentList.isEmpty()) {
            // Index 0 is always home, so menu item i is at index i + 1 and a tab index must be
            // shifted by one to find its menu item.
            rootFragmentList.add { HomeFragment().createFragment() } //ilk tab her zaman kesin bir fragment olacak
            menu.forEach { item ->
                val serviceUrl =
                    if (item.isExternalLink) item.baseURL.toString() else item.serviceURL.toString()
                // Stores a factory rather than a fragment, so each call of the lambda builds a new
                // fragment with a new bundle.
                rootFragmentList.add {
                    createBundle(
                        serviceUrl,
                        item.screenName.toString(),
                        item.isExternalLink
                    ).createFragment(RouterController())
                }
            }
        }
    }


    fun createBundle(
        serviceUrl: String,
        pageTitle: String,
        isExternalLink: Boolean
    ): Bundle {
        // The "from" key is always "navigation" for tab root pages; the other keys carry the
        // arguments as given.
        return Bundle().apply {
            putString("serviceUrl", serviceUrl)
            putString("pageTitle", pageTitle)
            putBoolean("isExternalLink", isExternalLink)
            putString("from", "navigation")
        }
    }

    var fragmentChangedOnUI: MutableLiveData<HashMap<String, Any>> = createSingleLiveEvent()
    // Single events too, so a recreated activity does not clear, reset, switch or go back again.
    var fragmentClearOnStack: MutableLiveData<String> = SingleLiveEvent()
    var fragmentReset: MutableLiveData<Boolean> = SingleLiveEvent()
    var fragmentSwitch: MutableLiveData<Int> = SingleLiveEvent()
    var fragmentCanBack: MutableLiveData<Boolean> = SingleLiveEvent()

    fun clearFragmentGroup(clearFragmentName: String) {
        fragmentClearOnStack.value = clearFragmentName
    }

    fun resetFragment(isReset: Boolean) {
        fragmentReset.value = isReset
    }

    fun switchFragmentTab(index: Int) {
        fragmentSwitch.value = index
    }

    fun canGoBack() {
        fragmentCanBack.value = true
    }

    fun updateAlarmStatus(alarmID: Int, status: Int) {
        // The DAO call is handed to startAPIRequest with ioScope, so it runs there rather than in
        // the caller's code path.
        startAPIRequest(scope = ioScope) {
            db.alarmDao().updateAlarmStatus(alarmID, status)
        }
    }

    fun updateAlarmData(
        newAlarm: AlarmEntity,
        ID: Int
    ) {
        startAPIRequest(scope = ioScope) {
            db.alarmDao().updateAlarmData(
                alarmID = ID,
                status = 1,
                alarmTime = newAlarm.alarmTime,
                notificationID = newAlarm.notificationId,
                alarmMillisecond = newAlarm.alarmMillisecond
            )
        }
    }

    /**
     * Posts the fragment together with its back stack group name to the UI.
     */
    fun <T : BaseFragment> changeFragmentOnUI(fragment: T, addGroupName: String = "") {
        // The observer must read the same "fragment" and "addedGroupName" keys; the default empty
        // name is posted too.
        val map = hashMapOf<String, Any>("fragment" to fragment, "addedGroupName" to addGroupName)
        fragmentChangedOnUI.value = map
    }

    fun changeBackgroundColor(color: String): MainActivityViewModel {
        colorCode.value = color
        return this
    }

    fun backgroundColorStatus(): LiveData<String> {
        return colorCode
    }

    /**
     * Stays 0 until setContentHeight is called, so a reader must handle 0 if it reads before
     * layout is measured.
     */
    private var contentHeight = 0
    fun setContentHeight(height: Int) {
        contentHeight = height
    }

    fun getContentHeight(): Int {
        return contentHeight
    }
}
