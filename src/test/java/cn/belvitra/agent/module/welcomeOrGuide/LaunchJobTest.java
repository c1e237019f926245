/*
 * Tests what happens at start. A first run goes welcome, guide, then login and stores the two city
 * lists, and a logged-in broker goes straight to the main screen. A forced release must be
 * downloaded, asked for again when the download fails, or end the app when refused.
 * launchOnAForcedRelease marks the release as forced on the server and publishes it to the update
 * agent. It then launches, waits for the must-upgrade question, and resets both in finally so
 * later launches find no forced release.
 */
package cn.belvitra.agent.module.welcomeOrGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.AppPreference;

import com.alibaba.fastjson.JSONObject;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Test
    public void firstRunShowsTheGuideThenLoginAndStoresTheServersCityLists() {
        // Creates the test server before the launch so the start-up requests have one to reach.
        AppRunner.server();
        Activity welcome = AppRunner.launch();
        assertTrue(welcome instanceof WelcomeActivity);

        Activity guide = AppRunner.next();
        assertTrue(guide instanceof GuideActivity);
        AppRunner.passGuide(guide);

        Activity login = AppRunner.next();
        assertTrue(login instanceof LoginActivity);
        // Both stored versions must reach the same value. The full city list contains 苏州市 while
        // the other list does not, so the two lists are stored separately.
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

    /** Launches the app while a forced release stands: the welcome screen, its 必须升级 question shown. */
    static Activity launchOnAForcedRelease() {
        AppRunner.launchToLogin();
        JSONObject release = AppRunner.server().data.getJSONObject("release");
        release.put("versionCode", 2);
        release.put("force", true);
        // The published size is the length the download must produce; the download test checks the
        // written file against it.
        UmengUpdateAgent.publish(2, "2.0", 1572864);
        try {
            Activity welcome = AppRunner.launch();
            AppRunner.awaitDialog("抱歉，由于应用重大改版，您必须升级才能正常使用应用");
            return welcome;
        } finally {
            release.put("versionCode", 1);
            release.put("force", false);
            UmengUpdateAgent.publish(0, "", 0);
        }
    }

    @Test
    public void forcedReleaseIsDownloadedBeforeGoingOn() {
        Activity welcome = launchOnAForcedRelease();
        AppRunner.tapOnDialog("继续更新");

        AppRunner.await("the download's end", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() == 100);
        // The package is written to the cache directory under the release's version name, with
        // exactly the published length.
        assertEquals(1572864, new File(welcome.getCacheDir(), "update-2.0.apk").length());
        AppRunner.advance(5000);
        // After the download completes, no further screen is started, even after time is advanced.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedForcedDownloadAsksAgain() {
        Activity welcome = launchOnAForcedRelease();
        // The launch helper's finally withdrew the release, so it is published again for the
        // download to find.
        UmengUpdateAgent.publish(2, "2.0", 1572864); // the release still stands
        // A directory at the package's path makes writing the file fail; the question must then
        // close and be asked again.
        new File(welcome.getCacheDir(), "update-2.0.apk").mkdirs(); // the package can't be written there
        Dialog question = ShadowDialog.getLatestDialog();
        try {
            AppRunner.tapOnDialog("继续更新");
            AppRunner.await("the question closed", () -> !question.isShowing());
            AppRunner.awaitDialog("抱歉，由于应用重大改版，您必须升级才能正常使用应用");
        } finally {
            UmengUpdateAgent.publish(0, "", 0);
        }
    }

    @Test
    public void forcedReleaseRefusedClosesTheApp() {
        Activity welcome = launchOnAForcedRelease();
        AppRunner.tapOnDialog("退出应用");
        // Refusing finishes the welcome screen and kills the app's own process.
        AppRunner.advance(100);

        assertTrue(welcome.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
