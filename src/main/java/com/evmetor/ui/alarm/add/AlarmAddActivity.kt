/*
 * Screen for creating an alarm. It loads a JSON list of radio channels from the payload bundle
 * into AlarmViewModel, then lets the user set a time on a 24-hour picker and choose repeat days, a
 * radio channel, a tag and an optional snooze through dialogs. Each choice is written both to a
 * label and to the view model. The add button sends the picker time to vm.addAlarmToDB, and the
 * observer on addedAlarmObservableStatus either schedules the saved alarm and closes the screen,
 * or shows the error message. Every dialog goes through alertMessage, which is init()ed before it
 * is shown and clear()ed when a button is pressed.
 */
package com.evmetor.ui.alarm.add

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.materialdialogs.utils.MDUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.R
import com.evmetor.base.BaseActivity
import com.evmetor.data.db.entity.AlarmEntity
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.modules.custom.channels.ModuleItemsForChannel
import com.evmetor.databinding.ActivityAlarmAddBinding
import com.evmetor.ui.alarm.AlarmViewModel
import com.evmetor.utils.AlarmActions
import com.evmetor.utils.changeStatusBarColor
import com.evmetor.utils.deleteLastChar
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toColor
import org.kodein.di.instance
import java.util.ArrayList
import java.util.Calendar

class AlarmAddActivity : BaseActivity() {

    private var _binding: ActivityAlarmAddBinding? = null
    /**
     * Throws if read before onCreate inflates the layout into _binding.
     */
    private val binding get() = _binding!!

