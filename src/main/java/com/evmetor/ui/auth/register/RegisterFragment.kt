/*
 * Runs the registration screen: it wires the form's fields to the shared AuthViewModel, which
 * holds every input between calls, and reacts to what the view model publishes. Text changes,
 * radio and checkbox taps, the birthdate dialog and the country and region spinners each write
 * into the view model, and the register button only calls vm.requestToRegister(). Validation
 * errors arrive through multipleErrorDialog and the request outcome through
 * registerResponseObservable. That outcome toggles the button's progress state and either shows an
 * error or replaces the login/register group with ActivationCodeFragment. Choosing a country
 * rebuilds the region spinner from that country's nested list.
 */
package com.evmetor.ui.auth.register

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.textfield.TextInputEditText
import com.jaredrummler.materialspinner.MaterialSpinnerAdapter
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.auth.register.Country
import com.evmetor.databinding.FragmentRegisterBinding
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.ui.auth.activation_code.ActivationCodeFragment
import com.evmetor.utils.FRAGMENT_LOGIN_REGISTER_GROUP
import com.evmetor.utils.createFragment
import com.evmetor.utils.createLink
import com.evmetor.utils.focusAndShowKeyboard
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toPx
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.kodein.di.instance

class RegisterFragment : BaseFragment() {

    /**
     * Resolved on first use: the factory comes from the Kodein container via instance(), and the
     * viewModels delegate uses it to build the view model.
     */
    private val vm: AuthViewModel by lazy {
        val factory: AuthViewModel.Factory by instance()
        val viewModel: AuthViewModel by viewModels { factory }
        viewModel
    }


