/*
 * Shows a podcast owner header followed by one row per audiocast item. Adapter position 0 is the
 * header, and position p from 1 upward maps to list index p - 1 through getItemPosition, so the
 * row count is list.size + 1. The row whose ID equals playingID is highlighted, and
 * changePlayingID rebinds every row. A header share tap reports the owner, and an item tap reports
 * the item with its list index.
 */
package com.evmetor.ui.audiocast

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmetor.R
import com.evmetor.base.BaseAdapter
import com.evmetor.base.BaseViewHolder
import com.evmetor.data.network.response.audiocast.ModuleItemsForAudiocast
import com.evmetor.data.network.response.audiocast.Owner
import com.evmetor.data.network.response.base.Pager
import com.evmetor.databinding.ItemRowAudiocastHeaderBinding
import com.evmetor.databinding.ItemRowAudiocastViewBinding
import com.evmetor.utils.toColor

class AudioCastViewAdapter(
    private val mContext: Context,
    private val list: ArrayList<ModuleItemsForAudiocast>,
    private val owner: Owner,
    private val pager: Pager?,
    private val callbackListener: AudioCastViewAdapterCallbacks
): BaseAdapter(mContext) {

    private val headerType = 1
    private val itemType = 2
    private val adapterCallback = callbackListener
    /**
     * This is -1 until changePlayingID is called, so no row is highlighted unless an item's ID is
     * -1.
     */
    private var playingID = -1
    fun changePlayingID(par: Int){
        playingID = par
        // Rebinding every row clears the highlight on the old playing row and sets it on the new
        // one.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than headerType gets an item holder.
        return if(viewType == headerType){
            val headerBinding = ItemRowAudiocastHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AudioCastHeaderViewHolder(headerBinding)
        } else{
            val itemBinding = ItemRowAudiocastViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AudiocastItemViewHolder(itemBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder.itemViewType == headerType){
            (holder as AudioCastHeaderViewHolder).bindItem(position)
        } else{
            (holder as AudiocastItemViewHolder).bindItem(position)
        }
    }

    private inner class AudiocastItemViewHolder(val itemBinding: ItemRowAudiocastViewBinding): BaseViewHolder(itemBinding.root){
        override fun bindItem(pos: Int) {
            // For example, adapter position 3 reads list index 2.
            val audiocast = list[getItemPosition(pos)]
            // Both branches set the colour, so a recycled holder never keeps another row's
            // highlight.
            if(playingID == audiocast.ID){
                itemBinding.itemRowAudiocastViewName.setTextColor(R.color.colorPrimaryDark.toColor(mActivityContext))
                itemBinding.itemRowAudiocastViewDate.setTextColor(R.color.colorPrimaryDark.toColor(mActivityContext))
            }else{
                itemBinding.itemRowAudiocastViewName.setTextColor(Color.parseColor("#666666"))
                itemBinding.itemRowAudiocastViewDate.setTextColor(Color.parseColor("#666666"))
            }
            itemBinding.itemRowAudiocastViewName.text = audiocast.name.toString()
            itemBinding.itemRowAudiocastViewDate.text = audiocast.niceDate.toString()
            itemBinding.itemRowAudiocastViewDescription.text = audiocast.description.toString()

            itemBinding.root.setOnClickListener {
                // This reports the list index, not the adapter position: the first item, at
                // position 1, reports 0.
                adapterCallback.podcastItemClicked(audiocast, getItemPosition(pos))
            }
        }
    }

    private inner class AudioCastHeaderViewHolder(val headerBinding: ItemRowAudiocastHeaderBinding):  BaseViewHolder(headerBinding.root){
        override fun bindItem(pos: Int) {
            headerBinding.itemRowAudiocastHeaderWrapperPodcastName.text = owner.name.toString()
            headerBinding.itemRowAudiocastHeaderWrapperPodcastDescription.text = owner.description.toString()

            // Uses the pager's recordCount when it is available, and otherwise list.size. For
            // example, with a null pager and 10 items the text reads "10 Podcast".
            headerBinding.itemRowAudiocastHeaderWrapperPodcastTotalCount.text = "${pager?.recordCount ?: list.size} Podcast"
            setImage(owner.image, 250, 250, headerBinding.itemRowAudiocastHeaderWrapperImageContainerIv)

            headerBinding.itemRowAudiocastHeaderWrapperPodcastBtnShare.setOnClickListener {
                adapterCallback.headerShareButtonClicked(owner)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The header exists even when the list is empty, so there is always at least one row.
        return if(position == 0) headerType
        else itemType
    }

    override fun getItemCount(): Int {
        // For example, 5 items give 6 rows.
        return list.size + 1
    }

    interface AudioCastViewAdapterCallbacks{
        fun headerShareButtonClicked(owner: Owner)
        fun podcastItemClicked(podcastItem: ModuleItemsForAudiocast, pos: Int)
    }

    /**
     * Position 0 gives -1, so only item rows should call this.
     */
    fun getItemPosition(position: Int): Int{ return position - 1}

}
