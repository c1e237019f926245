package cn.belvitra.agent.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.UserBiz;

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
        AppRunner.server().newBroker("13800000102", "李娜", Md5Encrypt.MD5("secret1"));
        Activity login = AppRunner.launchToLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText("13800000102");
        ((EditText) login.findViewById(R.id.et_passwd)).setText("secret2");
        login.findViewById(R.id.button_login).performClick();

        AppRunner.await("the answer", () -> "密码错误".equals(AppRunner.toast()));
    }
}
