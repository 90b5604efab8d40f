/*
 * Drives the sign-in, sign-up, activation, forgotten-password, profile-update and password-change
 * screens. Each request method first checks the input fields held on this ViewModel, then posts a
 * form through BaseRepository inside startAPIRequest. It reads the reply's "data" object and
 * reports the outcome either through setStatus or through a SingleLiveEvent made with
 * prepareStatusData. Login and activation also store the session in SessionManager. Validation
 * failures go to multipleErrorDialog and never reach the network.
 */
package com.evmetor.ui.auth

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evmetor.base.BaseRepository
import com.evmetor.base.BaseViewModel
import com.evmetor.data.network.Status
import com.evmetor.data.network.response.auth.Session
import com.evmetor.data.network.response.auth.login.UserResponse
import com.evmetor.data.network.toActivationByCode
import com.evmetor.data.network.toForgetPassword
import com.evmetor.data.network.toLogin
import com.evmetor.data.network.toRegister
import com.evmetor.data.network.toUserChangePass
import com.evmetor.data.network.toUserProfile
import com.evmetor.ui.auth.register.RegisterFragment
import com.evmetor.utils.PostParams
import com.evmetor.utils.SessionManager
import com.evmetor.utils.SingleLiveEvent
import com.evmetor.utils.lazyDeferred
import com.evmetor.utils.then
import org.json.JSONObject

/**
 * Factory below builds it with the same three dependencies, so every screen using that factory
 * gets this class.
 */
class AuthViewModel(val repository: BaseRepository, private val sessionManager: SessionManager, private val postParams: PostParams) : BaseViewModel() {
    /**
     * The adapters and date picker are held here so they last as long as the ViewModel rather than
     * the fragment view.
     */
    var countryAdapter: RegisterFragment.SpinnerAdapter? = null
    var regionAdapter: RegisterFragment.SpinnerAdapter? = null
    var frDatePicker: RegisterFragment.DatePickerFragment? = null
    /**
     * inputRegionID, inputCountryID and inputTerms default to 0; the ids are sent as "0" when
     * unset, and inputTerms == 0 blocks registration as unaccepted terms.
     */
    var immediatelyStartFormChecker: Boolean = false
    var inputRegionID = 0
    var inputCountryID = 0
    var inputTerms = 0
    var userSessionData: MutableLiveData<Session> = MutableLiveData<Session>()
    /**
     * Activation reads the key "memberIDToken" from this bundle, the same key the register result
     * carries in its params.
     */
    var activationCodePayload: Bundle = bundleOf()
    /**
     * Resolved once on first use, so a later change to postParams.appLang is not seen by the
     * validation messages.
     */
    private val appLang: String by lazy {
        postParams.appLang
    }

    fun setUserSessionData(par: Session) = apply { userSessionData.value = par }
    fun getUserSessionObservableData(): LiveData<Session> = userSessionData

    /**
     * Sends only the email; a blank field skips the request entirely.
     */
    fun requestToForgetMyPassword() {
        val inputEmail = inputEmail.value.toString()
        if (inputEmail.length > 0) {
            startAPIRequest {
                val postData = postParams.getPostData()
                postData["mmb_email"] = inputEmail

                val getDataAsync = lazyDeferred { repository.getDataFromURL(toForgetPassword, postData) }.value
                val response = getDataAsync.await()
                // The response is serialised with Gson and re-parsed as JSONObject so "data" can
                // be checked for type before reading "message".
                val jsonObj = JSONObject(Gson().toJson(response))
                if (jsonObj.has("data") && jsonObj.get("data") is JSONObject) {
                    setStatus(jsonObj.getJSONObject("data").getString("message"), Status.SUCCESS)
                }
            }
        } else {
            // Assigning the empty string still notifies observers, because LiveData dispatches
            // every setValue even when the value is unchanged.
            _inputEmail.value = ""
        }
    }

    fun requestToLogin() {
        val inputEmail = inputEmail.value.toString()
        val inputPassword = inputPassword.value.toString()
        if (inputEmail.length > 0 && inputPassword.length > 0) {
            startAPIRequest {

                val postData = postParams.getPostData()
                postData["mmb_email"] = inputEmail
                postData["mmb_password"] = inputPassword

                val getDataAsync = lazyDeferred { repository.getDataFromURL(toLogin, postData) }.value
                val response = getDataAsync.await()
                // Unlike the other requests, the reply is mapped to UserResponse; a null data
                // field publishes nothing.
                val jsonObj = Gson().fromJson<UserResponse>(Gson().toJson(response), object : TypeToken<UserResponse>() {}.type)
                val userData = jsonObj.data
                userData?.let {
                    // A session is stored only when memberIDToken is null or empty, but userData
                    // is published with SUCCESS in both cases, so the observer receives it either
                    // way.
                    if (userData.memberIDToken.isNullOrEmpty()) {
                        sessionManager.setLogin(true, userData.token, userData.ID, userData.landingURL, userData.subscriptionInfo)
                    }
                    setStatus(userData, Status.SUCCESS)
                }
            }
        } else {
            // Re-emits each empty field separately, so only the missing inputs notify their
            // observers.
            if (inputEmail.length == 0) _inputEmail.value = ""
            if (inputPassword.length == 0) _inputPassword.value = ""
        }
    }

