/*
 * Shows a screen where the user types an email address and asks for a password reset through the
 * AuthViewModel. Each text change pushes the trimmed email into the view model, and the button
 * starts the request. The fragment then observes two LiveData values. The email value recolours
 * the input and enables the button, but only while the shared flag is set. The status map drives
 * the button spinner and the alert dialogs. onResume sets that flag and onPause clears it, so form
 * checking runs only while the screen is in front.
 */
package com.evmetor.ui.auth.forgot_password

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
import com.evmetor.databinding.FragmentForgotPasswordBinding
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.utils.focusAndShowKeyboard
import org.kodein.di.instance

class ForgotPasswordFragment : BaseFragment() {

    /**
     * The factory is resolved from Kodein on first access, and viewModels with no owner scopes the
     * view model to this fragment.
     */
    private val vm: AuthViewModel by lazy {
        val factory: AuthViewModel.Factory by instance()
        viewModels<AuthViewModel> { factory }.value
    }

    private var _binding: FragmentForgotPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        binding.frGeneralTitle.frGeneralTitleText.text = mActivity.resources.getString(R.string.txt_forgot_password_title)
        binding.frFpBtnContinue.letterSpacing = 0f
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the button with the progress-button library, so the showProgress and
        // hideProgress calls in the status observer can swap its label.
        bindProgressButton(binding.frFpBtnContinue)
        binding.frFpBtnContinue.setOnClickListener { vm.requestToForgetMyPassword() }
        binding.frAuthTxtInputlayoutEmailContainerForm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming means input made only of spaces, such as "  ", is sent as "", which
                // disables the button.
                s?.let { vm.addEmailInput(it.trim().toString()) }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        vm.inputEmail.observe(viewLifecycleOwner) {
            // LiveData delivers values from onStart, which runs before onResume sets the flag, so
            // those early values leave the button and the background unchanged.
            if(vm.immediatelyStartFormChecker){
                // An empty email disables the button and gives the input a red border, while any
                // single character, such as "a", enables it again.
                binding.frFpBtnContinue.isEnabled = it.isNotEmpty()
                if(binding.frFpBtnContinue.isEnabled) {
                    binding.frAuthTxtInputlayoutEmailContainerForm.setBackgroundResource(R.drawable.auth_input_style)
                } else {
                    binding.frAuthTxtInputlayoutEmailContainerForm.setBackgroundResource(R.drawable.auth_input_style_red)
                }
            } else {
                return@observe
            }
        }
        vm.status.observe(viewLifecycleOwner){
            // A missing key gives null, and msg.toString() then shows the text "null".
            val status = it["status"]
            val msg = it["message"]
            when(status) {
                Status.SUCCESS -> {
                    binding.frFpBtnContinue.hideProgress(resources.getString(R.string.txt_continue))
                    // Dismissing the success alert leaves this screen.
                    showAlertMessage(message = msg.toString()){goBackPage()}
                }

                Status.NO_NETWORK -> {
                    binding.frFpBtnContinue.hideProgress(resources.getString(R.string.txt_continue))
                    // After a failure alert closes, focus goes back to the email field so the user
                    // can correct it.
                    showAlertMessage(resources.getString(R.string.txt_error), msg.toString()){
                        binding.frAuthTxtInputlayoutEmailContainerForm.focusAndShowKeyboard()
                    }
                }

                Status.TIMEOUT -> {
                    binding.frFpBtnContinue.hideProgress(resources.getString(R.string.txt_continue))
                    showAlertMessage(resources.getString(R.string.txt_error), msg.toString()){
                        binding.frAuthTxtInputlayoutEmailContainerForm.focusAndShowKeyboard()
                    }
                }

                Status.LOADING -> {
                    // Replaces the label with a black spinner, and every status handled below
                    // restores the continue label.
                    binding.frFpBtnContinue.showProgress {progressColor = Color.BLACK }
                }

                Status.API_ERROR -> {
                    binding.frFpBtnContinue.hideProgress(resources.getString(R.string.txt_continue))
                    showAlertMessage(resources.getString(R.string.txt_error), msg.toString()){
                        binding.frAuthTxtInputlayoutEmailContainerForm.focusAndShowKeyboard()
                    }
                }

                else -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        vm.immediatelyStartFormChecker = false
    }

    override fun onResume() {
        super.onResume()
        vm.immediatelyStartFormChecker = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold views that have already been
        // destroyed.
        _binding = null
    }
}
