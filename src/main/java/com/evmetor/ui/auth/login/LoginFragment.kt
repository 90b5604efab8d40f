/*
 * Login screen that sends the trimmed email and password to an AuthViewModel and reacts to its
 * status stream. Click handlers are wired in onCreateView, while the progress button, text
 * watchers and LiveData observers are set up in onViewCreated against viewLifecycleOwner, so they
 * stop when the view is destroyed. Form feedback (login button enabled state and red field
 * borders) runs only while immediatelyStartFormChecker is true, which onResume sets and onPause
 * clears. A successful login either shows an alert and goes back, or replaces the login/register
 * group with an activation-code screen that carries the returned token.
 */
package com.evmetor.ui.auth.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.auth.Session
import com.evmetor.databinding.FragmentLoginBinding
import com.evmetor.ui.auth.AuthViewModel
import com.evmetor.ui.auth.activation_code.ActivationCodeFragment
import com.evmetor.ui.auth.forgot_password.ForgotPasswordFragment
import com.evmetor.ui.auth.register.RegisterFragment
import com.evmetor.utils.FRAGMENT_LOGIN_REGISTER_GROUP
import com.evmetor.utils.createFragment
import com.evmetor.utils.focusAndShowKeyboard
import org.kodein.di.instance

class LoginFragment : BaseFragment() {
    /**
     * This is the property that will hold the View Binding [FragmentLoginBinding],
     * which will inflate the Layout [R.layout.fragment_login.xml]
     */
    private var _binding: FragmentLoginBinding? = null

    /** This is the property to avoid null safety when use viewBinding */
    private val binding get() =  _binding!!

    /** The [AuthViewModel], created on first use through the injected [AuthViewModel.Factory] */
    private val vm: AuthViewModel by lazy {
        // The lazy block runs on the first read of vm, which is the observe call in onViewCreated,
        // so the Kodein lookup and ViewModel creation happen there.
        val factory: AuthViewModel.Factory by instance()
        // The viewModels delegate scopes the ViewModel to this fragment, so the typed input and
        // status survive a configuration change.
        val viewModel: AuthViewModel by viewModels { factory }
        viewModel
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginBinding.inflate(inflater,container, false)

        /** Change this [LoginFragment] page title */
        binding.frGeneralTitle.run {
            frGeneralTitleText.text = mActivity.resources.getString(R.string.txt_login)
        }

        /** Switch this [LoginFragment] to [RegisterFragment] */
        binding.frBtnSwitchLoginToRegister.setOnClickListener {
            // Register is added to FRAGMENT_LOGIN_REGISTER_GROUP, while Forgot Password below is
            // opened without a group.
            mainActivityViewModel.changeFragmentOnUI(
                createFragment(RegisterFragment()),
                FRAGMENT_LOGIN_REGISTER_GROUP
            )
        }

        /** Switch this [LoginFragment] to [ForgotPasswordFragment] */
        binding.frLoginBtnForgotMyPassword.setOnClickListener {
            mainActivityViewModel.changeFragmentOnUI(
                createFragment(ForgotPasswordFragment())
            )
        }

        binding.frLoginBtnLogin.setLetterSpacing(0f)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is required before showProgress and hideProgress can be used on this button in
        // the status observer.
        bindProgressButton(binding.frLoginBtnLogin)


        binding.frAuthTxtInputlayoutEmailContainerForm.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    vm.addEmailInput(it.trim().toString())
                }
            }
        })
        binding.frAuthTxtInputlayoutPasswordContainerForm.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    vm.addPasswordInput(it.trim().toString())
                }
            }
        })

        binding.frLoginBtnLogin.setOnClickListener {
            vm.requestToLogin()
        }

        // Values emitted while the screen is not resumed are ignored, so no field is marked red
        // before the user can interact.
        vm.inputEmail.observe(viewLifecycleOwner){ input ->
            if (!vm.immediatelyStartFormChecker) return@observe

            // The button is enabled only while both fields hold text; each field shows its own.
            binding.frLoginBtnLogin.isEnabled = input.isNotEmpty() && !vm.inputPassword.value.isNullOrEmpty()
            if (input.isNotEmpty()){
                binding.frAuthTxtInputlayoutEmailContainerForm.setBackgroundResource(R.drawable.auth_input_style)
            } else {
                binding.frAuthTxtInputlayoutEmailContainerForm.setBackgroundResource(R.drawable.auth_input_style_red)
            }
        }

        vm.inputPassword.observe(viewLifecycleOwner){ input ->
            if (!vm.immediatelyStartFormChecker) return@observe

            // Mirrors the email check. With email "a" and password "", the button is disabled and
            // the password border turns red.
            binding.frLoginBtnLogin.isEnabled = input.isNotEmpty() && !vm.inputEmail.value.isNullOrEmpty()
            if (input.isNotEmpty()){
                binding.frAuthTxtInputlayoutPasswordContainerForm.setBackgroundResource(R.drawable.auth_input_style)
            } else {
                binding.frAuthTxtInputlayoutPasswordContainerForm.setBackgroundResource(R.drawable.auth_input_style_red)
            }
        }

        // The status map carries a Status under "status" and, under "message", a Session on
        // success or error text otherwise. Any status not listed below is ignored.
        vm.status.observe(viewLifecycleOwner){ pair ->
            when(pair["status"]){
                Status.SUCCESS -> {
                    val login = pair["message"] as Session

                    val memberIDToken = login.memberIDToken
                    // A null or empty token means no activation step: the alert's callback raises
                    // the login-view flag and leaves this page.
                    if (memberIDToken.isNullOrEmpty()) {
                        binding.frLoginBtnLogin.hideProgress(resources.getString(R.string.txt_login))
                        showAlertMessage(
                            message = mActivity.resources.getString(R.string.txt_auth_success)
                        ) {
                            mainActivityViewModel.getShowLoginView().value = true
                            goBackPage()
                        }
                    } else {
                        // The group is cleared before the activation screen is added to it, and
                        // the token and server message travel in its bundle.
                        mainActivityViewModel.clearFragmentGroup(
                            FRAGMENT_LOGIN_REGISTER_GROUP
                        )
                        mainActivityViewModel.changeFragmentOnUI(
                            createFragment(
                                ActivationCodeFragment(
                                    bundleOf(
                                        "message" to login.message,
                                        "memberIDToken" to memberIDToken
                                    )
                                )
                            ),
                            FRAGMENT_LOGIN_REGISTER_GROUP
                        )
                    }
                }
                Status.LOADING -> {
                    // showProgress shows a black spinner on the button, and hideProgress restores
                    // its "login" text in the success and error branches.
                    binding.frLoginBtnLogin.showProgress {
                        progressColor = Color.BLACK
                    }
                }
                // All three failure kinds share one path: stop the spinner, show the error text,
                // then return focus and the keyboard to the email field.
                Status.TIMEOUT, Status.NO_NETWORK, Status.API_ERROR -> {
                    binding.frLoginBtnLogin.hideProgress(
                        resources.getString(R.string.txt_login)
                    )
                    showAlertMessage(
                        resources.getString(R.string.txt_error),
                        pair["message"].toString(),
                    ) {
                        binding.frAuthTxtInputlayoutEmailContainerForm.focusAndShowKeyboard()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Turns on form checking only once the screen is in front, so later text changes update
        // the button and borders.
        vm.immediatelyStartFormChecker = true
    }

    override fun onPause() {
        super.onPause()

        // Stops form checking while paused, so emissions made in the background leave the button
        // and borders unchanged.
        vm.immediatelyStartFormChecker = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment can outlive its view, and binding must not be
        // used after this point.
        _binding = null
    }
}
