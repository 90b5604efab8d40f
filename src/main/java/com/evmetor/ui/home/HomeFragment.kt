/*
 * Runs the radio home screen: a looping channel carousel whose centred item sets the artwork,
 * titles, background colour, play/stop icon and a stored "siteID". Channel data comes from the
 * main activity view model's radios list. It is shown through an infinite-scroll wrapper, so
 * carousel positions are mapped back to real list indexes before each lookup. Playback is
 * requested by posting media action states on the event bus, and button icons follow sticky
 * UI-state events and the playing-ID LiveData. An ad WebView is POSTed into a container over the
 * artwork and kept in the fragment's view model across pause so it can be re-attached. Each
 * settled scroll also rebuilds the shared menu and root fragment factories for the chosen site ID.
 */
package com.evmetor.ui.home

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.fragment.app.viewModels
import com.evmetor.R
import com.evmetor.base.BaseActivity
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.response.feed.MenuItem
import com.evmetor.data.network.response.feed.deepCopy
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.data.network.toRadios
import com.evmetor.databinding.FragmentHomeBinding
import com.evmetor.services.MediaActions
import com.evmetor.services.PlayerType
import com.evmetor.services.REFRESH_PLAYLIST_URL_KEY
import com.evmetor.services.addItemsToPlaylist
import com.evmetor.services.eventbus.EBInternetConnection
import com.evmetor.services.eventbus.EBMediaActionState
import com.evmetor.services.eventbus.EBMediaUIState
import com.evmetor.services.media_model.PlaylistItem
import com.evmetor.services.postMediaActionState
import com.evmetor.services.prepareChannelItem
import com.evmetor.ui.router.RouterController
import com.evmetor.utils.createFragment
import com.evmetor.utils.debug
import com.evmetor.utils.hide
import com.evmetor.utils.isInternetAvailable
import com.evmetor.utils.openLinkFromExternal
import com.evmetor.utils.openSystemShare
import com.evmetor.utils.RADYO_FENOMEN_TURK_CHANNEL_ID
import com.evmetor.utils.show
import com.evmetor.utils.toPx
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.instance

/**
 * Acts as both the adapter's click listener and the carousel's scroll-state listener, so it is
 * passed to the adapter and registered on the carousel.
 */
