/*
 * Runs the app under Robolectric against ApiStubServer and drives the account screens as a user
 * would: registration with activation, logging in and out, profile editing, password change, form
 * errors, and a session that survives an app restart. Each test calls start, which launches the
 * app and follows it into the activity it opens next. The helpers wait with AppHost.runUntil for a
 * view or dialog to show before acting, and alert presses the positive button of the latest
 * dialog. Assertions check both the screen and the requests the server recorded, and stop shuts
 * the server after each test.
 */
package com.evmetor

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.evmetor.host.AppHost
import com.evmetor.stub.ApiStubServer
import com.jaredrummler.materialspinner.MaterialSpinner
import com.onesignal.OneSignal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The experimental LazyApplication option lets Robolectric create the application object only when
 * something first asks for it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AccountTest {

    private lateinit var server: ApiStubServer
    private lateinit var main: Activity
    /**
     * Kept so recreate can rebuild the activity the app moved to after launch.
     */
    private lateinit var controller: ActivityController<Activity>

    /**
     * server is lateinit, so a test must call start before this runs; otherwise the read throws.
     */
    @After
    fun stop() = server.stop()

    private fun start() {
        server = AppHost.startServer()
        controller = AppHost.followNextActivity(AppHost.launch<Activity>().get())
        main = controller.get()
    }

    /**
     * Recreates MainActivity, as a rotation does, once the start-up preroll has come up: its
     * delayed launch is not cancelled with the activity.
     */
    private fun recreate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        controller.recreate()
        // controller.get() now returns the new instance, so later lookups must go through main
        // again.
        main = controller.get()
    }

    private fun pickBirthdate(year: Int, month: Int, day: Int) {
        click(R.id.fr_auth_birthdate_container_form)
        // check fails the test if no date picker shows within runUntil's wait.
        check(AppHost.runUntil { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // Months are zero-based here, so (1995, 2, 7) is March 7, which the field shows as
            // 1995-03-07.
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        AppHost.runUntil { true }
    }

    private fun view(id: Int): View {
        // A view that exists but is not on screen also fails the check; the message names the view
        // by its resource entry.
        check(AppHost.runUntil { main.findViewById<View>(id)?.isShown == true }) { main.resources.getResourceEntryName(id) + " not shown" }
        return main.findViewById(id)
    }

    private fun click(id: Int) = view(id).performClick()

    private fun type(id: Int, text: String) = (view(id) as EditText).setText(text)

    /**
     * The text of the toolbar's login button tells whether a session exists: the login label when
     * signed out, the my-account label when signed in.
     */
    private fun toolbar() = (view(R.id.ac_main_toolbar_inner_btn_login_text) as TextView).text.toString()

    /** Waits for the app's next alert, presses its positive button and gives back what it said. */
    private fun alert(): String {
        check(AppHost.runUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }) { "no alert" }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // All visible texts of the dialog are joined with |, so callers test them with contains.
        val texts = AppHost.visibleTexts(dialog.window!!.decorView).joinToString("|")
        AppHost.press(dialog)
        return texts
    }

    private fun logIn(email: String, password: String): String {
        click(R.id.ac_main_toolbar_inner_btn_login)
        type(R.id.fr_auth_txt_inputlayout_email_container_form, email)
        type(R.id.fr_auth_txt_inputlayout_password_container_form, password)
        click(R.id.fr_login_btn_login)
        // Returns the alert the login answers with, whether success or error, already dismissed.
        return alert()
    }

    @Test
    fun registerActivateLogOutAndLogInAgain() {
        start()
        click(R.id.ac_main_toolbar_inner_btn_login)
        click(R.id.fr_btn_switch_login_to_register)
        // A date picked before a rotation, then the one picked after it shows in the new field.
        pickBirthdate(2000, 0, 1)
        recreate()
        type(R.id.fr_auth_txt_inputlayout_email_container_form, "new@example.com")
        type(R.id.fr_auth_txt_inputlayout_password_container_form, "secret1")
        pickBirthdate(1995, 2, 7)
        assertEquals("1995-03-07", (view(R.id.fr_auth_birthdate_container_form) as TextView).text.toString())
        (view(R.id.fr_auth_country_container_spinner_country) as MaterialSpinner).listView.performItemClick(null, 0, 0)
        (view(R.id.fr_auth_country_container_spinner_region) as MaterialSpinner).listView.performItemClick(null, 0, 0)
        click(R.id.fr_auth_newsletter_container_radio_agree)
        click(R.id.activity_register_checkbox_terms)
        click(R.id.fr_register_btn_register)

        assertTrue((view(R.id.fr_activation_code_txt_spot) as TextView).text.contains("new@example.com"))
        // single fails unless exactly one register request went out.
        val sent = server.requests("v2/User/register").single()
        // y and 1 come from the agree radio and the terms checkbox clicked above.
        assertEquals(listOf("new@example.com", "1995-03-07", "y", "1", "49", "89"),
            listOf("email", "birthdate", "mmb_newsletter", "termsRead", "country_id", "city_id").map { sent[it] })
        // Typing the code alone submits it; no button is pressed, and a wrong code answers with an
        // alert.
        type(R.id.fr_activation_code_txt_inputlayout_code, "000000")
        assertTrue(alert().contains("The activation code is wrong."))
        // activationCodeFor gives the code the server accepts for that address.
        type(R.id.fr_activation_code_txt_inputlayout_code, ApiStubServer.activationCodeFor("new@example.com"))
        assertTrue(alert().contains(main.getString(R.string.txt_auth_success)))
        assertTrue(AppHost.runUntil { toolbar() == main.getString(R.string.txt_my_account) })
        // After activation, OneSignal's external id becomes the new member's ID, 1004.
        assertTrue(AppHost.runUntil { OneSignal.User.externalId == "1004" })

        click(R.id.ac_main_toolbar_inner_btn_login)
        click(R.id.fr_my_account_btn_logout)
        // Logging out sends the session token to v2/User/profile; the server's tokens begin with
        // tok- and the member ID.
        assertTrue(server.requests("v2/User/profile").single()["token"]!!.startsWith("tok-1004-"))
        alert()
        assertEquals(main.getString(R.string.txt_login), toolbar())

        assertTrue(logIn("new@example.com", "secret1").contains(main.getString(R.string.txt_auth_success)))
        assertTrue(AppHost.runUntil { toolbar() == main.getString(R.string.txt_my_account) })
    }

    @Test
    fun myAccountShowsAndSavesTheProfileAndChangesThePassword() {
        start()
        // logIn has already dismissed the success alert, so the account button now opens My
        // Account.
        logIn("free@example.com", "free1234")
        click(R.id.ac_main_toolbar_inner_btn_login)
        assertEquals("Free Member", (view(R.id.fr_auth_txt_inputlayout_username_form) as TextView).text.toString())
        assertEquals("1985-11-02", (view(R.id.fr_auth_birthdate_container_form) as TextView).text.toString())
        type(R.id.fr_auth_txt_inputlayout_username_form, "Free Renamed")
        click(R.id.fr_auth_newsletter_container_radio_agree)
        click(R.id.fr_auth_btn_update)
        assertTrue(alert().contains("Your profile was saved."))
        // last: the saving call is the latest one sent to this endpoint, and save is 1 on it.
        val saved = server.requests("v2/User/profile").last()
        assertEquals(listOf("Free Renamed", "y", "1985-11-02", "49", "11", "1"),
            listOf("mmb_name", "mmb_newsletter", "mmb_birthdate", "country_id", "city_id", "save").map { saved[it] })

        click(R.id.fr_my_account_link_to_change_my_password)
        type(R.id.fr_change_my_password_txt_inputlayout_current_password_form, "free1234")
        type(R.id.fr_change_my_password_txt_inputlayout_new_password_form, "newpass1")
        // The second new password differs from the first, so the change is refused with an alert.
        type(R.id.fr_change_my_password_txt_inputlayout_new_password_again_form, "newpass2")
        click(R.id.fr_auth_btn_update)
        assertTrue(alert().contains("Passwords do not match"))
        type(R.id.fr_change_my_password_txt_inputlayout_new_password_again_form, "newpass1")
        click(R.id.fr_auth_btn_update)
        assertTrue(alert().contains("Your password was changed."))

        click(R.id.fr_my_account_btn_logout)
        alert()
        // The old password no longer works. The login form stays open, so only the password is
        // typed again.
        assertTrue(logIn("free@example.com", "free1234").contains("Wrong e-mail or password."))
        type(R.id.fr_auth_txt_inputlayout_password_container_form, "newpass1")
        click(R.id.fr_login_btn_login)
        assertTrue(alert().contains(main.getString(R.string.txt_auth_success)))
    }

    @Test
    fun formsShowTheirErrorsAndAPendingAccountIsActivatedAtLogIn() {
        start()
        click(R.id.ac_main_toolbar_inner_btn_login)
        click(R.id.fr_login_btn_forgot_my_password)
        type(R.id.fr_auth_txt_inputlayout_email_container_form, "nobody@example.com")
        click(R.id.fr_fp_btn_continue)
        assertTrue(alert().contains("No member is registered with nobody@example.com."))
        type(R.id.fr_auth_txt_inputlayout_email_container_form, "demo@example.com")
        click(R.id.fr_fp_btn_continue)
        assertTrue(alert().contains("We sent a password reset link to demo@example.com."))

        click(R.id.fr_btn_switch_login_to_register)
        click(R.id.fr_register_btn_register)
        // With every field empty, the alert lists each missing one on its own line, and no
        // register request is sent.
        assertTrue(alert().contains("- E-mail Adress \n- Password \n- Birthdate \n- Contact preference \n- Membership conditions \n"))
        assertTrue(server.requests("v2/User/register").isEmpty())
        // The same switch leads back from the register form to the login form.
        click(R.id.fr_btn_switch_login_to_register)

        type(R.id.fr_auth_txt_inputlayout_email_container_form, "pending@example.com")
        type(R.id.fr_auth_txt_inputlayout_password_container_form, "pend1234")
        click(R.id.fr_login_btn_login)
        // Logging in to a pending account opens the activation screen instead of finishing.
        assertTrue((view(R.id.fr_activation_code_txt_spot) as TextView).text.contains("not active"))
        // The activation screen and its message survive recreation.
        recreate()
        assertTrue((view(R.id.fr_activation_code_txt_spot) as TextView).text.contains("not active"))
        type(R.id.fr_activation_code_txt_inputlayout_code, "123456")
        assertTrue(alert().contains(main.getString(R.string.txt_auth_success)))
        assertTrue(AppHost.runUntil { toolbar() == main.getString(R.string.txt_my_account) })
    }

    @Test
    fun theSessionOutlivesARestartOfTheAppButNotAServerThatForgotIt() {
        start()
        logIn("demo@example.com", "demo1234")
        // A second launch starts the app again with the stored session, and the toolbar shows My
        // Account without a new login.
        main = AppHost.followNextActivity<Activity>(AppHost.launch<Activity>().get()).get()
        assertTrue(AppHost.runUntil { toolbar() == main.getString(R.string.txt_my_account) })
        // The feed's init request carries the stored token.
        assertTrue(server.requests("v2/Feed/init").last()["token"]!!.startsWith("tok-1001-"))

        val port = server.port()
        server.stop()
        // A fresh server on the same port has no record of the old session.
        server = ApiStubServer.start(port)
        // Tapping the account button makes the app find the token rejected, and the toolbar turns
        // back to the login label.
        click(R.id.ac_main_toolbar_inner_btn_login)
        assertTrue(AppHost.runUntil { toolbar() == main.getString(R.string.txt_login) })
        click(R.id.ac_main_toolbar_inner_btn_login)
        // A second tap shows the login form, which proves the session is gone.
        view(R.id.fr_login_btn_login)
    }
}
