/*
 * Walks the two registration paths. One is the form that verifies a phone with an SMS code sent by
 * the stub server; the other hands the form to the phone's messaging app. The private helpers open
 * the personal registration screen from login, choose a city through the city list screen, and
 * fill text fields. pickCity starts and returns from another screen, so it runs before the other
 * fields are typed. SMS codes are read back from the server rather than guessed.
 */
package cn.belvitra.agent.module.loginAndRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.UserBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /** From the login screen: 立即注册, then 个人注册 (or 短信注册 from there). */
    private static Activity openRegistration() {
        Activity login = AppRunner.launchToLogin();
        // Both taps act on views of the login screen; only the second starts a new screen, which
        // AppRunner.next returns.
        login.findViewById(R.id.tv_register).performClick();
        login.findViewById(R.id.tv_personal).performClick();
        return AppRunner.next();
    }

    private static void pickCity(Activity screen, int pickerRow, String city) {
        screen.findViewById(pickerRow).performClick();
        Activity picker = AppRunner.next();
        assertTrue(picker instanceof CooperateCityListActivity);
        AppRunner.tap(picker, city);
        // Delivers the picker's result to the form so the chosen city reaches it; the later city
        // assertions depend on this step.
        AppRunner.returnResult(screen, picker);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void brokerRegistersWithAnSmsCodeAndLandsOnTheMainScreen() {
        StubServer server = AppRunner.server();
        Activity register = openRegistration();
        assertTrue(register instanceof RegisterOneActivity);

        pickCity(register, R.id.rl_register_city, "南京市");
        type(register, R.id.et_name, "陈静");
        type(register, R.id.et_number, "13800000301");
        register.findViewById(R.id.bt_validate_code).performClick();
        // The code exists only once the server has handled the send request, so the test waits for
        // it and then types that same code.
        AppRunner.await("the SMS code", () -> server.smsCode("13800000301") != null);
        type(register, R.id.et_validate_code, server.smsCode("13800000301"));
        type(register, R.id.et_register_pwd, "secret1");
        register.findViewById(R.id.iv_agreement).performClick();
        register.findViewById(R.id.bt_register).performClick();

        Activity main = AppRunner.next();
        assertTrue(main instanceof MainActivity);
        assertEquals("陈静", UserBiz.getUser(main).getName());
        assertEquals("南京市", UserBiz.getUser(main).getCityName());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() {
        StubServer server = AppRunner.server();
        Activity register = openRegistration();
        pickCity(register, R.id.rl_register_city, "南京市");
        type(register, R.id.et_name, "陈静");
        type(register, R.id.et_number, "13800000302");
        register.findViewById(R.id.bt_validate_code).performClick();
        AppRunner.await("the SMS code", () -> server.smsCode("13800000302") != null);
        // Picks a code that cannot match: if the real code is 000000 the test types 111111,
        // otherwise it types 000000.
        String wrong = server.smsCode("13800000302").equals("000000") ? "111111" : "000000";
        type(register, R.id.et_validate_code, wrong);
        type(register, R.id.et_register_pwd, "secret1");
        register.findViewById(R.id.bt_register).performClick();

        AppRunner.await("the answer", () -> "验证码错误".equals(AppRunner.toast()));
    }

    @Test
    public void registeringBySmsWritesTheFormToTheServersNumber() {
        Activity register = openRegistration();
        register.findViewById(R.id.tv_sms_register).performClick();
        Activity sms = AppRunner.next();
        assertTrue(sms instanceof SmsRegisterActivity);

        pickCity(sms, R.id.rl_city, "上海市");
        type(sms, R.id.et_pwd, "secret1");
        type(sms, R.id.et_name, "周杰");
        // Gives the city result and the typed fields time to settle on the screen before the send
        // tap.
        AppRunner.runFor(300);
        sms.findViewById(R.id.bt_sms).performClick();

        // Takes the next queued started intent, which is the request to the messaging app, not a
        // screen of this app.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mms:10690000000", intent.getDataString());
        // The body joins a fixed prefix, then the password, name and city typed above, each
        // followed by #.
        assertEquals("hhrzc#secret1#周杰#上海市#", intent.getStringExtra("sms_body"));
    }
}