class HomeFragment : BaseFragment(),
    HomeFragmentRadiosListAdapter.RadioClickListener,
    DiscreteScrollView.ScrollStateChangeListener<HomeFragmentRadiosListAdapter.RadiosListViewHolder> {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; after `_binding` is nulled this getter
     * throws, which is why the delayed scroll below goes through `_binding` instead.
     */
    private val binding get() = _binding!!

    /**
     * Resolved on first use and then fixed: the adapter is built from this same list object, so
     * later data must refill it rather than replace it.
     */
    private val mList by lazy { mainActivityViewModel.getRadiosList() }
    private val mAdapter by lazy { HomeFragmentRadiosListAdapter(mActivity, mList, this) }
    /**
     * The wrapper reports virtual positions around the real list; any position from a carousel
     * callback needs getRealPosition before it can index mAdapter.
     */
    private val adapterWrapper by lazy { InfiniteScrollAdapter.wrap(mAdapter) }

    /**
     * Example: 1080 px wide at density 3.0 is 360 dp, minus 65 gives 295, and that value is passed
     * to toPx with the activity.
     */
    private val deviceWidth: Int by lazy {
        toPx(
            (mActivity.resources.displayMetrics.widthPixels / mActivity.resources.displayMetrics.density - 65).toInt(),
            mActivity
        )
    }

    private val currentPosition: Int
        get() {
            // Real index into mList of the centred item, not the wrapper's virtual position.
            return adapterWrapper.realCurrentPosition
        }
    private val isPaidMember: Boolean
        get() {
            // True only when config exists with subscriptionEnabled true and the session reports
            // both paid membership and login; paid members never get a new or re-attached ad.
            return if (appConfig.config?.subscriptionEnabled == true && sessionManager.isPaidMember() && sessionManager.isLogin()) true else false
        }


    /**
     * Serves both as the POST target of the ad WebView and as the reference scheme and host
     * checked by isAdvertisementPage.
     */
    private val advertisementUrl = "https://www.station-one.example/ads/"

    private val factory: HomeViewModel.Factory by instance()
    /**
     * Scoped to the fragment, so flags such as firstLoad and isAdShownBefore and the kept WebView
     * outlive each destroyed view.
     */
    private val vm: HomeViewModel by viewModels { factory }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        // Reversed in onDestroyView, so the "inside pages" UI mode is off only while this view
        // exists.
        mainActivityViewModel.updateUIToInsidePages(false)
        // Must follow inflation because it writes the binding's layout params; the ad WebViews
        // later copy these sizes.
        calculateImageSafeHeight()


        return binding.root
    }

    /**
     * Makes the artwork square: a 360 dp wide screen gives 320 dp, converted by toPx and used as
     * both width and height of the image and its frame.
     */
    private fun calculateImageSafeHeight() {
        val artworkWidthDp =
            (mActivity.resources.displayMetrics.widthPixels / mActivity.resources.displayMetrics.density - 40).toInt()
        binding.frPlayingSongImageIv.layoutParams.width = toPx(artworkWidthDp, mActivity)
        binding.frPlayingSongImageIv.layoutParams.height =
            binding.frPlayingSongImageIv.layoutParams.width
        binding.frPlayingSongImage.layoutParams.width = binding.frPlayingSongImageIv.layoutParams.width
        binding.frPlayingSongImage.layoutParams.height = binding.frPlayingSongImage.layoutParams.width
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with unregister in onDestroyView, since every subscriber below touches the
        // binding.
        eventBus.register(this)

        mainActivityViewModel.getRadiosList()


        // The wrapper, not mAdapter, is installed so the carousel wraps from the last channel to
        // the first.
        binding.frVpRadiosList.adapter = adapterWrapper
        binding.frVpRadiosList.setItemTransitionTimeMillis(100)
        binding.frVpRadiosList.setSlideOnFling(false)
        binding.frVpRadiosList.addScrollStateChangeListener(this)
        // Runs when a new item becomes current: restores the alpha dimmed in onScrollStart, stores
        // its channel ID as "siteID" (20 when null) and picks the big button icon.
        binding.frVpRadiosList.addOnItemChangedListener { viewHolder, adapterPosition ->
            viewHolder?.itemView?.findViewById<RelativeLayout>(R.id.itemHomeRadiosIvContainer)?.alpha =
                1.0F
            val channelItem = prepareChannelItem(mAdapter.getItem(adapterWrapper.getRealPosition(adapterPosition)))
            localDataManager.setSharedPreferenceAsInt("siteID", channelItem.id ?: 20)
            val itemID = channelItem.id

            // Example: channel 7 playing in PLAY on a Channel player; centring 7 shows stop,
            // centring 9 shows play, and any other state or player type shows play.
            if (itemID != vm.getPlayingChannelID() || mainActivityViewModel.lastPlayerState != MediaActions.PLAY || mainActivityViewModel.lastPlayerType != PlayerType.Channel) {
                binding.frPlayingSongImageBtnPlayPause.setImageResource(R.drawable.ic_home_big_play)
            } else if (itemID == vm.getPlayingChannelID() && mainActivityViewModel.lastPlayerType == PlayerType.Channel) {
                binding.frPlayingSongImageBtnPlayPause.setImageResource(R.drawable.ic_home_big_stop)
            }

            updatePlayingNowInformations(channelItem)
        }

        // The gate read here is config autoPlayOnBoot (false without config); on first load an ad
        // is requested, otherwise a WebView kept at the last pause is re-attached for non-paid
        // users.
        val showAdsMainSection = appConfig.config?.autoPlayOnBoot ?: false
        if (vm.firstLoad && showAdsMainSection) {
            addAdvertisementView(prepareChannelItem(mAdapter.getItem(currentPosition)))
        } else if (vm.isAdShownBefore && !isPaidMember) {
            // This works because onDestroyView removed the kept WebView from its old container;
            // addView would fail on a view that still has a parent.
            vm.lastDisplayedAdWebView?.let { adWebView ->
                adWebView.layoutParams =
                    RelativeLayout.LayoutParams(
                        binding.frPlayingSongImageIv.layoutParams.width,
                        binding.frPlayingSongImageIv.layoutParams.height
                    )
                binding.frPlayingSongImageAdvertisementContainer.addView(adWebView)
                binding.frPlayingSongImageAdvertisementContainer.show()
            }
        }

        // Neighbouring items shrink down to 70% of full size while the centred one stays full
        // size.
        binding.frVpRadiosList.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build()
        )

        // Null or empty updates are ignored, so the carousel keeps its previous channels; after a
        // refill the now-playing text is refreshed for the centred item.
        vm.radiosUpdatedData.observe(viewLifecycleOwner, { updatedList ->
            if (updatedList != null && updatedList.isNotEmpty()) {
                // mList, the list the adapter was built with, is the view model's list: this
                // refills it in place, so the adapter keeps the same reference.
                mainActivityViewModel.setRadiosList(updatedList)
                updatePlayingNowInformations(prepareChannelItem(mAdapter.getItem(currentPosition)))

            }
        })

        // The share text fills the string resource with owner, artist and song; the link uses one
        // host when siteID is 40 and the other for any other value, including the default 20.
        binding.frBtnShare.setOnClickListener {
            val channel = prepareChannelItem(mAdapter.getItem(currentPosition))
            val listenRadioString = mActivity.resources.getString(R.string.txt_listen_radio_for_share_spot)
            val shareContent = String.format(listenRadioString, channel.owner, channel.artistTitle, channel.songTitle)
            val siteUrl =if (localDataManager.sharedPreference.getInt("siteID", 20) == 40)"https://www.station-two.example"else "https://www.station-one.example"
            openSystemShare(mActivity, siteUrl, shareContent)

        }
        binding.frPlayingSongImageBtnPlayPause.setOnClickListener {
            // With an audiocast playing, the button starts a new channel playlist instead of
            // toggling.
            if (mainActivityViewModel.lastPlayerType == PlayerType.Audiocast){
                play()
                return@setOnClickListener
            }
            val currentChannel = prepareChannelItem(mAdapter.getItem(currentPosition))
            // Stops only when the centred channel is the playing one and the last state is neither
            // PAUSE nor STOP; otherwise PLAY is posted with the real index of the centred item.
            if (!(mainActivityViewModel.lastPlayerState == MediaActions.PAUSE || mainActivityViewModel.lastPlayerState == MediaActions.STOP) && currentChannel.id == vm.getPlayingChannelID()) {
                postMediaActionState(MediaActions.STOP) {
                    eventBus.post(it)
                }
            } else {
                postMediaActionState(MediaActions.PLAY, currentPosition) {
                    eventBus.post(it)
                }
            }
        }

        // Only non-negative IDs on a Channel player move the carousel; getClosestPosition turns
        // the real index into the nearest virtual position so the carousel takes the shortest way.
        mainActivityViewModel.playingID.observe(viewLifecycleOwner, { channelID ->
            if (channelID != null && channelID >= 0 && mainActivityViewModel.lastPlayerType == PlayerType.Channel) {
                vm.setPlayingChannelID(channelID)
                // LiveData redelivers on start, before onResume clears isUserLeavedThePage, so on
                // return the carousel jumps without animation; while the user is on the page it
                // animates after a 100 ms delay.
                if (!vm.isUserLeavedThePage) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        // The page may have been left within those 100 ms.
                        _binding?.frVpRadiosList?.smoothScrollToPosition(
                            adapterWrapper.getClosestPosition(
                                mAdapter.getIndexOfChannelWithID(
                                    channelID
                                )
                            )
                        )
                    }, 100)
                } else {
                    binding.frVpRadiosList.scrollToPosition(
                        adapterWrapper.getClosestPosition(
                            mAdapter.getIndexOfChannelWithID(
                                channelID
                            )
                        )
                    )
                }
            }
        })
    }

    /**
     * Adds an ad only when the container is empty, config showAds is true, the user is not paid,
     * and the channel differs from the last ad's channel. Example: after an ad for channel 7 is
     * closed, PLAY on 7 adds nothing, while PLAY on 9 loads a new ad.
     */
    private fun addAdvertisementView(currentItem: PlaylistItem) {
        val showAdsMainSection = appConfig.config?.showAds ?: false
        val channelID = currentItem.id ?: -1
        debug("isPaidMember :${isPaidMember} \n addContainerCount: ${binding.frPlayingSongImageAdvertisementContainer.childCount} \n showAds:$showAdsMainSection \n vm.lastRadioIDAdsDisplayed:${vm.lastRadioIDAdsDisplayed}, channelID:$channelID", "asd")
        if (binding.frPlayingSongImageAdvertisementContainer.childCount == 0 && showAdsMainSection && vm.lastRadioIDAdsDisplayed != channelID && !isPaidMember) {
            debug("reklamı goster", "asd")

            val layoutParam = RelativeLayout.LayoutParams(binding.frPlayingSongImageIv.layoutParams.width, binding.frPlayingSongImageIv.layoutParams.height)
            val webView = WebView(mActivity)
            webView.layoutParams = layoutParam
            // Both stay hidden until onPageFinished, so a page still loading is not shown over the
            // artwork.
            webView.hide()
            binding.frPlayingSongImageAdvertisementContainer.hide()
            binding.frPlayingSongImageAdvertisementContainer.addView(webView)
            webView.settings.javaScriptEnabled = true
            val bridge = WebAppInterface(mActivity)
            // The page's scripts see this object as `window.Android`; only its
            // @JavascriptInterface methods can be called from them.
            webView.addJavascriptInterface(bridge, "Android")
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Records each page as it starts loading, so openAdvertisement checks the page
                    // currently in the WebView.
                    bridge.pageUrl = url
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    webView.show()
                    binding.frPlayingSongImageAdvertisementContainer.show()
                    debug("reklam yuklendı", "asd")
                }
            }

            // The POST body comes from the view model with the channel ID as text; a null ID
            // becomes the string "null".
            webView.postUrl(
                advertisementUrl,
                vm.getAdvertisementPost(currentItem.id.toString())
            )
            // Set when the request is sent, not when it finishes, so a repeat PLAY on the same
            // channel does not start a second load.
            vm.lastRadioIDAdsDisplayed = channelID
        }
    }

    /**
     * Matches scheme exactly and host case-insensitively, ignoring path and query: a page on the
     * same host with another path passes, while the same host over another scheme fails. A null
     * URL is rejected.
     */
    private fun isAdvertisementPage(url: String?): Boolean {
        val page = Uri.parse(url ?: return false)
        val origin = Uri.parse(advertisementUrl)
        return page.scheme == origin.scheme && page.host.equals(origin.host, ignoreCase = true)
    }

    private fun updatePlayingNowInformations(playlistItem: PlaylistItem) {
        binding.frPlayingSongContainerInnerTxtArtistTitle.text = playlistItem.artistTitle
        binding.frPlayingSongContainerInnerTxtSongTitle.text = playlistItem.songTitle
        imageProvider.setImage(playlistItem.image, 400, 400, binding.frPlayingSongImageIv)
        // Without a colour code the previous background colour stays.
        playlistItem.colorCode?.let { colorCode ->
            mainActivityViewModel.changeBackgroundColor(colorCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivityViewModel.updateUIToInsidePages(true)
        eventBus.unregister(this)
        // Detaching the ad WebView before the binding is dropped lets onViewCreated add the same
        // WebView to the next view's container.
        binding.frPlayingSongImageAdvertisementContainer.removeAllViews()
        _binding = null
    }

    /**
     * Builds a playlist from mList starting at the centred item's real index, with a refresh
     * bundle mapping REFRESH_PLAYLIST_URL_KEY to toRadios, and hands it to the activity view model
     * for the player service.
     */
    private fun play() {
        val cPosition = currentPosition
        val currentItem = prepareChannelItem(mAdapter.getItem(cPosition))

        val refreshBundle =
            bundleOf(REFRESH_PLAYLIST_URL_KEY to toRadios)
        mainActivityViewModel.setServicePlayBundle(
            addItemsToPlaylist(mList, cPosition, currentItem.id!!, refreshBundle))
    }


    /**
     * Without a thread mode this runs on the posting thread, and it only starts or stops the view
     * model's refresh.
     */
    @Subscribe
    fun internetAvailable(res: EBInternetConnection) {
        if (res.isAvailable) {
            vm.startRadioRefresh()
        } else {
            vm.stopRadioRefresh()
        }
    }

    /**
     * EventBus picks the handler by parameter type, so this and the overload below are separate
     * subscribers; each PLAY action, including this screen's own, may add an ad, with
     * addAdvertisementView deciding.
     */
    @Subscribe
    fun playerPlaybackStates(res: EBMediaActionState) {
        if (res.state == MediaActions.PLAY) {
            addAdvertisementView(prepareChannelItem(mAdapter.getItem(currentPosition)))
        }
    }

    /**
     * Being sticky, the last posted UI state arrives on registration, so the button matches
     * playback as soon as the view is created; MAIN thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun playerPlaybackStates(res: EBMediaUIState) {
        val state = res.state
        if (res.playerType == PlayerType.Channel) {
            when (state) {
                // While loading, the spinner replaces the button; every other handled state hides
                // the spinner again and shows the button with the matching icon.
                MediaActions.LOADING -> {
                    binding.frPlayingSongImageBtnPlayPause.hide()
                    binding.frPlayingSongImageBtnPlayPauseLoading.show()
                }
                MediaActions.ENDED -> {
                    binding.frPlayingSongImageBtnPlayPauseLoading.hide()
                    binding.frPlayingSongImageBtnPlayPause.setImageResource(R.drawable.ic_home_big_play)
                    binding.frPlayingSongImageBtnPlayPause.show()
                }
                MediaActions.PLAY -> {
                    binding.frPlayingSongImageBtnPlayPauseLoading.hide()
                    binding.frPlayingSongImageBtnPlayPause.setImageResource(R.drawable.ic_home_big_stop)
                    binding.frPlayingSongImageBtnPlayPause.show()
                }
                MediaActions.PAUSE, MediaActions.STOP -> {
                    binding.frPlayingSongImageBtnPlayPauseLoading.hide()
                    binding.frPlayingSongImageBtnPlayPause.setImageResource(R.drawable.ic_home_big_play)
                    binding.frPlayingSongImageBtnPlayPause.show()
                }
                else -> {}
            }
        }
    }

    /**
     * Clicks do nothing; selection comes from the item-changed listener and onScrollEnd.
     */
    override fun clickedRadio(item: ModuleItemsForChannel, adapterPosition: Int) {
    }

    override fun onScrollStart(
        currentItemHolder: HomeFragmentRadiosListAdapter.RadiosListViewHolder,
        adapterPosition: Int
    ) {
        // Dims the item being dragged; onScrollEnd and the item-changed listener set it back to
        // full opacity.
        currentItemHolder.itemView.findViewById<RelativeLayout>(R.id.itemHomeRadiosIvContainer).alpha =
            0.5F
    }

    override fun onScroll(
        scrollPosition: Float,
        currentPosition: Int,
        newPosition: Int,
        currentHolder: HomeFragmentRadiosListAdapter.RadiosListViewHolder?,
        newCurrent: HomeFragmentRadiosListAdapter.RadiosListViewHolder?
    ) {
    }


    override fun onScrollEnd(
        currentItemHolder: HomeFragmentRadiosListAdapter.RadiosListViewHolder,
        adapterPosition: Int
    ) {
        currentItemHolder.itemView.findViewById<RelativeLayout>(R.id.itemHomeRadiosIvContainer).alpha =
            1F

        val channelItem = prepareChannelItem(mAdapter.getItem(adapterWrapper.getRealPosition(adapterPosition)))
        // Working from a deep copy of the unchanged menu means each settle starts from the
        // original entries, not from entries a previous site switch already rewrote.
        val deepCopiedMenuList = mainActivityViewModel.menuUnchangedList.deepCopy()
        // Overwrites the siteID the item-changed listener stored: 40 for this channel constant, 20
        // for every other channel.
        if(channelItem.id == RADYO_FENOMEN_TURK_CHANNEL_ID){
            localDataManager.setSharedPreferenceAsInt("siteID", 40)
        }else{
            localDataManager.setSharedPreferenceAsInt("siteID", 20)
        }

        val mSiteID = localDataManager.sharedPreference.getInt("siteID", 20)

        // Site 40 takes its menu entries from the site variants and its external links from the other host
        deepCopiedMenuList.forEach { item: MenuItem ->
            if (!item.siteVariants.isNullOrEmpty()) {
                item.siteVariants?.forEach { siteVariant ->

                    siteVariant?.let {
                        // A variant overrides an entry only if its ID is 40 and the stored siteID
                        // is not 20; with several matching variants the last one wins.
                        if (siteVariant.ID == 40 && mSiteID != 20) {
                            item.apply {
                                name = siteVariant.name
                                screenName = siteVariant.screenName
                                URL = siteVariant.URL
                                trackingURL = siteVariant.trackingURL
                                baseURL = siteVariant.baseURL
                            }
                        }
                    }
                }
            } else if (item.isExternalLink) {
                // With siteID 20, baseURL is moved to this host by substring replacement; any
                // other siteID moves it to the other host.
                if(mSiteID == 20){
                    item.baseURL = item.baseURL?.replace(".station-two.example", ".station-one.example")
                }else{
                    item.baseURL = item.baseURL?.replace(".station-one.example", ".station-two.example")

                }
            }
        }

        // Cleared and refilled in place, so holders of this same list object see the new entries.
        mainActivityViewModel.menu.clear()
        mainActivityViewModel.menu.addAll(deepCopiedMenuList)


        // Slot 0 is kept; slot i is rebuilt from menu entry i − 1, so with 5 slots entries 0 to 3
        // are used and the menu must hold at least size − 1 entries.
        for (index in mainActivityViewModel.rootFragmentList.indices) {
            if (index > 0) {
                val menuItem = deepCopiedMenuList[index - 1]
                val sourceURL =
                    if (menuItem.isExternalLink) menuItem.baseURL.toString() else menuItem.serviceURL.toString()
                // Each lambda captures its own menu entry and URL now, and the fragment is only
                // created when the lambda is invoked.
                mainActivityViewModel.rootFragmentList[index] = {
                    createFragment(
                        mainActivityViewModel.createBundle(
                            sourceURL,
                            menuItem.screenName,
                            menuItem.isExternalLink
                        ),
                        RouterController()
                    )
                }
            }
        }

        // Bumps a counter so observers rebuild the menu; a null counter stays null.
        mainActivityViewModel.menuChanged.postValue(mainActivityViewModel.menuChanged.value?.plus(1))
    }

    override fun onResume() {
        super.onResume()
        // Refresh restarts only with a connection; otherwise the internet event handler starts it
        // later.
        if (isInternetAvailable(mActivity)) {
            vm.startRadioRefresh()
        }
        // Cleared after start-time LiveData redelivery, so the playing-ID observer jumps instantly
        // on return and animates afterwards.
        vm.isUserLeavedThePage = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The kept ad's bridge and page client belong to this fragment and its activity, so a new
        // fragment does not take it over.
        vm.lastDisplayedAdWebView = null
    }

    /**
     * Inner so it can reach the binding. JavaScript calls it on a WebView background thread, so
     * pageUrl, written on the UI thread, is volatile, and view work is posted to the container.
     */
    inner class WebAppInterface(private val mContext: BaseActivity) {
        @Volatile
        var pageUrl: String? = null

        @JavascriptInterface
        fun closeAdvertisement() {
            debug("closeadvertisement", "asd")
            binding.frPlayingSongImageAdvertisementContainer.post {
                binding.frPlayingSongImageAdvertisementContainer.removeAllViews()
                binding.frPlayingSongImageAdvertisementContainer.hide()
            }
        }

        @JavascriptInterface
        fun openAdvertisement(link: String) {
            // Opens the link externally only when the last started page has the ad URL's scheme
            // and host.
            if (!isAdvertisementPage(pageUrl)) return
            mContext.openLinkFromExternal(link)
        }
    }

    override fun onPause() {
        super.onPause()
        vm.stopRadioRefresh()
        vm.isUserLeavedThePage = true
        // Ending firstLoad makes the next onViewCreated re-attach the kept ad instead of
        // requesting one.
        vm.firstLoad = false
        vm.isAdShownBefore = binding.frPlayingSongImageAdvertisementContainer.childCount > 0
        if (vm.isAdShownBefore) {
            // Only addAdvertisementView and the re-attach path add children to this container, so
            // child 0 is the ad WebView kept for the next view.
            vm.lastDisplayedAdWebView =
                binding.frPlayingSongImageAdvertisementContainer[0] as WebView
        }
    }
}

const val CHARTS_MENU_ITEM_ID = 3
