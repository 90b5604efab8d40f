/*
 * Inflates the change-password form and feeds each field's trimmed text into AuthViewModel as the
 * user types. The update button asks the view model to change the password. Two observations drive
 * the screen: validation messages arrive as an alert, and a status map switches the button between
 * a disabled spinner and its normal label. The request ends in either a success alert that returns
 * to the previous page or an error alert.
 */
package com.evmetor.ui.auth.change_password

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.evmetor.R
import com.evmetor.base.BaseFragment
import com.evmetor.data.network.Status
import com.evmetor.databinding.FragmentChangeMyPasswordBinding
import com.evmetor.ui.auth.AuthViewModel
import org.kodein.di.instance

/**
 * Changes the signed-in user's password: the current one, then the new one twice. The view model
 * checks the fields and posts the change.
 */
class ChangeMyPasswordFragment : BaseFragment() {

    /**
     * Resolved lazily on first use, after the fragment is attached, with the factory taken from
     * Kodein; viewModels scopes the instance to this fragment.
     */
    private val vm: AuthViewModel by lazy {
        val factory: AuthViewModel.Factory by instance()
        viewModels<AuthViewModel> { factory }.value
    }

    private var _binding: FragmentChangeMyPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChangeMyPasswordBinding.inflate(inflater, container, false)
        binding.frGeneralTitle.frGeneralTitleText.text = mActivity.resources.getString(R.string.txt_change_my_password)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the button with the progress-button library, so showProgress and hideProgress
        // below can draw on it.
        bindProgressButton(binding.frAuthBtnUpdate)
        // Each text is trimmed, so a password made only of spaces reaches the view model as empty.
        binding.frChangeMyPasswordTxtInputlayoutCurrentPasswordForm.doAfterTextChanged { vm.inputCurrentPassword = it.toString().trim() }
        binding.frChangeMyPasswordTxtInputlayoutNewPasswordForm.doAfterTextChanged { vm.inputNewPassword = it.toString().trim() }
        binding.frChangeMyPasswordTxtInputlayoutNewPasswordAgainForm.doAfterTextChanged { vm.inputNewPasswordAgain = it.toString().trim() }
        binding.frAuthBtnUpdate.setOnClickListener { vm.requestToChangePassword() }

        // Observed with viewLifecycleOwner, so the observers stop when the view goes and are not
        // doubled when the view is created again.
        vm.multipleErrorDialog.observe(viewLifecycleOwner) {
            it?.let { error -> showAlertMessage(mActivity.resources.getString(R.string.txt_fill_the_blanks), error) {} }
        }
        vm.userChangePasswordResponseObservable.observe(viewLifecycleOwner) { response: HashMap<String, Any> ->
            when (response["status"]) {
                Status.LOADING -> {
                    binding.frAuthBtnUpdate.isEnabled = false
                    binding.frAuthBtnUpdate.showProgress { progressColor = Color.BLACK }
                }
                Status.SUCCESS -> {
                    binding.frAuthBtnUpdate.isEnabled = true
                    binding.frAuthBtnUpdate.hideProgress(resources.getString(R.string.txt_update))
                    // The page is left only after the user dismisses the success alert.
                    showAlertMessage(message = response["message"].toString()) { goBackPage() }
                }
                else -> {
                    // The button is enabled again on every outcome except LOADING, so the user can
                    // retry.
                    binding.frAuthBtnUpdate.isEnabled = true
                    binding.frAuthBtnUpdate.hideProgress(resources.getString(R.string.txt_update))
                    showAlertMessage(resources.getString(R.string.txt_error), response["message"].toString()) {}
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment, which outlives its view, no longer holds the old
        // views.
        _binding = null
    }
}