    private var _binding: FragmentRegisterBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)

        binding.frGeneralTitle.frGeneralTitleText.text = mActivity.resources.getString(R.string.txt_register)

        binding.frBtnSwitchLoginToRegister.setOnClickListener {
            goBackPage()
        }

        binding.frAuthKvkkContainerLink.setOnClickListener {
            mActivity.openWebView(createLink("sayfalar/aydinlatma-metni"))
        }

        binding.frAuthBirthdateContainerForm.setOnClickListener {

            // The dialog is built once and kept on the view model, so later taps reuse the same
            // instance. Its callback stores the formatted date string in vm.inputBirthdate.
            if(vm.frDatePicker == null){
                vm.frDatePicker = DatePickerFragment(mActivity, binding.frAuthBirthdateContainerForm){dateText ->
                    vm.inputBirthdate = dateText
                }
            }

            vm.frDatePicker?.let {
                // Skips show() while the same dialog fragment is still added, so a fast second tap
                // does not add it again.
                if (!it.isAdded) {
                    it.show(childFragmentManager, this.javaClass.simpleName)
                }
            }

        }

        binding.frAuthTxtCountryInfoAlert.setOnClickListener {

            val txtTitle = mActivity.resources.getString(R.string.txt_auth_country)
            val txtDesc = mActivity.resources.getString(R.string.txt_auth_country_for_what)
            // The alert is informational only, so its dismiss callback does nothing.
            showAlertMessage(txtTitle, txtDesc){

            }
        }

        binding.frAuthTxtBirthdateInfoAlert.setOnClickListener {
            val txtTitle = mActivity.resources.getString(R.string.txt_auth_birhdate)
            val txtDesc = mActivity.resources.getString(R.string.txt_auth_birhdate_for_what)
            showAlertMessage(txtTitle, txtDesc){

            }
        }

        binding.frAuthNewsletterContainerRadioAgree.setOnClickListener {
            // The newsletter choice is kept as the string "y" or "n" rather than a boolean.
            vm.inputNewsletter = "y"
        }

        binding.frAuthNewsletterContainerRadioAgreeNot.setOnClickListener {
            vm.inputNewsletter = "n"
        }


        // Ticking the box stores 1 and opens the terms page each time. Unticking stores 0.
        binding.activityRegisterCheckboxTerms.setOnCheckedChangeListener{ _, isChecked ->
            vm.inputTerms = (if(isChecked){
                mActivity.openWebView(createLink("sayfalar/kullanim-sartlari-gizlilik-sozlesmesi-16196"))
                1
            } else {
                0
            })
        }

        binding.frRegisterBtnRegister.setOnClickListener {
            // Only triggers the request. Both validation feedback and the server result come back
            // through the LiveData observers set up in onViewCreated.
            vm.requestToRegister()
        }

        binding.frAuthTxtInputlayoutEmailContainerForm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    vm.addEmailInput(it.trim().toString())
                }
            }
        })

        binding.frAuthTxtInputlayoutPasswordContainerForm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    vm.addPasswordInput(it.trim().toString())
                }
            }
        })

        binding.frRegisterBtnRegister.letterSpacing = 0f

        return binding.root
    }



    /**
     * Used for both countries and regions, since both are Country items. A null name is shown as
     * "null" through toString(), and a null ID maps to item id 0.
     */
    class SpinnerAdapter(list: List<Country>, context: Context): MaterialSpinnerAdapter<Country>(context, list) {
        override fun getItemText(position: Int): String {
            return getItem(position).name.toString()
        }

        override fun getItemId(position: Int): Long {
            return getItem(position).ID?.toLong() ?: 0
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The country and region spinners are set up only when the config carries a country list.
        // Index 0 is selected before setRegionAdapter(…, null) runs, so the initial region list
        // follows the first country.
        appConfig.config?.countryList?.let {
            vm.countryAdapter = SpinnerAdapter(it, mActivity)
            binding.frAuthCountryContainerSpinnerCountry.setAdapter(vm.countryAdapter)
            binding.frAuthCountryContainerSpinnerCountry.setDropdownHeight(243.toPx(mActivity))
            binding.frAuthCountryContainerSpinnerCountry.selectedIndex = 0
            binding.frAuthCountryContainerSpinnerCountry.setTextIsSelectable(true)
            vm.countryAdapter?.let { countryAdapterNonNull ->
                setRegionAdapter(countryAdapterNonNull, null)
            }

            // Each later country pick rebuilds the region spinner for the chosen position.
            binding.frAuthCountryContainerSpinnerCountry.setOnItemSelectedListener { _, position, _, _ ->
                vm.countryAdapter?.let { countryAdapterNonNull ->
                    setRegionAdapter(countryAdapterNonNull, position)
                }
            }
        }

        // Null values are ignored. Any other value is shown as the alert body under the
        // fill-the-blanks title.
        vm.multipleErrorDialog.observe(viewLifecycleOwner){
            it?.let { error ->
                val title = mActivity.resources.getString(R.string.txt_fill_the_blanks)
                showAlertMessage(title, error){

                }
            }
        }


        // Binds the button to the progress-button library so showProgress and hideProgress can
        // swap its label for a spinner and back.
        bindProgressButton(binding.frRegisterBtnRegister)
        vm.registerResponseObservable.observe(viewLifecycleOwner){

            // The response is a map whose "status" drives the branch. For failures "message" is
            // text, and for SUCCESS it is itself a map.
            val status = it["status"]
            val message = it["message"]

            when (status) {
                // All three failure statuses restore the button label and show the message. The
                // alert's callback puts focus back on the email field.
                Status.NO_NETWORK, Status.TIMEOUT, Status.API_ERROR -> {
                    binding.frRegisterBtnRegister.hideProgress(resources.getString(R.string.txt_register))
                    val title = resources.getString(R.string.txt_error)

                     showAlertMessage(title, message.toString()){
                         binding.frAuthTxtInputlayoutEmailContainerForm.focusAndShowKeyboard()
                     }
                }
                Status.LOADING -> {
                    binding.frRegisterBtnRegister.showProgress {
                        progressColor = Color.BLACK
                    }
                }
                Status.SUCCESS -> {
                    binding.frRegisterBtnRegister.hideProgress(resources.getString(R.string.txt_register))

                    // The SUCCESS branch requires "message" to be a HashMap; any other type fails
                    // this cast.
                    val messageMap = it["message"] as HashMap<*, *>
                    val messageReg = messageMap["message"].toString()
                    val memberIDToken = if(messageMap.containsKey("memberIDToken")){
                        messageMap["memberIDToken"].toString()
                    } else {
                        ""
                    }

                    // A non-empty token leads to the activation screen, which receives the server
                    // message and token in its bundle. Without a token, the server message is
                    // shown as an error instead.
                    if(memberIDToken.isNotEmpty()){

                        // The login/register group is cleared before the activation fragment is
                        // placed into that same group.
                        mainActivityViewModel.clearFragmentGroup(FRAGMENT_LOGIN_REGISTER_GROUP)

                        mainActivityViewModel.changeFragmentOnUI(
                            ActivationCodeFragment(
                                bundleOf(Pair("message", messageReg), Pair("memberIDToken", memberIDToken))
                            ).createFragment(), FRAGMENT_LOGIN_REGISTER_GROUP)
                    } else {
                        val title = resources.getString(R.string.txt_error)
                        showAlertMessage(title, messageReg){

                        }
                    }


                }
            }
        }

    }


    /**
     * A null position falls back to the spinner's current selectedIndex, which the initial setup
     * relies on. The country ID is stored (0 when null), and a country with a null nested list
     * gets an empty region list, which hides the region spinner.
     */
    private fun setRegionAdapter(countryAdapterNonNull: SpinnerAdapter, position: Int?){
        val itemCountry = countryAdapterNonNull[ position ?: binding.frAuthCountryContainerSpinnerCountry.selectedIndex]
        vm.inputCountryID = itemCountry.ID ?: 0
        itemCountry.list?.let {
            prepareRegionAdapter(it)
        } ?: run {
            prepareRegionAdapter(emptyList())
        }
    }
    /**
     * Builds a fresh adapter each time and replaces vm.regionAdapter. An empty list hides the
     * spinner and resets inputRegionID to 0. Otherwise the first region is selected and its ID
     * stored at once, so a valid region ID exists even if the user never opens the spinner.
     */
    private fun prepareRegionAdapter(regionList: List<Country>){
        vm.regionAdapter = SpinnerAdapter(regionList, mActivity)

        binding.frAuthCountryContainerSpinnerRegion.setAdapter(vm.regionAdapter)
        binding.frAuthCountryContainerSpinnerRegion.setDropdownHeight(180.toPx(mActivity))

        if(regionList.isEmpty()){
            vm.inputRegionID = 0
            binding.frAuthCountryContainerSpinnerRegion.hide()
        } else {
            binding.frAuthCountryContainerSpinnerRegion.show()
            binding.frAuthCountryContainerSpinnerRegion.selectedIndex = 0
            vm.regionAdapter?.let {
                vm.inputRegionID = it[binding.frAuthCountryContainerSpinnerRegion.selectedIndex].ID ?: 0
            }

            binding.frAuthCountryContainerSpinnerRegion.setOnItemSelectedListener{ _, position, _, _ ->
                vm.regionAdapter?.let {
                    // The listener reads vm.regionAdapter when a selection happens, so it always
                    // resolves positions against the most recently built region list.
                    vm.inputRegionID = it[position].ID ?: 0
                }
            }
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, the picker's too, once the view is gone.
        _binding = null
        vm.frDatePicker = null
    }



    /**
     * Shows a birthdate picker limited to an age range. It writes the chosen date into the given
     * input field and passes the same string to onDateSelected. birthDateText, when present, sets
     * the initially shown date.
     */
    class DatePickerFragment(private val ctx: Context, private val input: TextInputEditText, private val birthDateText: String? = null, val onDateSelected:(date:String) -> Unit) : DialogFragment(), DatePickerDialog.OnDateSetListener {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

            // oldestAge sets the earliest selectable date (80 years back) and youngestAge the latest
            // (18 years back), so with today's date the allowed range runs from now minus 80 years
            // to now minus 18 years.
            val oldestAge = 80
            val youngestAge = 18


            // Both bounds are derived from the same instant, so the selectable range spans 62
            // years.
            val now = Date()
            val startDate = Calendar.getInstance()
            startDate.setTime(now)
            startDate.add(Calendar.YEAR, -oldestAge)
            val minDate = startDate.time.time


            val endDate = Calendar.getInstance()
            endDate.setTime(now)
            endDate.add(Calendar.YEAR, -youngestAge)

            // Without birthDateText, the dialog opens on today's date.
            val calendar = Calendar.getInstance()
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)

            // Preselect a previously chosen date given as yyyy-MM-dd
            birthDateText?.let {text ->

                val birthDateTextArr = text.split("-")
                // Only a three-part value is used. "1990-03-07" gives year 1990, month 2
                // (zero-based for DatePickerDialog) and day 7. A non-numeric part makes toInt()
                // throw.
                if(birthDateTextArr.count() == 3){
                    year = birthDateTextArr[0].toInt()
                    month = birthDateTextArr[1].toInt() - 1
                    day = birthDateTextArr[2].toInt()
                }

            }

            val picker = DatePickerDialog(ctx, R.style.birthdate_dialog_style, this, year, month, day)
            // These limits make dates outside the 18-to-80-year window unselectable in the picker.
            picker.datePicker.maxDate = endDate.time.time
            picker.datePicker.minDate = minDate


            return picker

        }
        override fun onDateSet(view: DatePicker, _year: Int, _month: Int, _day: Int) {
            var month = _month

            // Converts the picker's zero-based month to 1-based. January (0) becomes 1 and
            // December (11) becomes 12.
            if(_month == 0){
                month = 1
            } else {
                month += 1
            }

            // Month and day are zero-padded and the year is not, so year 1990, month 3, day 7
            // gives "1990-03-07". That is the same shape onCreateDialog parses.
            val s =  String.format(Locale.getDefault(), "%1\$d-%2\$s-%3\$s", _year, if(month < 10) "0$month" else "$month", if(_day >= 10) _day.toString() else "0".plus(_day.toString()))
            // The field is filled before the callback runs, so the visible text and the view
            // model's value match.
            input.setText(s)
            onDateSelected(s)
        }
    }

}
