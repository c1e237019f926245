/*
 * Walks the organization sign-up that starts from the login screen: step one takes a name, a city
 * and the agreement tick, step two a phone, the SMS code the stub server issued and a password,
 * and step three links on to the organization's page. The tests share stepOne and stepTwo in that
 * order, and stepTwo leaves its screen in the static field two so the @After method can stop that
 * screen's countdown timer. Screens started for a result are closed by hand through handBack,
 * which delivers the callee's result to the caller. The later tests start the SMS-verify form
 * straight from its intent on top of an admin login.
 */
package cn.belvitra.agent.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.city.CooperateCityListActivity;
import cn.belvitra.agent.module.organization.create.CreateOrganizationOneActivity;
import cn.belvitra.agent.module.organization.create.CreateOrganizationThreeActivity;
import cn.belvitra.agent.module.organization.create.CreateOrganizationTwoActivity;
import cn.belvitra.agent.module.organization.create.OrganizationDetailsActivity;
import cn.belvitra.agent.module.organization.create.UpNoteLoginActivity;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OrgScheduleRoutes;
import stubserver.StubServer;

/** Registering an organization in three steps, its agreement, and the SMS-verify form nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrganizationJobTest {

    /** Step two of the running test, whose resend countdown ticks on a timer thread. */
    static Activity two;

    /** The 120-second countdown would go on ticking into the next test's main looper: it stops with the test. */
    @org.junit.After
    public void stopTheCountdown() throws ReflectiveOperationException {
        if (two != null) {
            // The timer is a private field, so it is read through reflection.
            java.lang.reflect.Field timer = CreateOrganizationTwoActivity.class.getDeclaredField("timer");
            timer.setAccessible(true);
            if (timer.get(two) != null) {
                ((java.util.Timer) timer.get(two)).cancel();
            }
            // Cleared so that a following test which never reaches step two skips the cancel.
            two = null;
        }
    }

    /** The screen the caller started for a result has finished: its result goes back to the caller. */
    static void handBack(Activity caller, Activity callee) {
        // Fails here if the callee did not finish, for example when a list tap did nothing.
        assertTrue(callee.isFinishing());
        // The callee's own intent serves as the started intent, which lets Robolectric match it to
        // the request code the caller used.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** From the app's start: the login screen's register page, "organization". */
    static Activity stepOne() {
        Activity login = AppRunner.launchToLogin();
        login.findViewById(R.id.tv_register).performClick();
        // Lets 300 ms pass after the register tap before its organization option is tapped.
        AppRunner.advance(300);
        login.findViewById(R.id.tv_organization).performClick();
        Activity one = AppRunner.next();
        assertTrue(one instanceof CreateOrganizationOneActivity);
        return one;
    }

    /** Step two with the phone's code asked for and typed. */
    static Activity stepTwo(Activity one, String phone) {
        // The agreement tick and the name are filled first, so the first submit below fails on the
        // missing city alone.
        one.findViewById(R.id.iv_agreement).performClick();
        ((EditText) one.findViewById(R.id.et_organization_name)).setText("新家机构");
        // no city picked: "请选择城市" keeps the person on step one
        one.findViewById(R.id.btn_organization).performClick();
        assertEquals("请选择城市", AppRunner.toast());
        one.findViewById(R.id.rl_organization_city).performClick();
        Activity cities = AppRunner.next();
        assertTrue(cities instanceof CooperateCityListActivity);
        AppRunner.await("the city list", () -> AppRunner.texts(cities).contains("南京市"));
        ((android.view.View) AppRunner.withText(cities, "南京市").getParent()).performClick();
        // The picker has finished; its result fills the city label checked next.
        handBack(one, cities);
        assertEquals("南京市", ((android.widget.TextView) one.findViewById(R.id.tv_organization_city1)).getText().toString());
        one.findViewById(R.id.btn_organization).performClick();
        // Kept in the static field so the @After method can cancel this screen's countdown.
        two = AppRunner.next();
        assertTrue(two instanceof CreateOrganizationTwoActivity);
        ((EditText) two.findViewById(R.id.et_phone)).setText(phone);
        // Asks for the SMS code, which makes the stub server record a code for the phone.
        two.findViewById(R.id.btn_time).performClick();
        AppRunner.await("the code sent", () -> "发送成功".equals(AppRunner.toast()));
        ((EditText) two.findViewById(R.id.et_password1)).setText("secret1");
        return two;
    }

    @Test
    public void aPersonRegistersAnOrganizationAndManagesIt() {
        StubServer s = AppRunner.server();
        Activity one = stepOne();
        // reading the agreement and agreeing ticks it
        one.findViewById(R.id.tv_organization_agreement).performClick();
        Activity agreement = AppRunner.next();
        assertTrue(agreement instanceof OrganizationDetailsActivity);
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        agreement.findViewById(R.id.btn_details).performClick();
        handBack(one, agreement);
        // the tick is set: a tap on it takes it off again, and stepTwo sets it back
        one.findViewById(R.id.iv_agreement).performClick();

        // This local hides the static field of the same name; the static one was already set
        // inside stepTwo.
        Activity two = stepTwo(one, "13800001451");
        ((EditText) two.findViewById(R.id.et_code)).setText(s.smsCode("13800001451"));
        two.findViewById(R.id.btn_organization).performClick();
        Activity three = AppRunner.next();
        assertTrue(three instanceof CreateOrganizationThreeActivity);

        // Checks the server side of the sign-up: the account found by phone, its organization's
        // name, the city id 322 of the city picked, and the password stored as the MD5 of what was
        // typed.
        JSONObject admin = s.find("users", "brokerTel", "13800001451");
        JSONObject org = OrgScheduleRoutes.orgOf(s, admin);
        assertEquals("新家机构", org.getString("orgName"));
        assertEquals("322", org.getString("cityId"));
        assertEquals(Md5Encrypt.MD5("secret1"), admin.getString("password"));
        // The new user is logged in, as an organization account rather than a broker.
        assertTrue(UserBiz.getUser(three).isLogin);
        assertFalse(UserBiz.getUser(three).isBroker);

        three.findViewById(R.id.tv_Management).performClick();
        Activity page = AppRunner.next();
        assertTrue(page instanceof OrganizationPageActivity);
        AppRunner.await("the new organization's page", () -> AppRunner.texts(page).contains("新家机构"));
        // A new organization shows 审核中 (under review) and no stores.
        assertTrue(AppRunner.texts(page).containsAll(java.util.Arrays.asList("审核中", "门店管理（0个门店）")));
    }

    @Test
    public void aWrongCodeOrAKnownPhoneIsRefused() {
        StubServer s = AppRunner.server();
        Activity two = stepTwo(stepOne(), "13800001461");
        String code = s.smsCode("13800001461");
        ((EditText) two.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.btn_organization).performClick();
        AppRunner.await("the refusal", () -> "验证码错误".equals(AppRunner.toast()));
        // A wrong code creates no account.
        assertTrue(s.find("users", "brokerTel", "13800001461") == null);

        // Registers the second phone beforehand, so that even a correct code meets an existing
        // account.
        s.newBroker("13800001462", "李娜", Md5Encrypt.MD5("secret1"));
        ((EditText) two.findViewById(R.id.et_phone)).setText("13800001462");
        two.findViewById(R.id.btn_time).performClick();
        AppRunner.await("the code sent", () -> s.smsCode("13800001462") != null);
        ((EditText) two.findViewById(R.id.et_code)).setText(s.smsCode("13800001462"));
        two.findViewById(R.id.btn_organization).performClick();
        // 该手机号已注册 means the phone is already registered.
        AppRunner.await("the refusal", () -> "该手机号已注册".equals(AppRunner.toast()));
    }

    /** Nothing in the app opens the SMS-verify form: it is started by its intent, as an admin who has logged in. */
    static Activity smsVerifyForm(String phone) {
        Activity page = OrganizationJobTest.logInAdmin(phone, "短信机构", "2", null, 0);
        Activity form = AppRunner.start(new Intent(page, UpNoteLoginActivity.class));
        ((EditText) form.findViewById(R.id.et_pass_word)).setText("secret1");
        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        return form;
    }

    @Test
    public void theSmsVerifyFormTakesACityAndOpensTheOrganizationPage() {
        Activity form = smsVerifyForm("13800001481");
        form.findViewById(R.id.rl_city).performClick();
        Activity cities = AppRunner.next();
        AppRunner.await("the city list", () -> AppRunner.texts(cities).contains("北京市"));
        ((android.view.View) AppRunner.withText(cities, "北京市").getParent()).performClick();
        // Delivers the picked city back to the form.
        handBack(form, cities);
        ((EditText) form.findViewById(R.id.et_invite)).setText("123456");
        // the eye shows the password, then hides it again
        form.findViewById(R.id.iv_pass_word).performClick();
        // InputType values are flags OR-ed together: the text class plus the visible-password
        // variation while shown, the password variation while hidden.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) form.findViewById(R.id.et_pass_word)).getInputType());
        form.findViewById(R.id.iv_pass_word).performClick();
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) form.findViewById(R.id.et_pass_word)).getInputType());
        // With every field filled, the submit opens the organization page.
        form.findViewById(R.id.btn_upnotlogin).performClick();
        Activity page = AppRunner.next();
        assertTrue(page instanceof OrganizationPageActivity);
        AppRunner.await("the organization page", () -> AppRunner.texts(page).contains("短信机构"));
    }

    @Test
    public void theSmsVerifyFormChecksItsFieldsInOrder() {
        Activity form = smsVerifyForm("13800001491");
        ((EditText) form.findViewById(R.id.et_pass_word)).setText("12345");
        form.findViewById(R.id.btn_upnotlogin).performClick();
        assertEquals("密码长度不能少于6位", AppRunner.toast());
        ((EditText) form.findViewById(R.id.et_pass_word)).setText("123456");
        form.findViewById(R.id.btn_upnotlogin).performClick();
        assertEquals("请选择城市", AppRunner.toast());
        ((android.widget.TextView) form.findViewById(R.id.tv_city)).setText("上海市");
        form.findViewById(R.id.btn_upnotlogin).performClick();
        assertEquals("请输入邀请码", AppRunner.toast());
        // None of the refused submits started a screen.
        assertTrue(shadowOf(form).getNextStartedActivity() == null);
    }
}
