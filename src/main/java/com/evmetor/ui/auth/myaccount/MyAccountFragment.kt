/*
 * Shows the signed-in user's profile as an editable form (name, birthdate, newsletter choice,
 * country and region) and lets the user update it, change the password or log out. A payload
 * passed through newInstance is pushed into the fragment-scoped AuthViewModel once in
 * onCreateView; after that, the session LiveData fills the form in onViewCreated. Each edit is
 * written into the view model's input fields, and the Update button calls
 * requestToUpdateUserProfileInformations with no arguments. The update response map switches the
 * button between a disabled progress state and its normal state. Picking a country rebuilds the
 * region spinner through setRegionAdapter and prepareRegionAdapter, which keep inputCountryID and
 * inputRegionID matched to the spinners.
 */
package com.evmetor.ui.auth.myaccount

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.auth.Session
import com.evmetor.data.network.response.auth.login.UserResponse
import com.evmetor.data.network.response.auth.register.Country
import com.evmetor.databinding.FragmentMyAccountBinding
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.ui.auth.change_password.ChangeMyPasswordFragment
import com.evmetor.ui.auth.register.RegisterFragment
import com.evmetor.utils.FRAGMENT_LOGIN_REGISTER_GROUP
import com.evmetor.utils.createFragment
import com.evmetor.utils.createLink
import com.evmetor.utils.hide
import com.evmetor.utils.show
import com.evmetor.utils.toPx
import org.kodein.di.instance

