/*
 * Robolectric job tests for the forgotten-password flow, started from the login screen's link.
 * stepTwo fills in the first screen's phone and returns whatever activity comes next. One test
 * finishes by SMS code through the second and third screens and then logs in with the new
 * password. Another checks that an unregistered phone gets a toast and no code. A third takes the
 * SMS route, which hands the new password to a messaging intent instead of the server.
 */
package cn.belvitra.agent.module.forgetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

    /**
     * Returns the next activity unchecked, so each caller asserts the screen it expects.
     */
    private static Activity stepTwo(String phone) {
        Activity login = AppRunner.launchToLogin();
        login.findViewById(R.id.tv_forget_passwd).performClick();
        Activity one = AppRunner.next();
        assertTrue(one instanceof FindPwdOneActivity);
        ((EditText) one.findViewById(R.id.et_number)).setText(phone);
        one.findViewById(R.id.bt_submit).performClick();
        return AppRunner.next();
    }

    @Test
    public void resetByCodeThenLogInWithTheNewPassword() {
        StubServer server = AppRunner.server();
        // The broker is seeded with a hashed old password, so the final login with the new one
        // proves that the reset replaced it.
        server.newBroker("13800000401", "孙丽", Md5Encrypt.MD5("oldpass1"));

        Activity two = stepTwo("13800000401");
        assertTrue(two instanceof FindPwdTwoActivity);
        ((EditText) two.findViewById(R.id.et_code)).setText(server.smsCode("13800000401"));
        two.findViewById(R.id.bt_check_code).performClick();
        Activity three = AppRunner.next();
        assertTrue(three instanceof FindPwdThreeActivity);
        ((EditText) three.findViewById(R.id.et_pwd)).setText("newpass1");
        three.findViewById(R.id.bt_submit).performClick();
        // A successful reset goes back to the login screen.
        assertTrue(AppRunner.next() instanceof LoginActivity);

        assertTrue(AppRunner.logIn("13800000401", "newpass1") instanceof MainActivity);
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        Activity login = AppRunner.launchToLogin();
        login.findViewById(R.id.tv_forget_passwd).performClick();
        Activity one = AppRunner.next();
        ((EditText) one.findViewById(R.id.et_number)).setText("13800000499");
        one.findViewById(R.id.bt_submit).performClick();

        // The toast is awaited because the server's answer arrives asynchronously.
        AppRunner.await("the answer", () -> "该手机号未注册".equals(AppRunner.toast()));
        // The server holds no code for a phone it does not know.
        assertEquals(null, AppRunner.server().smsCode("13800000499"));
    }

    @Test
    public void resetBySmsWritesTheNewPasswordToTheServersNumber() {
        AppRunner.server().newBroker("13800000402", "孙丽", Md5Encrypt.MD5("oldpass1"));
        Activity two = stepTwo("13800000402");
        two.findViewById(R.id.tv_resetting).performClick();
        Activity sms = AppRunner.next();
        assertTrue(sms instanceof SmsFindPwdActivity);
        ((EditText) sms.findViewById(R.id.et_pwd)).setText("newpass2");
        // Lets 300 ms of the SMS screen's pending work run before the submit tap.
        AppRunner.runFor(300);
        sms.findViewById(R.id.bt_submit).performClick();

        // The submit starts an activity rather than calling the server, so the intent is read from
        // the application shadow's started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mms:10690000000", intent.getDataString());
        // The body is a fixed prefix joined by '#' to the new password, e.g. "newpass2".
        assertEquals("hhrzhmm#newpass2", intent.getStringExtra("sms_body"));
    }
}