    /**
     * The factory is resolved through Kodein only on first access to vm, so the view model is
     * never built before onCreate uses it.
     */
    private val vm: AlarmViewModel by lazy {
        val factory: AlarmViewModel.Factory by instance()
        viewModels<AlarmViewModel> { factory }.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAlarmAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On this API level and above, the app bar's top padding is set by hand to the status bar
        // inset. Returning CONSUMED keeps the insets from reaching child views. Older versions let
        // the decor fit the system windows instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            _binding?.appbarlayout?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                    val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                    view.setPadding(
                        view.paddingLeft,
                        systemBarsInsets.top, // Apply top padding for status bar
                        view.paddingRight,
                        view.paddingBottom
                    )
                    WindowInsetsCompat.CONSUMED
                }
            }
        }
        else {
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
        // If the key is missing, the radios list is left untouched. The TypeToken keeps the
        // generic element type, so Gson builds ModuleItemsForChannel objects rather than plain
        // maps.
        payloadBundle.getString("radios_list_key")?.let { radiosJson ->
            val typeToken = object : TypeToken<ArrayList<ModuleItemsForChannel>>() {}.type
            vm.setRadiosList(Gson().fromJson<ArrayList<ModuleItemsForChannel>>(radiosJson, typeToken))
        }

        changeStatusBarColor(this, toColor(R.color.alarm_toolbar_bg, this), this)
        initActionBar()
        setViewClicks()

        // The map carries "status" and "message". On errors, message is printed as text. On
        // SUCCESS it may hold the saved AlarmEntity. LOADING does nothing.
        vm.addedAlarmObservableStatus.observe(this) { map ->
            when (map["status"]) {
                Status.NO_NETWORK, Status.TIMEOUT, Status.API_ERROR, Status.SYSTEM_ERROR -> {
                    alertMessage.init()
                        .cancelable(false)
                        .message("${map["message"]}")
                        .show { dialog ->
                            dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                                alertMessage.clear()
                            }
                        }
                }
                Status.LOADING -> {
                }
                Status.SUCCESS -> {
                    // The alarm is scheduled only when the message really is an AlarmEntity. The
                    // confirmation dialog is shown either way.
                    if (map["message"] != null && (map["message"] is AlarmEntity)){
                        val alarm: AlarmEntity = map["message"] as AlarmEntity
                        // The time is read from the picker again here, not taken from the value
                        // passed to addAlarmToDB.
                        AlarmActions.addAlarm(this, alarm, getTimeFromPicker())
                    }
                    alertMessage.init()
                        .cancelable(false)
                        .message(resources.getString(R.string.txt_alarm_saved_title))
                        .show { dialog ->
                            dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                                alertMessage.clear()
                                // The screen closes only after the user taps OK, since the dialog
                                // cannot be cancelled.
                                finish()
                            }
                        }
                }
            }
        }


    }

    private fun setViewClicks() {
        // Seeds the text from the label's initial value, so the view model has it even if the
        // repeat dialog is never opened.
        vm.selectedRepeatDaysTxt = binding.acAlarmAddTxtRepatDaysVal.text.toString()
        binding.acAlarmAddSelectTimePicker.setIs24HourView(true)

        binding.toolbarBtnBack.setOnClickListener { finish() }
        binding.acAlarmAddRowRepatDays.setOnClickListener { openRepeatDaysDialog() }
        binding.acAlarmAddRowChooseRadio.setOnClickListener { openChooseRadioDialog() }
        binding.acAlarmAddRowAlarmTag.setOnClickListener { openTitleOfAlarmDialog() }
        binding.acAlarmAddToolbarInnerBtnAddAlarm.setOnClickListener{
            vm.addAlarmToDB(getTimeFromPicker())
        }
        // Turning the switch on opens the snooze dialog. Turning it off clears and hides the label
        // and resets snooze time and index to zero.
        binding.acAlarmAddSnoozeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                openSnoozeDialog()
            } else {
                binding.txtAlarmAddSnoozeVal.text = ""
                hide(binding.txtAlarmAddSnoozeVal)
                vm.snoozeTime = 0
                vm.snoozeIndex = 0
            }
        }

    }

    /**
     * Gives today's date with the picker's hour and minute and seconds zeroed. The current
     * milliseconds are kept. For example, at 10:15:42 with the picker on 07:30, the result is
     * today at 07:30:00, even though that time has passed.
     */
    private fun getTimeFromPicker() = (Calendar.getInstance()).apply {
        set(Calendar.HOUR_OF_DAY, binding.acAlarmAddSelectTimePicker.hour)
        set(Calendar.MINUTE, binding.acAlarmAddSelectTimePicker.minute)
        set(Calendar.SECOND, 0)
    }


    private fun openRepeatDaysDialog() {
        alertMessage.init()
            .title(resources.getString(R.string.txt_alarm_repat_day))
            .cancelable(false)
            .show { dialog ->
                dialog.listItemsMultiChoice(
                    res = R.array.txt_alarm_repeat_day_list,
                    allowEmptySelection = true,
                    initialSelection = vm.selectedRepeatDays
                ) { _, indices, items ->
                    val shortList = with(MDUtil) { this@AlarmAddActivity.getStringArray(R.array.txt_alarm_repeat_short_day_list) }
                    // Stores the chosen indices, so reopening the dialog restores the same checked
                    // items.
                    vm.selectedRepeatDays = indices.toList().toIntArray()
                    // Builds the label text from the chosen items, with the short names looked up
                    // by the same indices.
                    filterRepeatDays(items, shortList, indices)
                }
                dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                }
            }
    }

    private fun openChooseRadioDialog() {
        alertMessage.init()
            .title(resources.getString(R.string.txt_choose_radio))
            .cancelable(false)
            .show { dialog ->
                dialog.listItemsSingleChoice(
                    items = vm.getRadiosListAsStringArray(),
                    initialSelection = vm.selectedChannelIndex
                ) { _, index, text ->
                    vm.selectedChannelIndex = index
                    // Index and name are both kept. The index restores the selection when the
                    // dialog is reopened.
                    vm.selectedChannelName = text.toString()
                    binding.acAlarmAddTxtChooseRadioVal.text = text
                }
                dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                }
            }
    }
    private fun openTitleOfAlarmDialog() {
        alertMessage.init()
            .title(resources.getString(R.string.txt_alarm_title))
            .cancelable(false)
            .show { dialog ->
                dialog.input(
                    binding.acAlarmAddTxtAlarmTagVal.text.toString(),
                    allowEmpty = false
                ) { _, text ->
                    vm.alarmTag = text.toString()
                    // The dialog's allowEmpty = false rejects an empty tag. The current label text
                    // is offered as the prefill.
                    binding.acAlarmAddTxtAlarmTagVal.text = text
                }
                dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                }
                dialog.negativeButton(text = resources.getString(R.string.txt_cancel)) {
                    alertMessage.clear()
                }
            }
    }

    private fun openSnoozeDialog() {
        alertMessage.init()
            .title(resources.getString(R.string.txt_alarm_title))
            .cancelable(false)
            .show { dialog ->
                dialog.listItemsSingleChoice(
                    res = R.array.txt_alarm_snooze_list,
                    initialSelection = vm.snoozeIndex
                ) { _, index, text ->
                    val labelWords = "$text".split(" ")
                    // Snooze length is the first word of the label parsed as an integer. For
                    // example, a label "10 …" gives 10. A label whose first word is not a number
                    // makes toInt throw.
                    vm.snoozeTime = labelWords.get(0).toInt()
                    vm.snoozeText = text.toString()
                    vm.snoozeIndex = index
                    binding.txtAlarmAddSnoozeVal.text = text
                    show(binding.txtAlarmAddSnoozeVal)
                }
                dialog.positiveButton(text = resources.getString(R.string.txt_okey)) {
                    alertMessage.clear()
                }
            }
    }


    /**
     * Produces the repeat label and flags in the view model. Two items A and B give "A,B". Indices
     * 0, 2 and 4 give the short names at those positions joined by commas. deleteLastChar removes
     * the trailing comma. An empty selection restores the default text and sets hasRepeat to 0.
     */
    private fun filterRepeatDays(selectedDays: List<CharSequence>, shortList: Array<String>, indices: IntArray) {
        val selectedCount = selectedDays.size
        var daysText = ""
        if (selectedDays.isNotEmpty()) {
            // One or two days are listed in full, more than that by their short names
            if (selectedDays.size in 1..2) {
                selectedDays.forEach { daysText = "$daysText$it," }
            } else if (selectedDays.size > 2) {
                // The short-name array must line up with the full day list, index for index, or
                // the lookup goes out of range.
                indices.forEach {
                    daysText = "$daysText${shortList.get(it)},"
                }
            }
            binding.acAlarmAddTxtRepatDaysVal.text = deleteLastChar(daysText)
            vm.hasRepeat = 1
        } else {
            binding.acAlarmAddTxtRepatDaysVal.text = resources.getString(R.string.txt_alarm_repeat_day_value)
            vm.hasRepeat = 0
        }
        // repeatDaysCount is updated in both branches, so it becomes 0 when every day is cleared.
        vm.repeatDaysCount = selectedCount
        // Read back from the label, so the stored text always matches what is shown.
        vm.selectedRepeatDaysTxt = binding.acAlarmAddTxtRepatDaysVal.text.toString()
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        // The toolbar has its own back button, so the action bar's up arrow and title are hidden.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

}