class MyAccountFragment : BaseFragment() {
    private var _binding: FragmentMyAccountBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Resolved lazily on first use, after the fragment is attached; viewModels scopes the
     * AuthViewModel to this fragment and builds it with the Kodein-provided factory.
     */
    private val vm by lazy { val factory: AuthViewModel.Factory by instance<AuthViewModel.Factory>(); viewModels<AuthViewModel> {factory}.value }
    companion object{
        /**
         * The payload is stored under the key "args", the same key onCreateView reads back.
         */
        fun newInstance(payload: UserResponse) : MyAccountFragment{
            val args = Bundle()
            args.putParcelable("args", payload)
            val fragment = MyAccountFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyAccountBinding.inflate(inflater,container,false)
        arguments?.let { arg ->
            arg.getParcelable<UserResponse>("args")?.let { payload ->
                payload.data?.let { vm.setUserSessionData(it) }
                // The arguments are emptied once they are read, so the payload is applied only
                // once. Without this, a view recreated from the back stack would push the original
                // payload over newer session data.
                arg.clear()
            }
        }
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every non-null session emission refills the whole form and re-registers its listeners;
        // null emissions are ignored.
        vm.getUserSessionObservableData().observe(viewLifecycleOwner) { data: Session? ->
            if (data==null){return@observe}else{

                // Null fields become empty strings, so the form and the view model inputs never
                // hold null for these two values.
                val birthdate = data.birthdate ?: ""
                val fullName = data.fullName ?: ""
                // On an empty field, the name input is set to "" and the empty-name hint is shown;
                // otherwise the text is stored trimmed, so "  Ali " becomes "Ali".
                binding.frAuthTxtInputlayoutUsernameForm.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        if (s == null || s.isEmpty()){
                            vm.inputUserFullName = ""
                            binding.frAuthTxtInputlayoutUsernameForm.hint = mActivity.resources.getString(R.string.txt_empty_username)
                        }else{ vm.inputUserFullName = s.trim().toString() }
                    }
                })
                // setText fires the watcher registered just above; an empty saved name only shows
                // the hint.
                if (fullName != ""){
                    binding.frAuthTxtInputlayoutUsernameForm.setText(fullName)
                } else
                    binding.frAuthTxtInputlayoutUsernameForm.hint = mActivity.resources.getString(R.string.txt_empty_username)
                binding.frAuthBirthdateContainerForm.setText(birthdate)
                // The subscription row is shown or hidden only when the config is loaded. If
                // config is null, its visibility is left as the layout set it.
                appConfig.config?.let { config ->
                    if (config.subscriptionEnabled){
                        binding.frMyAccountUserTypeText.setText(data.subscriptionInfo?.packageDetail?.packageName)
                        binding.frMyAccountUserType.show()
                        binding.frMyAccountUserType.setOnClickListener {
                            val title = mActivity.resources.getString(R.string.txt_user_type_title)
                            val description = mActivity.resources.getString(R.string.txt_user_type_alert_description)
                            showAlertMessage(title,description,{})
                        }
                    }else{
                        binding.frMyAccountUserType.hide()
                    }
                }
                // These inputs are seeded from the session so that an update without edits sends
                // the saved values.
                vm.inputBirthdate = birthdate
                vm.inputUserFullName = fullName
                // Any value other than "y", including null, selects the "No" option and stores
                // "n".
                if (data.isActiveNewsletter == "y"){
                    binding.frAuthNewsletterContainerRadioAgree.isChecked = true
                    vm.inputNewsletter = "y"
                }else{
                    binding.frAuthNewsletterContainerRadioAgreeNot.isChecked = true
                    vm.inputNewsletter = "n"
                }
                binding.frAuthNewsletterContainerRadioAgree.setOnClickListener {
                    vm.inputNewsletter = "y"
                }
                binding.frAuthNewsletterContainerRadioAgreeNot.setOnClickListener {
                    vm.inputNewsletter = "n"
                }
                binding.frAuthBirthdateContainerForm.setOnClickListener {
                    // The picker is built once and kept in the view model; its initial date is
                    // data.birthdate from the emission current when it was created. onDestroyView
                    // clears it.
                    if (vm.frDatePicker == null){
                        vm.frDatePicker = RegisterFragment.DatePickerFragment(mActivity,binding.frAuthBirthdateContainerForm,data.birthdate, onDateSelected = {
                            vm.inputBirthdate = it
                        })
                    }
                    vm.frDatePicker?.let { datePicker ->
                        if (!datePicker.isAdded)
                            datePicker.show(childFragmentManager,javaClass.simpleName)
                    }
                }
                appConfig.config?.countryList?.let { list->
                    // Find the positions of the user's saved country and region
                    var countryIndex = 0
                    var regionIndex = 0
                    list.forEachIndexed { key, country ->
                        val countryID = data.location?.country?.ID ?: 0
                        val regionID = data.location?.city?.ID ?: 0
                        if (country.ID == countryID){
                            countryIndex = key
                            country.list?.forEachIndexed { rKey, region ->
                                if (region.ID == regionID){
                                    regionIndex = rKey
                                }
                            }
                        }
                    }
                    vm.countryAdapter = RegisterFragment.SpinnerAdapter(list, mActivity)
                    binding.frAuthCountryContainerSpinnerCountry.setAdapter(vm.countryAdapter)
                    binding.frAuthCountryContainerSpinnerCountry.setDropdownHeight(toPx(243, mActivity))
                    binding.frAuthCountryContainerSpinnerCountry.setSelectedIndex(countryIndex)
                    binding.frAuthCountryContainerSpinnerCountry.setTextIsSelectable(true)
                    // Called with no position, so setRegionAdapter reads the country index just
                    // set on the spinner and preselects the saved region.
                    vm.countryAdapter?.let { adapter -> setRegionAdapter(adapter, selectedRegionIndex = regionIndex) }
                    // A country picked by the user resets the region to the first entry of the new
                    // country.
                    binding.frAuthCountryContainerSpinnerCountry.setOnItemSelectedListener { _, position, _, _ ->
                        vm.countryAdapter?.let { setRegionAdapter(it, position, 0) }
                    }
                }
            }
        }
        // Registers the button with the progress-button library, which the showProgress and
        // hideProgress calls below rely on.
        bindProgressButton(binding.frAuthBtnUpdate)
        // Error statuses restore the button and show the message; LOADING disables the button so
        // the update cannot be sent twice; SUCCESS restores the button and shows the message. Any
        // other status changes nothing.
        vm.userProfileUpdateResponseObservable.observe(viewLifecycleOwner){ response: HashMap<String,Any> ->
            if (response["status"] == Status.NO_NETWORK || response["status"] == Status.TIMEOUT || response["status"] == Status.API_ERROR){
                binding.frAuthBtnUpdate.isEnabled = true
                binding.frAuthBtnUpdate.hideProgress(resources.getString(R.string.txt_update))
                val title = resources.getString(R.string.txt_error)
                showAlertMessage(title,response["message"].toString(),{})
            }else if(response["status"] == Status.LOADING){
                binding.frAuthBtnUpdate.isEnabled = false
                binding.frAuthBtnUpdate.showProgress {
                    progressColor = Color.BLACK
                }
            }else if(response["status"] == Status.SUCCESS){
                binding.frAuthBtnUpdate.isEnabled = true
                binding.frAuthBtnUpdate.hideProgress(resources.getString(R.string.txt_update))
                showAlertMessage(message = response["message"].toString()) {}
            }
        }
        binding.frGeneralTitle.frGeneralTitleText.text = mActivity.resources.getString(R.string.txt_my_account)
        binding.frAuthKvkkContainerLink.setOnClickListener {
            // createLink turns the relative page path into the address opened in the web view.
            mActivity.openWebView(createLink("sayfalar/aydinlatma-metni"))
        }
        binding.frAuthBtnUpdate.setOnClickListener { vm.requestToUpdateUserProfileInformations() }
        binding.frMyAccountBtnLogout.setOnClickListener {
            showConfirmAlertMessage(
                mActivity.resources.getString(R.string.txt_logout),
                mActivity.resources.getString(R.string.txt_logout_spot),
                {
                    // Logout clears the session, resets the login-view flag to false, then leaves
                    // this page; cancelling does nothing.
                    sessionManager.destroy()
                    mainActivityViewModel.getShowLoginView().value = false
                    goBackPage()
                },
                mActivity.resources.getString(R.string.txt_yes),
                {},
                mActivity.resources.getString(R.string.txt_cancel)
            )
        }
        binding.frAuthTxtCountryInfoAlert.setOnClickListener {
            val title = mActivity.resources.getString(R.string.txt_auth_country)
            val description = mActivity.resources.getString(R.string.txt_auth_country_for_what)
            showAlertMessage(title,description,{})
        }
        binding.frAuthTxtBirthdateInfoAlert.setOnClickListener {
            val title = mActivity.resources.getString(R.string.txt_auth_birhdate)
            val description = mActivity.resources.getString(R.string.txt_auth_birhdate_for_what)
            showAlertMessage(title,description,{})
        }
        binding.frMyAccountLinkToChangeMyPassword.setOnClickListener {
            mainActivityViewModel.changeFragmentOnUI(createFragment(ChangeMyPasswordFragment()),FRAGMENT_LOGIN_REGISTER_GROUP)
        }
        binding.frMyAccountBtnLogout.setLetterSpacing(0f)
        binding.frAuthBtnUpdate.setLetterSpacing(0f)
    }
    /**
     * A null position means the country spinner's current selection is used. inputCountryID
     * becomes 0 when the country has no ID, and a country with no region list gets an empty region
     * adapter.
     */
    private fun setRegionAdapter(countryAdapterNonNull: RegisterFragment.SpinnerAdapter, position: Int? = null, selectedRegionIndex: Int){
        val countryData = countryAdapterNonNull[position?: binding.frAuthCountryContainerSpinnerCountry.selectedIndex]
        vm.inputCountryID = countryData.ID ?: 0
        val regionList = countryData.list
        if (regionList != null) prepareRegionAdapter(regionList, selectedRegionIndex) else prepareRegionAdapter(listOf(), 0)
    }
    private fun prepareRegionAdapter(regionList: List<Country>, selectedRegionIndex: Int){
        // A new region adapter replaces the previous one on every country change, and its listener
        // below looks up vm.regionAdapter, so it always reads the current list.
        vm.regionAdapter = RegisterFragment.SpinnerAdapter(regionList, mActivity)
        binding.frAuthCountryContainerSpinnerRegion.setAdapter(vm.regionAdapter)
        binding.frAuthCountryContainerSpinnerRegion.setDropdownHeight(toPx(180, mActivity))
        // When regions exist, inputRegionID is read from the spinner after the index is set, so it
        // matches the shown item. An empty list hides the spinner and sends region 0.
        if (regionList.isNotEmpty()){
            binding.frAuthCountryContainerSpinnerRegion.show()
            binding.frAuthCountryContainerSpinnerRegion.setSelectedIndex(selectedRegionIndex)
            vm.regionAdapter?.let { adapter ->
                vm.inputRegionID = adapter[binding.frAuthCountryContainerSpinnerRegion.selectedIndex].ID ?: 0
            }
            binding.frAuthCountryContainerSpinnerRegion.setOnItemSelectedListener { _, position, _, _ ->
                vm.regionAdapter?.let { adapter -> vm.inputRegionID = adapter[position].ID ?: 0}
            }
        }else{
            vm.inputRegionID = 0
            binding.frAuthCountryContainerSpinnerRegion.hide()
        }
    }
    override fun onResume() {
        super.onResume()
        // The form checker flag is true only while the fragment is resumed; onPause turns it off
        // again.
        vm.immediatelyStartFormChecker = true
    }
    override fun onPause() {
        super.onPause()
        vm.immediatelyStartFormChecker = false
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, and the picker that writes into it, so views are not held after they
        // are destroyed.
        _binding = null
        vm.frDatePicker = null
    }
}
