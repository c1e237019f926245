/*
 * Checks the login screen against the stub server in five cases: a normal broker login, the
 * server's wrong-password message, the registration offer for an unknown phone, the role choice
 * for a user with two identities, and the password visibility toggle. Tests that need an account
 * build it on the server through AppRunner before the login screen is launched, each under its own
 * phone number.
 */
package cn.belvitra.agent.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.organization.OrganizationPageActivity;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void brokerLogsInToTheMainScreen() {
        Activity main = AppRunner.logInNewBroker("13800000101", "王伟");

        assertTrue(main instanceof MainActivity);
        assertEquals("王伟", UserBiz.getUser(main).getName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The server keeps the MD5 of the password. The screen is given the plain text secret2,
        // which differs from the stored secret1.
        AppRunner.server().newBroker("13800000102", "李娜", Md5Encrypt.MD5("secret1"));
        Activity login = AppRunner.launchToLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000102");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret2");
        login.findViewById(R.id.button_login).performClick();

        // The toast appears only after the server answers, so the test polls for it instead of
        // checking at once.
        AppRunner.await("the answer", () -> "密码错误".equals(AppRunner.toast()));
    }

    @Test
    public void anUnknownPhoneIsOfferedRegistration() {
        Activity login = AppRunner.launchToLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000199");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        AppRunner.awaitDialog("用户不存在，马上注册？");

        AppRunner.tapOnDialog("确定");
        // Lets the pager move to the registration page after the dialog closes; page 1 is the one
        // asserted below.
        AppRunner.runFor(100);

        assertEquals(1, ((ViewPager) login.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aPersonWithTwoRolesChoosesOne() {
        JSONObject user = AppRunner.server().newBroker("13800000103", "刘洋", Md5Encrypt.MD5("secret1"));
        // Builds a second identity with its own token and code. Appending it to the identitys
        // array of the server record makes login return two roles, which is what brings up the
        // role chooser.
        JSONObject admin = new JSONObject();
        admin.put("token", "t-13800000103");
        admin.put("code", "1002");
        admin.put("identity", "机构管理员");
        user.getJSONArray("identitys").add(admin);
        Activity login = AppRunner.launchToLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000103");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret1");
        login.findViewById(R.id.button_login).performClick();
        AppRunner.awaitDialog("请选择登录角色");

        AppRunner.tapOnDialog("机构管理员登录");

        assertTrue(AppRunner.next() instanceof OrganizationPageActivity);
        // Choosing the administrator role stores a user whose isBroker flag is false.
        assertFalse(UserBiz.getUser(login).isBroker);
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        Activity login = AppRunner.launchToLogin();
        EditText password = (EditText) login.findViewById(R.id.et_passwd);

        // Each click flips the transformation: the first shows the text and the second masks it
        // again, so the order of the two asserts matters.
        login.findViewById(R.id.check_pwd_hint).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.check_pwd_hint).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
