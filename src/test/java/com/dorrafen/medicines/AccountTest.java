/*
 * Robolectric tests of the account flows: restarting with a saved account, role-based tabs,
 * registration, password reset, log-out and login input checks. Each test drives activities
 * through the AppFlow helpers, reads toasts through ShadowToast and dialogs through
 * ShadowAlertDialog, and checks the stored account through SharedPrefrencesUtil. Tabs are compared
 * as a digit string built by assertTabs in the order of TABS, where the three common tabs come
 * first and the five doctor tabs follow.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.view.View;

import com.dorrafen.medicines.activity.GuideActivity;
import com.dorrafen.medicines.activity.LoginActivity;
import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.RegisterActivity;
import com.dorrafen.medicines.activity.user.UserChangePasswordActivity;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppFlow {
    /**
     * This order fixes the meaning of each digit in the strings given to assertTabs, so adding or
     * moving a tab means rewriting every expected string.
     */
    private static final int[] TABS = {R.id.tb_common_home, R.id.tb_common_case_list, R.id.tb_common_person_center,
            R.id.tb_doctor_home, R.id.tb_doctor_case_list, R.id.tb_doctor_voice, R.id.tb_doctor_case_room,
            R.id.tb_doctor_settings};

    @Test
    public void startWithSavedAccountLogsInAgain() {
        login(DOCTOR, PASSWORD, true);
        // The cookie of this first login is kept so the restart below can be shown to sign in
        // afresh.
        String cookie = SharedPrefrencesUtil.get(app(), "Cookie", "");
        SharedPrefrencesUtil.save(app(), "account_welcome_status", false);

        GuideActivity guide = tapThroughGuide();
        MainActivity main = started(MainActivity.class);

        // 00011011 means the doctor's home, case list, case room and settings tabs show, but the
        // voice tab doesn't.
        assertTabs(main, "00011011");
        // A different cookie shows a new login ran instead of the saved session being reused.
        assertNotEquals(cookie, SharedPrefrencesUtil.get(app(), "Cookie", ""));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void patientAndDoctorSeeTheirTabs() {
        // A patient sees only the three common tabs; the same app then switches to the doctor.
        assertTabs(login(PATIENT, PASSWORD, false), "11100000");

        assertTabs(relogin(DOCTOR, true), "00011011");
    }

    @Test
    public void registerWithCodeThenLogIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegisterActivity register = started(RegisterActivity.class);
        // The test expects this number to register successfully, so it must not already be known
        // to the backend.
        String phone = "13700000009";
        type(register, R.id.et_phone_number_common_register, phone);
        click(register, R.id.btn_get_code_common_register);
        // The wait makes sure the code has been sent before lastCode reads it back.
        waitForToast("验证码已发送，请注意查收");

        type(register, R.id.et_verification_code, backend.lastCode(phone));
        type(register, R.id.et_pass_word_common_register, "abcdef");
        click(register, R.id.agree_checkbox_common_register);
        click(register, R.id.btn_register_common_register);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        // The register screen finished back onto the same login screen, which now logs the new
        // number in as a patient.
        assertTabs(submitLogin(login, phone, "abcdef"), "11100000");
    }

    @Test
    public void registerChecksCodeAndPhone() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegisterActivity register = started(RegisterActivity.class);
        click(register, R.id.agree_checkbox_common_register);
        // Agreement and password are set first, so each tap below fails only on the input it is
        // meant to test.
        type(register, R.id.et_pass_word_common_register, "abcdef");

        String phone = "13700000008";
        type(register, R.id.et_phone_number_common_register, phone);
        // Without a code the tap is refused; a code is then fetched so the next failure is about
        // its value.
        tapFor(register, R.id.btn_register_common_register, "您输入的验证码为空，请重新输入验证码");
        tapFor(register, R.id.btn_get_code_common_register, "验证码已发送，请注意查收");
        // Appending 0 makes the code one digit longer than the one sent, so it can never match.
        type(register, R.id.et_verification_code, backend.lastCode(phone) + "0");
        tapFor(register, R.id.btn_register_common_register, "验证码错误");

        type(register, R.id.et_phone_number_common_register, PATIENT);
        // The code is still wrong, yet the already-registered answer is expected, so that check is
        // reported first.
        tapFor(register, R.id.btn_register_common_register, "该手机号已注册");
        assertFalse(register.isFinishing());

        // The failed registrations left this number unknown, which the login answer confirms.
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "abcdef");
        tapFor(login, R.id.btn_login, "该手机号未注册");
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        LoginActivity login = openLogin();
        click(login, R.id.tv_forgot_password);
        UserChangePasswordActivity reset = started(UserChangePasswordActivity.class);
        type(reset, R.id.et_user_enter_phone_number, PATIENT);
        click(reset, R.id.btn_user_get_verification_code);
        waitForToast("验证码已发送，请注意查收");

        type(reset, R.id.et_user_enter_verification_code, backend.lastCode(PATIENT));
        type(reset, R.id.et_user_set_password, "654321");
        click(reset, R.id.checkbox_agree);
        click(reset, R.id.btn_user_retrieve_password_login);
        waitForToast("获得ChangePassword成功");
        // Leaves the reset screen before the login activity opened above is used again.
        click(reset, R.id.iv_user_forget_password_back);

        type(login, R.id.et_account, PATIENT);
        type(login, R.id.et_password, PASSWORD);
        // The old password is now refused, which shows the reset reached the backend.
        tapFor(login, R.id.btn_login, "密码错误");
        assertTabs(submitLogin(login, PATIENT, "654321"), "11100000");
    }

    @Test
    public void logOutFromEachPersonCenter() {
        MainActivity patient = login(PATIENT, PASSWORD, false);
        click(patient, R.id.tb_common_person_center);
        logOut(patient, R.id.btn_exit_login);

        // The doctor taps sign-in and logs out before its answer: the log-out cancels it, so no sign-in follows.
        MainActivity doctor = relogin(DOCTOR, true);
        click(doctor, R.id.tb_doctor_settings);
        doctor.findViewById(R.id.tv_sign).performClick();
        logOut(doctor, R.id.btn_login_out);
        // Delivers every pending answer, including the one for the sign-in tapped before log-out.
        allAnswered();
        // A showing latest dialog would mean the sign-in answer still opened one after the
        // log-out.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void loginChecksInputAndPassword() {
        LoginActivity login = openLogin();
        // Each row holds phone, password and the expected toast: empty phone, 10 digits, 11 digits
        // with a second digit outside 3-9, empty password, and a 5-character password.
        String[][] cases = {
                {"", PASSWORD, "请输入手机号"},
                {"1380000000", PASSWORD, "请输入11位手机号码"},
                {"12800000001", PASSWORD, "您输入的手机号不正确"},
                {PATIENT, "", "您输入的密码为空"},
                {PATIENT, "12345", "您输入的密码少于6位，请重新输入"},
        };
        for (String[] c : cases) {
            type(login, R.id.et_account, c[0]);
            type(login, R.id.et_password, c[1]);
            click(login, R.id.btn_login);
            // Each expected text differs from the previous row's, so a click that shows no toast
            // fails here instead of passing on an old toast.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // The phone field still holds PATIENT from the last row, so only the password changes, to
        // one that is valid in form but wrong.
        type(login, R.id.et_password, "654321");
        tapFor(login, R.id.btn_login, "密码错误");
        // A wrong password must neither start an activity nor store an account.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(app()));
    }

    /** Logs out from the shown person center; nothing runs on the main looper before the tap on yes. */
    private static void logOut(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // The yes button is inside the dialog, so the click searches the dialog's decor view
        // rather than the activity.
        click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_yes);
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(SharedPrefrencesUtil.getSharedPrefrencesUtil().getLoginAccountInfo(app()));
    }

    /** Taps and waits for the toast that answers the tap. */
    private static void tapFor(Activity activity, int id, String toast) {
        // Clears the recorded toasts so the wait below starts from none, even when an earlier tap
        // showed the same text.
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
    }

    /** One digit per tab of MainActivity, 1 where the tab is shown. */
    private static void assertTabs(Activity main, String shown) {
        StringBuilder actual = new StringBuilder();
        for (int id : TABS) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both give 0.
            actual.append(main.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        assertEquals(shown, actual.toString());
    }
}