    /**
     * Declared after the methods that use it, which is safe because these methods run only after
     * construction.
     */
    private val _inputEmail = MutableLiveData<String>("")
    var inputEmail: LiveData<String> = _inputEmail

    fun addEmailInput(email: String) = run { _inputEmail.value = email }
    private val _inputPassword = MutableLiveData<String>("")
    var inputPassword: LiveData<String> = _inputPassword

    fun addPasswordInput(password: String) = run { _inputPassword.value = password }

    var inputUserFullName: String = ""
    var inputBirthdate: String = ""
    var inputNewsletter: String = ""

    /**
     * Carries the joined validation text for the register and change-password checks; null means
     * nothing to show.
     */
    var multipleErrorDialog: MutableLiveData<String?> = MutableLiveData(null)
    var registerResponseObservable: SingleLiveEvent<HashMap<String, Any>> = createSingleLiveEvent()


    /**
     * Collects one "- label \n" line per missing field, with the language chosen by appLang. For
     * example, with appLang "en", an empty password and inputTerms 0 give "- Password \n-
     * Membership conditions \n".
     */
    fun requestToRegister() {
        var errMsg = ""
        if (inputEmail.value.isNullOrEmpty()) errMsg = "- " + (then((appLang == "tr"), "E-Posta Adresi") ?: "E-mail Adress") + " \n"
        if (inputPassword.value.isNullOrEmpty()) errMsg += "- " + (then((appLang == "tr"), "Şifre") ?: "Password") + " \n"
        if (inputBirthdate.length == 0) errMsg += "- " + (then((appLang == "tr"), "Doğum Tarihi") ?: "Birthdate") + " \n"
        if (inputNewsletter.length == 0) errMsg += "- " + (then((appLang == "tr"), "İletişim tercihi") ?: "Contact preference") + " \n"
        if (inputTerms == 0) errMsg += "- " + (then((appLang == "tr"), "Üyelik koşulları") ?: "Membership conditions") + " \n"

        // Any collected error stops here, so no request is sent with incomplete input.
        if (errMsg.length > 0) {
            multipleErrorDialog.value = errMsg
            return
        }

        // Values are copied before the coroutine starts, so later edits to the LiveData do not
        // change what is posted.
        val email = inputEmail.value.toString()
        val password = inputPassword.value.toString()

        startAPIRequest(registerResponseObservable) {
            val postData = postParams.getPostData()
            postData["email"] = email
            postData["password"] = password
            postData["mmb_newsletter"] = inputNewsletter
            postData["termsRead"] = inputTerms.toString()
            postData["birthdate"] = inputBirthdate
            postData["country_id"] = inputCountryID.toString()
            postData["city_id"] = inputRegionID.toString()
            postData["save"] = "1"

            val getDataAsync = lazyDeferred { repository.getDataFromURL(toRegister, postData) }.value
            val response = getDataAsync.await()
            val jsonObj = JSONObject(Gson().toJson(response))

            // If "data" is missing or not an object, registerResponseObservable gets no SUCCESS
            // value from this block.
            if (jsonObj.has("data") && jsonObj.get("data") is JSONObject) {
                val data = jsonObj.getJSONObject("data")
                val message = data.getString("message")
                val memberIDToken = data.getString("memberIDToken") // Doğrulama kodu isteği için kullanılıacak

                // sendMultipleData supplies the base map, and the message and token are added to
                // it before it is wrapped as SUCCESS.
                val params: HashMap<String, Any> = sendMultipleData()
                params["message"] = message
                params["memberIDToken"] = memberIDToken
                registerResponseObservable.value = prepareStatusData(params, Status.SUCCESS)
            }
        }
    }

    /**
     * Each call creates a fresh event and returns it, so the caller observes only the result of
     * its own activation attempt.
     */
    fun requestToActivationByCode(code: String): LiveData<HashMap<String, Any>> {
        val activationResponseObservable: SingleLiveEvent<HashMap<String, Any>> = createSingleLiveEvent()

        startAPIRequest(activationResponseObservable) {

            val postData = postParams.getPostData()
            postData["activationCode"] = code
            postData["mmb_id_token"] = activationCodePayload.get("memberIDToken").toString()

            val getDataAsync = lazyDeferred { repository.getDataFromURL(toActivationByCode, postData) }.value
            val response = getDataAsync.await()

            val jsonObj = Gson().fromJson<UserResponse>(Gson().toJson(response), object : TypeToken<UserResponse>() {}.type)
            // As with login, the session is saved only when the returned memberIDToken is empty,
            // while SUCCESS is posted with an empty payload either way.
            jsonObj.data?.let {
                if (it.memberIDToken.isNullOrEmpty()) {
                    sessionManager.setLogin(true, it.token, it.ID, it.landingURL, it.subscriptionInfo)
                }
                activationResponseObservable.value = prepareStatusData("", Status.SUCCESS)
            }
        }

        return activationResponseObservable
    }

