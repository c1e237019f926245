/*
 * Covers the settings screen reached from the fourth tab of the main screen: the push switch,
 * update check, feedback, about page and logout. Each step is checked against stored preferences,
 * a toast, the next activity, or the test server's feedback table and session map. openSettings
 * logs in a new broker, so each test uses its own phone number.
 */
package cn.belvitra.agent.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Lets the tab run briefly after the switch so the settings entry is ready before it is
     * tapped. It fails at once if the screen that opens is not SettingActivity.
     */
    private static Activity openSettings(String phone) {
        Activity main = AppRunner.logInNewBroker(phone, "冯远");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.runFor(200);
        main.findViewById(R.id.xx_setting).performClick();
        Activity settings = AppRunner.next();
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    @Test
    public void pushSwitchUpdateCheckFeedbackAndAbout() {
        Activity settings = openSettings("13800000701");

        ((CheckBox) settings.findViewById(R.id.ck)).setChecked(false);
        // Unchecking the box must store "close" under this key, read with the key spelled exactly
        // as the app stores it.
        assertEquals("close", SharedPreferenceGenerator.getValueInSharedPreferences(settings, "isOpenAndCloceJpush"));

        AppRunner.tap(settings, "检查更新");
        AppRunner.await("the update answer", () -> "当前为最新版本".equals(AppRunner.toast()));

        AppRunner.tap(settings, "意见反馈");
        Activity feedback = AppRunner.next();
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加二手房");
        feedback.findViewById(R.id.bt_feedback_submit).performClick();
        AppRunner.await("the feedback to be sent", feedback::isFinishing);
        // The newest feedback row is the last in the table, so the index is size minus one; this
        // stays correct when earlier tests left rows behind.
        JSONObject sent = AppRunner.server().table("feedback").get(AppRunner.server().table("feedback").size() - 1);
        assertEquals("希望增加二手房", sent.getString("content"));

        AppRunner.tap(settings, "关于我们");
        assertTrue(AppRunner.next() instanceof AboutUsActivity);
    }

    @Test
    public void logOutEndsTheSessionOnBothSides() {
        Activity settings = openSettings("13800000702");
        // The key is read before logout so the server's session map can be checked for it
        // afterwards.
        String key = UserBiz.getUser(settings).getKey();

        settings.findViewById(R.id.button_logout).performClick();

        assertTrue(AppRunner.next() instanceof LoginActivity);
        assertFalse(UserBiz.getUser(settings).isLogin);
        // The local user is marked logged out at once, but the server-side session removal is
        // asynchronous, hence the wait.
        AppRunner.await("the server to end the session", () -> !AppRunner.server().sessions.containsKey(key));
    }
}
