/*
 * Displays alarm entities as rows, each showing the channel name, time, repeat text and an on/off
 * switch. Flipping the switch reports the alarm and its new status (1 or 0) through
 * AlarmListCallback. The adapter reads from the list passed in, and removeItem changes that same
 * list.
 */
package com.evmetor.ui.alarm.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmetor.R
import com.evmetor.base.BaseAdapter
import com.evmetor.base.BaseViewHolder
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.databinding.ItemRowAlarmListBinding

class AlarmListAdapter(
    private val alarmList: ArrayList<AlarmEntity>,
    callBack: AlarmListCallback,
    mContext: Context
) : BaseAdapter(mContext) {

    private val mCallback = callBack

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRowAlarmListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlarmListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AlarmListViewHolder).bindItem(position)
    }

    private inner class AlarmListViewHolder(val binding:ItemRowAlarmListBinding) : BaseViewHolder(binding.root) {
        override fun bindItem(pos: Int) {
            val mItem = alarmList[pos]
            // Puts the bound entity on the row view's tag, so anyone holding the view can read its
            // alarm.
            binding.root.tag = mItem

            binding.itemRowAlarmChannelName.text = mItem.channelName
            binding.itemRowAlarmTime.text = mItem.alarmTime
            // Only a hasRepeat of 0 shows the fixed formatted repeat text. Any other value shows
            // repeatDays as stored.
            if(mItem.hasRepeat == 0)
                binding.itemRowAlarmRepeatStatus.text = mActivityContext.resources.getString(R.string.txt_alarm_list_item_row_format_text).format(mActivityContext.resources.getString(R.string.txt_alarm_repeat_day_value))
            else
                binding.itemRowAlarmRepeatStatus.text = mItem.repeatDays

            // Detach the previous item's listener so setting the state does not report it
            binding.itemRowSwitchAlarmStatus.setOnCheckedChangeListener(null)
            // Only a status of 1 turns the switch on. Any other value shows it off.
            binding.itemRowSwitchAlarmStatus.isChecked = mItem.status == 1

            // The listener captures this row's entity rather than its position, so a later removal
            // that shifts positions still reports the right alarm.
            binding.itemRowSwitchAlarmStatus.setOnCheckedChangeListener { _, isChecked ->
                mCallback.itemOnCheckedListener(mItem, if (isChecked) 1 else 0)
            }
        }
    }

    override fun getItemCount(): Int {
        return alarmList.size
    }

    /**
     * The position must be within the list, or removeAt throws IndexOutOfBoundsException. Only the
     * removed row is notified, and the rows after it shift up.
     */
    fun removeItem(position: Int){
        alarmList.removeAt(position)
        notifyItemRemoved(position)
    }

    interface AlarmListCallback{
        fun itemOnCheckedListener(alarmItem: AlarmEntity, status: Int)
    }
}
