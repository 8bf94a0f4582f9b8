/*
 * Robolectric tests that drive the app's activities through AppRun helpers: starting screens,
 * typing, clicking, waiting, following started activities and reading toasts. Each test checks
 * shown toast text, the sessionId saved through SpUtils, or which screen opens next. The server is
 * started once for the whole class, so accounts and password changes made by one test stay on it
 * for the others.
 */
package com.nj.syz.zylm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nj.syz.zylm.activity.FindPasswordActivity;
import com.nj.syz.zylm.activity.ForgetPwdActivity;
import com.nj.syz.zylm.activity.LoginActivity;
import com.nj.syz.zylm.activity.MainActivity;
import com.nj.syz.zylm.activity.RegisterActivity;
import com.nj.syz.zylm.activity.SettingActivity;
import com.nj.syz.zylm.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Sign-in and the account's jobs, each run through the app's own screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once, before any test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppRun.server();
    }

    @Test
    public void loginRefusesAWrongPasswordAndRemembersTheLastUser() {
        LoginActivity login = AppRun.start(LoginActivity.class);
        AppRun.type(login, R.id.login_et_number, State.DEMO_ACCOUNT);
        AppRun.type(login, R.id.login_et_pwd, "wrong-password");
        // toastAfter returns the toast shown after the click. A refused login leaves sessionId
        // unset, so it reads as "".
        assertEquals("密码错误", AppRun.toastAfter(() -> AppRun.click(login, R.id.btn_login)));
        assertTrue(SpUtils.getString(login, "sessionId").isEmpty());

        AppRun.loginAsDemo();
        LoginActivity again = AppRun.start(LoginActivity.class);
        // After the demo login succeeds, a new login screen fills in the last user name.
        assertEquals(State.DEMO_ACCOUNT, ((TextView) again.findViewById(R.id.login_et_number)).getText().toString());
    }

    @Test
    public void signUpWithTheSmsCodeCreatesAnAccountThatLogsIn() {
        RegisterActivity register = AppRun.start(RegisterActivity.class);
        // Asking for a code with no number typed gets the prompt toast.
        assertEquals("请输入手机号码", AppRun.toastAfter(() -> AppRun.click(register, R.id.register_btn_code)));
        AppRun.type(register, R.id.register_et_phone, "13911112222");
        // requestCode presses the code button for this number and returns the code to type.
        String code = AppRun.requestCode(register, R.id.register_btn_code, "13911112222");
        AppRun.type(register, R.id.register_et_recommend, String.valueOf(State.DEMO_ID));
        AppRun.type(register, R.id.register_et_realname, "周七");
        AppRun.type(register, R.id.register_et_verify, code);
        AppRun.type(register, R.id.register_et_set_pwd, "abc123");
        AppRun.type(register, R.id.register_et_confirm, "abc124");
        // A confirmation that differs from the password is refused with the mismatch toast.
        assertEquals("两次输入的密码不一致", AppRun.toastAfter(() -> AppRun.click(register, R.id.btn_account_register)));
        AppRun.type(register, R.id.register_et_confirm, "abc123");
        AppRun.click(register, R.id.btn_account_register);
        // Waits until registering has started another activity, then follows it as LoginActivity.
        AppRun.waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        AppRun.follow(register, LoginActivity.class);

        AppRun.login("13911112222", "abc123");
    }

    @Test
    public void aChangedLoginPasswordLogsInAndTheOldOneNoLonger() {
        FindPasswordActivity find = AppRun.start(FindPasswordActivity.class,
                new Intent().putExtra("fromPage", "setting"));
        AppRun.type(find, R.id.activity_find_pwd_et_phone, "13800000002");
        AppRun.type(find, R.id.activity_find_pwd_et_verife_code, AppRun.requestCode(find, R.id.activity_find_pwd_btn_code, "13800000002"));
        AppRun.type(find, R.id.activity_find_pwd_et_pwd, "newpass1");
        AppRun.type(find, R.id.activity_find_pwd_et_confirm, "newpass1");
        assertEquals("修改密码成功", AppRun.toastAfter(() -> AppRun.click(find, R.id.activity_find_pwd_btn_determine)));

        LoginActivity login = AppRun.start(LoginActivity.class);
        AppRun.type(login, R.id.login_et_number, "13800000002");
        AppRun.type(login, R.id.login_et_pwd, "123456");
        // The password from before the change now gets the wrong-password toast, and only the new
        // one logs in.
        assertEquals("密码错误", AppRun.toastAfter(() -> AppRun.click(login, R.id.btn_login)));
        AppRun.login("13800000002", "newpass1");
    }

    @Test
    public void theWithdrawalPasswordIsResetToSixDigitsOnly() {
        ForgetPwdActivity forget = AppRun.start(ForgetPwdActivity.class);
        AppRun.type(forget, R.id.forget_pwd_phone, "13800000001");
        AppRun.type(forget, R.id.forget_pwd_code, AppRun.requestCode(forget, R.id.forget_pwd_btn_code, "13800000001"));
        AppRun.type(forget, R.id.forget_pwd, "1234567");
        AppRun.type(forget, R.id.forget_pwd2, "1234567");
        // Seven digits are refused with the six-digit toast. Six digits then succeed and close the
        // screen.
        assertEquals("请设置为6位数字密码", AppRun.toastAfter(() -> AppRun.click(forget, R.id.forget_pwd_confirm)));
        AppRun.type(forget, R.id.forget_pwd, "135790");
        AppRun.type(forget, R.id.forget_pwd2, "135790");
        assertEquals("修改密码成功", AppRun.toastAfter(() -> AppRun.click(forget, R.id.forget_pwd_confirm)));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void logOutEndsThatSessionAloneAndOpensTheLoginScreen() {
        // The demo account logs in twice, giving two sessions; only the second one is logged out.
        String otherDevice = SpUtils.getString(AppRun.loginAsDemo(), "sessionId");
        String loggingOut = SpUtils.getString(AppRun.loginAsDemo(), "sessionId");
        SettingActivity setting = AppRun.start(SettingActivity.class);
        AppRun.click(setting, R.id.btn_exit);
        AppRun.confirmDialog();
        AppRun.waitUntil(setting::isFinishing);
        // Logging out clears the stored sessionId.
        assertTrue(SpUtils.getString(setting, "sessionId").isEmpty());
        AppRun.follow(setting, LoginActivity.class);

        // Putting the ended session back sends MainActivity to the login screen. Putting the other
        // session back keeps the home screen with nothing started, so only the logged-out session
        // was ended.
        SpUtils.putString(setting, "sessionId", loggingOut);
        MainActivity ended = AppRun.start(MainActivity.class);
        AppRun.waitUntil(() -> shadowOf(ended).peekNextStartedActivity() != null);
        AppRun.follow(ended, LoginActivity.class);
        SpUtils.putString(setting, "sessionId", otherDevice);
        MainActivity stillIn = AppRun.start(MainActivity.class);
        AppRun.waitUntil(() -> stillIn.findViewById(R.id.home_item_tv_money) != null);
        assertNull(shadowOf(stillIn).peekNextStartedActivity());
    }

    @Test
    public void anExpiredSessionSendsTheUserToTheLoginScreen() {
        MainActivity main = AppRun.loginAsDemo();
        // An unknown session id is refused, and MainActivity sends the user to the login screen.
        SpUtils.putString(main, "sessionId", "expired");
        MainActivity again = AppRun.start(MainActivity.class);
        AppRun.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        AppRun.follow(again, LoginActivity.class);
    }
}
