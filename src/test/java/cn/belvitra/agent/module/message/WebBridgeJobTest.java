/*
 * Plays the part of a message page's script against the object the app exposes to its WebView
 * under the name jsObj. Through it the page asks for a city, which opens the city picker and comes
 * back as a javascript: URL, and for a photo, which is picked from the gallery, uploaded to the
 * stub server and returned with its URL and key. The last part checks link handling: a link off
 * the app's host leaves the app as an intent, one on it loads in place.
 */
package cn.belvitra.agent.module.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.AllCooperateCityListActivity;
import cn.belvitra.agent.usage.ImageUtil;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    /** What the page's script does: calls a method of an object the app handed to the WebView. */
    private static void callFromPage(WebView web, String object, String method) throws Exception {
        // Robolectric's shadow keeps each object added with addJavascriptInterface under its name;
        // getMethod is given no parameter types, so only no-argument methods can be called this
        // way.
        Object bridge = shadowOf(web).getJavascriptInterface(object);
        Method call = bridge.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(bridge);
    }

    @Test
    public void thePageGetsACityAndAnUploadedPhotoBack() throws Exception {
        // Reports external storage as mounted for the photo step below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = AppRunner.server();
        Activity main = AppRunner.logInNewBroker("13800000801", "何平");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.runFor(200);
        main.findViewById(R.id.xx_mess).performClick();
        Activity messages = AppRunner.next();
        AppRunner.await("the messages", () -> AppRunner.texts(messages).contains("欢迎使用经纪人平台"));
        AppRunner.tap(messages, "欢迎使用经纪人平台");
        Activity page = AppRunner.next();
        WebView web = AppRunner.first(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://app.example:210/partner-mobile-app/message/9001.html", shadowOf(web).getLastLoadedUrl());

        callFromPage(web, "jsObj", "getCity");
        AppRunner.runFor(100);
        Activity picker = AppRunner.next();
        assertTrue(picker instanceof AllCooperateCityListActivity);
        AppRunner.tap(picker, "南京市");
        AppRunner.returnResult(page, picker);
        // The choice reaches the page as a call to its city function with the city's id and name.
        assertEquals("javascript: city('322','南京市')", shadowOf(web).getLastLoadedUrl());

        callFromPage(web, "jsObj", "photo");
        AppRunner.runFor(100);
        AppRunner.tapOnDialog("从相册选择");
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Bytes written where the app reads the picked picture from, so the upload can be compared
        // with them byte for byte.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(ImageUtil.protraitFile)) {
            out.write(picture);
        }
        // The result intent is empty: the app uploads the file written above, not anything carried
        // in the intent.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent());

        AppRunner.await("the photo to reach the page",
                () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript: photo('http://image.agent.example/static/read/"));
        // Keeps the text between the last "','" and the closing "')": for photo('…/read/abc','k1')
        // that is k1, the key the stub server stored the upload under.
        String key = shadowOf(web).getLastLoadedUrl().replaceAll(".*','(.*)'\\)", "$1");
        assertArrayEquals(picture, server.uploads.get(key));

        // A link away from the app's host comes back as an intent and the page stays put, so the
        // last loaded URL is still the photo script.
        Intent away = AppRunner.followLink(web, "http://www.example.com/ad.html");
        assertEquals("http://www.example.com/ad.html", away.getDataString());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: photo("));
        // A link on the app's own host gives no intent and loads in the WebView.
        assertNull(AppRunner.followLink(web, "http://app.example:210/partner-mobile-app/message/9002.html"));
        assertEquals("http://app.example:210/partner-mobile-app/message/9002.html", shadowOf(web).getLastLoadedUrl());
    }
}
