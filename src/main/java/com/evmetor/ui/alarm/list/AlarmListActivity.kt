/*
 * Shows the stored alarms in a list, lets the user switch each one on or off or swipe it away, and
 * passes a radio list on to the add screen. onCreate parses a JSON radio list from the payload
 * bundle into the view model and keeps the raw string so the add button can forward it unchanged.
 * It then observes the view model's alarm list, and each non-empty emission refills the list the
 * adapter reads and attaches a new swipe helper. Confirming a swipe removes the row, the stored
 * alarm and its scheduled alarm. Toggles from the adapter update the stored status and cancel or
 * reschedule the alarm through AlarmActions.
 */
package com.evmetor.ui.alarm.list

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.R
import com.evmetor.base.BaseActivity
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.databinding.ActivityAlarmListBinding
import com.evmetor.ui.alarm.AlarmViewModel
import com.evmetor.ui.alarm.add.AlarmAddActivity
import com.evmetor.ui.alarm.list.adapter.AlarmListAdapter
import com.evmetor.utils.AlarmActions
import com.evmetor.utils.SwipeToDeleteCallback
import com.evmetor.utils.changeStatusBarColor
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toColor
import org.kodein.di.instance
import java.util.Calendar
import kotlin.collections.ArrayList

class AlarmListActivity : BaseActivity(), AlarmListAdapter.AlarmListCallback {

    private var _binding: ActivityAlarmListBinding? = null

    /**
     * Throws if read before onCreate has inflated the layout.
     */
    internal val binding: ActivityAlarmListBinding get() = _binding!!

    private val factory: AlarmViewModel.Factory by instance()
    internal val vm: AlarmViewModel by viewModels { factory }

    /**
     * The adapter holds this same list, so clearing and refilling it in the observer changes the
     * rows without building a new adapter.
     */
    private val mAlarmList = ArrayList<AlarmEntity>()

    /**
     * Stays empty when the bundle carries no radio list, and the add button then forwards an empty
     * string.
     */
    private var radioListAsJSON = ""
    // The one swipe helper on the list; each new emission of the list replaces it.
    private var swipeHelper: ItemTouchHelper? = null

    internal val mAdapter: AlarmListAdapter by lazy {
        AlarmListAdapter(mAlarmList, this, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAlarmListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On API 35 and later the app bar pads its top by the status bar height and consumes the
        // insets. Older versions let the window fit the system windows instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            _binding?.appbarlayout?.let { appBarLayout ->
                ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { view, insets ->
                    val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                    view.updatePadding(top = statusBarInsets.top)
                    WindowInsetsCompat.CONSUMED
                }
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
        // The raw JSON is kept as well as parsed, so the add screen gets exactly the text this
        // screen received.
        payloadBundle.getString("radios_list_key")?.let {
            radioListAsJSON = it
            vm.setRadiosList(Gson().fromJson(it, object : TypeToken<ArrayList<ModuleItemsForChannel>>() {}.type))
        }

        changeStatusBarColor(
            this,
            toColor(R.color.alarm_toolbar_bg, this),
            this
        )

        initActionBar()
        setViewClicks()
        vm.getAlarmList().observe(this, Observer {
            if (it == null) return@Observer
            // Only a non-empty emission refills mAlarmList and sets up the RecyclerView and the
            // swipe helper.
            if (it.isEmpty()) {
                binding.acAlarmListNotFound.show()
            } else {
                binding.acAlarmListNotFound.hide()
                mAlarmList.clear()
                mAlarmList.addAll(it)
                binding.acAlarmListRecyclerview.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(
                        this@AlarmListActivity, LinearLayoutManager.VERTICAL,
                        false
                    )
                    itemAnimator = DefaultItemAnimator()
                    adapter = mAdapter
                }
                val swipeHandler = object : SwipeToDeleteCallback(this@AlarmListActivity) {
                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                        // Each row's tag holds its AlarmEntity. The position is read at swipe
                        // time, before the dialog opens, and that index is the one removed on
                        // confirm.
                        val removed = viewHolder.itemView.tag as AlarmEntity
                        val deletedIndex = viewHolder.adapterPosition
                        alertMessage.init().cancelable(false)
                            .message(resources.getString(R.string.txt_confirm_delete_alarm))
                            .show {
                                it.negativeButton(null, resources.getString(R.string.txt_cancel)) {
                                    // Cancelling rebinds every row, so the swiped row is drawn
                                    // back in place.
                                    mAdapter.notifyDataSetChanged()
                                    alertMessage.clear()
                                }
                                it.positiveButton(null, resources.getString(R.string.txt_okey)) {
                                    // The adapter row goes first, so the itemCount check below
                                    // already counts the removal. The stored alarm is then deleted
                                    // by ID and its scheduled alarm cancelled by notification id.
                                    mAdapter.removeItem(deletedIndex)
                                    vm.removeAlarmByID(removed.ID)
                                    AlarmActions.apply { cancelAlarm(this@AlarmListActivity, removed.notificationId.toInt()) }
                                    if (mAdapter.itemCount == 0) {
                                        binding.acAlarmListNotFound.show()
                                    }
                                    alertMessage.clear()
                                }
                            }
                    }
                }
                // Detaching the earlier helper stops it from staying attached next to the new one.
                swipeHelper?.attachToRecyclerView(null)
                swipeHelper = ItemTouchHelper(swipeHandler).apply { attachToRecyclerView(binding.acAlarmListRecyclerview) }
            }
        })
    }

    private fun setViewClicks() {
        binding.apply {
            toolbarBtnBack.setOnClickListener {
                finish()
            }
            acAlarmListToolbarInnerBtnAddAlarm.setOnClickListener {
                // Uses the same key that onCreate reads, so the add screen can parse the list the
                // same way.
                openActivity(AlarmAddActivity::class.java, bundleOf("radios_list_key" to radioListAsJSON))
            }
        }
    }

    private fun initActionBar() {
        // The title and up arrow are hidden because the toolbar has its own back button, which
        // calls finish.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun itemOnCheckedListener(alarmItem: AlarmEntity, status: Int) {
        vm.updateAlarmStatus(alarmItem.ID, status)
        // A status of 0 cancels the scheduled alarm. Any other status schedules it again at the
        // stored alarmMillisecond, copied into a fresh Calendar for addAlarm.
        if (status == 0) {
            AlarmActions.apply { cancelAlarm(this@AlarmListActivity, alarmItem.notificationId.toInt()) }
        } else {
            AlarmActions.apply {
                val mCalendar = Calendar.getInstance()
                mCalendar.timeInMillis = alarmItem.alarmMillisecond
                addAlarm(this@AlarmListActivity, alarmItem, mCalendar)
            }
        }
    }
}
