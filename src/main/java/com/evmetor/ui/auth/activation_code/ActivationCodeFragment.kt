/*
 * Shows an activation-code screen whose code fields are sized from the app config, and submits the
 * code as soon as every field is filled. onCreateView must hand the argument bundle to
 * AuthViewModel before onViewCreated reads its "message" from there. Each full entry starts a
 * request whose LiveData is observed by ActivationCodeObserver. That observer shows progress,
 * reports errors and reopens the input, or on success asks the activity to show the login view and
 * goes back.
 */
package com.evmetor.ui.auth.activation_code

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.databinding.FragmentActivationCodeBinding
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.utils.focusAndShowKeyboard
import com.evmetor.utils.hide
import com.evmetor.utils.show
import org.kodein.di.instance

@Suppress("DEPRECATION")
class ActivationCodeFragment() : BaseFragment() {

    /** The payload goes into the arguments, so that the fragment manager can build this again. */
    constructor(payload: Bundle) : this() { arguments = payload }

    private var _binding: FragmentActivationCodeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so the factory is resolved from the injector on first use in onCreateView rather than
     * at construction.
     */
    private val vm: AuthViewModel by lazy {
        val factory: AuthViewModel.Factory by instance()
        viewModels<AuthViewModel> { factory }.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActivationCodeBinding.inflate(inflater, container, false)
        // requireArguments throws if no arguments were set, for example when the no-argument
        // constructor was used alone.
        vm.activationCodePayload = requireArguments()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.frGeneralTitle.frGeneralTitleText.text =
            mActivity.resources.getString(R.string.txt_activation_code)

        // A missing "message" key yields the text "null" here.
        binding.frActivationCodeTxtSpot.text = vm.activationCodePayload["message"].toString()

        // Falls back to 6 fields when the config or its length is null.
        val activationCodeLength = appConfig.config?.activationCodeLength ?: 6
        binding.frActivationCodeTxtInputlayoutCode.setNumberOfFields(activationCodeLength)

        // Submit the code as soon as all fields are filled
        binding.frActivationCodeTxtInputlayoutCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                if (text != null) {
                    // With length 6, typing the sixth character submits, and disabling the field
                    // stops further edits until an error handler re-enables it.
                    if (activationCodeLength == text.length) {
                        // Each call returns a new LiveData; observing it with viewLifecycleOwner
                        // stops delivery once the view is destroyed.
                        vm.requestToActivationByCode(text.toString())
                            .observe(viewLifecycleOwner, ActivationCodeObserver())
                        binding.frActivationCodeTxtInputlayoutCode.isEnabled = false
                    }
                }
            }

        })

        binding.frActivationCodeTxtInputlayoutCode.focusAndShowKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    internal inner class ActivationCodeObserver:Observer<HashMap<String, Any>> {
        override fun onChanged(res: HashMap<String, Any>) {
            val message = res["message"]
            // Statuses not listed below leave the screen unchanged.
            when(res["status"]){
                Status.LOADING -> {
                    binding.progressBar.show()
                }
                Status.TIMEOUT, Status.NO_NETWORK, Status.API_ERROR -> {
                    showAlertMessage(
                        resources.getString(R.string.txt_error),
                        message.toString()
                    ){
                        // The lambda given to showAlertMessage resets the input so a new code can
                        // be typed.
                        binding.progressBar.hide()
                        binding.frActivationCodeTxtInputlayoutCode.isEnabled = true
                        // Clearing fires afterTextChanged with length 0, which does not match the
                        // field count, so no request is sent.
                        binding.frActivationCodeTxtInputlayoutCode.setText("")
                        binding.frActivationCodeTxtInputlayoutCode.focusAndShowKeyboard()
                    }
                }
                Status.SUCCESS -> {
                    binding.progressBar.hide()
                    showAlertMessage(
                        mActivity.resources.getString(R.string.txt_activation_code_finish_title),
                        mActivity.resources.getString(R.string.txt_auth_success)
                    ){
                        // Sets the activity view model flag so the login view is shown, then
                        // leaves this page.
                        mainActivityViewModel.getShowLoginView().value = true
                        goBackPage()
                    }
                }
            }
        }

    }

}
