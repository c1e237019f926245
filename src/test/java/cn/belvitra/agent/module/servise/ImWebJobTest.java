/*
 * Drives the grab of a pooled IM client from the home pool screen through to its chat web page.
 * Confirming the grab dialog starts a web-page activity, and the test builds that activity by hand
 * from the captured intent. It then checks three things: the page reloads with a fresh address on
 * return, outside links leave the web view while app links stay in it, and the page's logout
 * bridge closes the screen.
 */
package cn.belvitra.agent.module.servise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.GrabJobTest;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImWebJobTest {

    @Test
    public void grabbingAnImClientOpensItsChatWhichReloadsOnReturnAndCanClose() throws Exception {
        // the home tab's 抢客 screen, on the pooled client that came in through IM
        Activity grab = GrabJobTest.grabScreen("13800001001", "1", 30);
        GrabJobTest.swipeUntil(grab.getWindow().getDecorView(), "13800001001", "indexClientPool", "clientName", true);
        grab.findViewById(R.id.btn_grab_guest).performClick();
        // The dialog appears asynchronously and getLatestDialog may still return null or an
        // earlier dialog, so the wait requires one that has the confirm button and is showing.
        AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();

        // A one-slot array lets the lambda keep what it pulled, since a captured local must be
        // effectively final. getNextStartedActivity removes the intent it returns, so it must be
        // stored on the first non-null poll or it is lost.
        Intent[] started = new Intent[1];
        AppRunner.await("the chat page", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MyWebViewActivity.class.getName(), started[0].getComponent().getClassName());
        // The chat address travels as the intent's action, not as its data.
        assertEquals("http://app.example:210/partner-mobile-app/im/chat.html", started[0].getAction());
        assertTrue(started[0].getBooleanExtra("hidtitle", false));
        // The application shadow only records the started intent and does not launch the activity,
        // so it is built and set up here from that intent.
        ActivityController<MyWebViewActivity> controller = Robolectric.buildActivity(MyWebViewActivity.class, started[0]).setup();
        WebView web = AppRunner.first(controller.get().getWindow().getDecorView(), WebView.class);

        // A full leave-and-return cycle must make the page load an address with the grab's message
        // id and source, not just keep the old one.
        controller.userLeaving().pause().stop().restart().start().resume();
        AppRunner.await("the fresh chat address", () -> shadowOf(web).getLastLoadedUrl().contains("messageId=9001&source=grab"));

        String chat = shadowOf(web).getLastLoadedUrl();
        // followLink returns the outgoing intent for a link handed to another app, and null for
        // one the web view loads itself. So an outside address leaves the chat loaded, while an
        // address under the app's own path is loaded in place.
        Intent away = AppRunner.followLink(web, "http://www.example.com/ad.html");
        assertEquals("http://www.example.com/ad.html", away.getDataString());
        assertEquals(chat, shadowOf(web).getLastLoadedUrl());
        assertNull(AppRunner.followLink(web, "http://app.example:210/partner-mobile-app/im/history.html"));
        assertEquals("http://app.example:210/partner-mobile-app/im/history.html", shadowOf(web).getLastLoadedUrl());

        // The bridge's class is not visible to the test, so logout is found by reflection.
        // setAccessible is needed to invoke a public method on a class that may not be public.
        Object bridge = shadowOf(web).getJavascriptInterface("logoutObject");
        Method logout = bridge.getClass().getMethod("logout");
        logout.setAccessible(true);
        logout.invoke(bridge);
        assertTrue(controller.get().isFinishing());
    }
}