    var userProfileUpdateResponseObservable: SingleLiveEvent<HashMap<String, Any>> = createSingleLiveEvent()

    /**
     * No local validation runs here; whatever the name, birthdate, newsletter and location fields
     * hold is sent as is.
     */
    fun requestToUpdateUserProfileInformations() {
        startAPIRequest(userProfileUpdateResponseObservable) {

            val postData = postParams.getPostData()
            postData["mmb_name"] = inputUserFullName
            postData["mmb_newsletter"] = inputNewsletter
            postData["mmb_birthdate"] = inputBirthdate
            postData["country_id"] = inputCountryID.toString()
            postData["city_id"] = inputRegionID.toString()
            postData["save"] = "1"

            val getDataAsync = lazyDeferred { repository.getDataFromURL(toUserProfile, postData) }.value
            val response = getDataAsync.await()
            val jsonObj = JSONObject(Gson().toJson(response))

            // getString throws JSONException when "message" is absent from the data object.
            if (jsonObj.has("data") && jsonObj.get("data") is JSONObject) {
                val data = jsonObj.getJSONObject("data")
                val message = data.getString("message")

                userProfileUpdateResponseObservable.value = prepareStatusData(message, Status.SUCCESS)
            }
        }
    }

    var userChangePasswordResponseObservable: SingleLiveEvent<HashMap<String, Any>> = createSingleLiveEvent()
    var inputCurrentPassword = ""
    var inputNewPassword = ""
    var inputNewPasswordAgain = ""

    /**
     * Each of the three fields reports either missing or shorter than 6 characters, never both.
     * The match check runs only when all three pass. For example, current "abc", new "abcdef" and
     * again "abcdeg" report only the short current password; the mismatch appears after that is
     * fixed.
     */
    fun requestToChangePassword() {
        var errMsg = ""
        if (inputCurrentPassword.length == 0) errMsg = "- " + (then((appLang == "tr"), "Mevcut Şifre") ?: "Current Password") + " \n" else {
            if (inputCurrentPassword.length < 6) errMsg = ("- " + (then((appLang == "tr"), "Mevcut Şifre alanı en az 6 karakter olmalı") ?: "Current Password field must be at least 6 characters") + " \n")
        }
        if (inputNewPassword.length == 0) errMsg += "- " + (then((appLang == "tr"), "Yeni Şifreniz") ?: "New Password") + " \n" else {
            if (inputNewPassword.length < 6) errMsg += ("- " + (then((appLang == "tr"), "Yeni Şifreniz alanı en az 6 karakter olmalı") ?: "Your New Password field must be at least 6 characters") + " \n")
        }
        if (inputNewPasswordAgain.length == 0) errMsg += ("- " + (then((appLang == "tr"), "Yeni şifreniz (Tekrar)") ?: "New Password (Tekrar)") + " \n") else {
            if (inputNewPasswordAgain.length < 6) errMsg += ("- " + (then((appLang == "tr"), "Yeni şifreniz (Tekrar) alanı en az 6 karakter olmalı") ?: "Your new password (Again) field must be at least 6 characters") + " \n")
        }

        if (errMsg.length == 0) {
            if (inputNewPassword != inputNewPasswordAgain) errMsg += ("- " + (then((appLang == "tr"), "Şifreler uyuşmuyor") ?: "Passwords do not match") + "  \n")
        }

        // Same gate as registration, so the error text replaces any earlier dialog value.
        if (errMsg.length > 0) {
            multipleErrorDialog.value = errMsg
            return
        }

        // All three password fields are posted, including the repeated one already compared above.
        startAPIRequest(userChangePasswordResponseObservable) {
            val postData = postParams.getPostData()
            postData["mmb_old_pass"] = inputCurrentPassword
            postData["mmb_new_pass"] = inputNewPassword
            postData["mmb_new_pass2"] = inputNewPasswordAgain

            val getDataAsync = lazyDeferred { repository.getDataFromURL(toUserChangePass, postData) }.value
            val response = getDataAsync.await()
            val jsonObj = JSONObject(Gson().toJson(response))

            if (jsonObj.has("data") && jsonObj.get("data") is JSONObject) {
                val data = jsonObj.getJSONObject("data")
                val message = data.getString("message")

                userChangePasswordResponseObservable.value = prepareStatusData(message, Status.SUCCESS)
            }
        }
    }

    /**
     * create ignores modelClass and always returns an AuthViewModel; the unchecked cast holds only
     * when that is the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(private val repository: BaseRepository, private val sessionManager: SessionManager, private val postParams: PostParams) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AuthViewModel(repository, sessionManager, postParams) as T
        }
    }
}
