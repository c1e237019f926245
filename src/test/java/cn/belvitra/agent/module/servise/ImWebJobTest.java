package cn.belvitra.agent.module.servise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.belvitra.agent.AppRunner;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImWebJobTest {

    @Test
    public void returningToTheChatReloadsTheFreshAddressAndThePageCanCloseIt() throws Exception {
        Activity main = AppRunner.logInNewBroker("13800001001", "钱进");
        // The grab screens (home part) open the chat page with these extras.
        Intent chat = new Intent(main, MyWebViewActivity.class);
        chat.setAction("http://app.example:210/partner-mobile-app/im/chat.html");
        chat.putExtra("hidtitle", true);
        chat.putExtra("messageId", "9001");
        chat.putExtra("source", "grab");
        ActivityController<MyWebViewActivity> controller = Robolectric.buildActivity(MyWebViewActivity.class, chat).setup();
        WebView web = AppRunner.first(controller.get().getWindow().getDecorView(), WebView.class);

        controller.userLeaving().pause().stop().restart().start().resume();
        AppRunner.await("the fresh chat address", () -> shadowOf(web).getLastLoadedUrl().contains("messageId=9001&source=grab"));

        Object bridge = shadowOf(web).getJavascriptInterface("logoutObject");
        Method logout = bridge.getClass().getMethod("logout");
        logout.setAccessible(true);
        logout.invoke(bridge);
        assertTrue(controller.get().isFinishing());
    }
}
