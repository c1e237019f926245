package cn.belvitra.agent.module.welcomeOrGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.AppPreference;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Test
    public void firstRunShowsTheGuideThenLoginAndStoresTheServersCityLists() {
        AppRunner.server();
        Activity welcome = AppRunner.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        Activity guide = AppRunner.next();
        assertTrue(guide instanceof GuideActivity);
        AppRunner.passGuide(guide);

        Activity login = AppRunner.next();
        assertTrue(login instanceof LoginActivity);
        AppRunner.await("the city lists", () -> "20261201".equals(AppPreference.getCityListDateVersion(login))
                && "20261201".equals(AppPreference.getAllCityListDateVersion(login)));
        assertTrue(AppPreference.getAllCityList(login).contains("苏州市"));
        assertTrue(!AppPreference.getCityList(login).contains("苏州市"));
    }

    @Test
    public void loggedInBrokerGoesStraightToTheMainScreen() {
        AppRunner.logInNewBroker("13800000201", "赵敏");

        AppRunner.launch();

        assertTrue(AppRunner.next() instanceof MainActivity);
    }

    @Test
    public void forcedReleaseKeepsTheUserOnTheUpdateCheck() {
        AppRunner.launchToLogin();
        JSONObject release = AppRunner.server().data.getJSONObject("release");
        release.put("versionCode", 2);
        release.put("force", true);
        try {
            AppRunner.launch();
            AppRunner.runFor(1500);
            AppRunner.advance(5000);

            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            release.put("versionCode", 1);
            release.put("force", false);
        }
    }
}
