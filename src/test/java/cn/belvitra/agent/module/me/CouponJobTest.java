/*
 * Tests the coupon flows reached from the Me tab: grabbing a coupon and finding it under My
 * coupons, losing the last coupon to another broker, and the coupon web page's script bridge.
 * grabList reuses the login and tap helpers of MeJobTest. post talks to the stub server over real
 * HTTP, as a second device would. js calls the objects the page registers for its JavaScript.
 * Every test ends with MeJobTest.settle so replies still in flight finish before the next test.
 */
package cn.belvitra.agent.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @After
    public void finishRequests() {
        MeJobTest.settle();
    }

    /** Opens the coupons that can be grabbed from the Me tab, through "My coupons". */
    static Activity grabList(String phone, String name) {
        // yhq_rtl opens My coupons, whose grab icon opens the list. The wait ends when one known
        // coupon title appears, meaning the list has loaded.
        Activity main = MeJobTest.meTab(phone, name);
        main.findViewById(R.id.yhq_rtl).performClick();
        Activity mine = AppRunner.next();
        mine.findViewById(R.id.iv_grad_coupon).performClick();
        Activity grab = AppRunner.next();
        AppRunner.await("the coupons", () -> AppRunner.texts(grab).contains("成交奖励券"));
        return grab;
    }

    @Test
    public void brokerGrabsCouponThenSharesAndOpensItFromMyCoupons() {
        Activity grab = grabList("13913130030", "欧阳");
        assertTrue(!AppRunner.texts(grab).contains("过季活动券"));
        MeJobTest.tap(grab, "带看立减券");
        Activity page = AppRunner.next();
        // The coupon page receives its URL as the intent action, which is where this check reads
        // it.
        assertEquals("http://app.example:210/partner-mobile-app/coupon/7001.html", page.getIntent().getAction());
        Button button = (Button) page.findViewById(R.id.btn_grab);
        // The button text starts with 抢 once the page knows the coupon can be grabbed; tapping
        // earlier would act on a state not yet loaded.
        AppRunner.await("the grab button", () -> button.getText().toString().startsWith("抢"));
        button.performClick();
        // Both a dialog and its number field must exist. The sold-out dialog in the next test has
        // no number field, so this check tells the two dialogs apart.
        AppRunner.await("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_grab_number) != null);
        Dialog got = ShadowDialog.getLatestDialog();
        String number = ((TextView) got.findViewById(R.id.tv_grab_number)).getText().toString();
        assertTrue(number, number.startsWith("编号：YH"));
        got.findViewById(R.id.tv_grab_coupon).performClick();

        Activity mine = AppRunner.next();
        AppRunner.await("my coupon", () -> AppRunner.texts(mine).contains("带看立减券"));
        assertTrue(AppRunner.texts(mine).contains(number));
        mine.findViewById(R.id.iv_coupon_grad).performClick();
        Intent share = MeJobTest.outside();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // substring(3) drops the three-character label 編号：, so the text 编号：YH123 leaves YH123 as
        // the couponNum. The share request is a chooser, and the text sits in the intent it wraps.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/7001.html?couponNum=" + number.substring(3)));

        MeJobTest.tap(mine, "带看立减券");
        Activity detail = AppRunner.next();
        assertEquals("http://app.example:210/partner-mobile-app/coupon/7001.html?couponNum=" + number.substring(3), detail.getIntent().getAction());
    }

    /** Another broker grabs the last coupon from their own phone while this one looks at it. */
    @Test
    public void lastCouponTakenMeanwhileShowsSoldOut() throws IOException {
        Activity grab = grabList("13913130031", "司马");
        MeJobTest.tap(grab, "成交奖励券");
        Activity page = AppRunner.next();
        Button button = (Button) page.findViewById(R.id.btn_grab);
        AppRunner.await("the grab button", () -> button.getText().toString().startsWith("抢"));

        // A second broker with its own session key; its password x is never typed into the app.
        JSONObject other = AppRunner.server().newBroker("13913130032", "诸葛", "x");
        String key = AppRunner.server().login(other);
        // Takes coupon 7002 directly on the server while the page still shows it as grabbable;
        // isRobed 1 confirms that grab succeeded.
        assertEquals("1", post("/coupon/robCoupon.do", "key=" + key + "&couponId=7002").getJSONObject("data").getString("isRobed"));

        button.performClick();
        // The sold-out dialog is recognised by its iv_grab_no view together with the absence of
        // the number field.
        AppRunner.await("the sold-out dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_grab_no) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_grab_number) == null);
        assertTrue(button.getText().toString().startsWith("已抢完"));
    }

    /** Sends a form to the server replacement as another phone (or an earlier session) would. */
    public static JSONObject post(String path, String form) throws IOException {
        // The URL is the stub server's fixed local address and port plus the path, so path must
        // begin with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:210/partner-mobile-app" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an HTTP error status, so a refused request fails
        // the test instead of returning JSON. readAllBytes needs Java 9 or later.
        try (InputStream in = http.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Calls a method of an object the page's JavaScript sees, as the page's script does. */
    static void js(WebView web, String object, String method, String... args) throws Exception {
        // Fetches the object registered under this name with addJavascriptInterface. If none is
        // registered, the getClass call on the next lines fails.
        Object bridge = shadowOf(web).getJavascriptInterface(object);
        // Every argument is passed as a String, so the method is found only if all its parameters
        // are String and their count matches args. With no args, a no-argument method is looked
        // up.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        // setAccessible lets the call go through even when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        // Runs what the bridge method posted to the main thread before the caller checks its
        // effects.
        AppRunner.advance(100);
    }

    @Test
    public void couponPageScriptUploadsPhotoSharesOpensBrowserAndCloses() throws Exception {
        // Mounted external storage is set before the photo step, which writes a picture file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity grab = grabList("13913130033", "上官");
        MeJobTest.tap(grab, "带看立减券");
        Activity page = AppRunner.next();
        WebView web = (WebView) page.findViewById(R.id.webviewview);
        assertEquals("http://app.example:210/partner-mobile-app/coupon/7001.html", shadowOf(web).getLastLoadedUrl());

        js(web, "jsObj", "photo");
        // tv_second is the dialog's second choice, which leads to the gallery request that
        // galleryPicks answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        MeJobTest.galleryPicks(page);
        AppRunner.await("the photo handed to the page", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript: photo("));
        // Keeps the word characters of the last quoted argument; for example, javascript:
        // photo('a','k42') gives k42.
        String key = shadowOf(web).getLastLoadedUrl().replaceAll(".*,'(\\w+)'\\)$", "$1");
        assertTrue(key, AppRunner.server().uploads.containsKey(key));

        js(web, "jsObj", "share", "{\"title\":\"带看立减\",\"content\":\"快来领券\",\"imageUrl\":\"\",\"shareUrl\":\"http://app.example:210/s/1\"}");
        Intent sent = MeJobTest.outside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快来领券\nhttp://app.example:210/s/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        js(web, "jsObj", "browser", "{\"url\":\"http://www.example.com/rules\"}");
        Intent browser = MeJobTest.outside();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/rules", browser.getDataString());

        // A link to another host is handed out as an intent and not loaded, so the last loaded URL
        // is still the photo call. A link under the app's own server returns null and loads in the
        // web view.
        Intent away = AppRunner.followLink(web, "http://www.example.com/ad.html");
        assertEquals("http://www.example.com/ad.html", away.getDataString());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript: photo("));
        assertNull(AppRunner.followLink(web, "http://app.example:210/partner-mobile-app/coupon/7002.html"));
        assertEquals("http://app.example:210/partner-mobile-app/coupon/7002.html", shadowOf(web).getLastLoadedUrl());

        // The logout bridge method finishes the page, which the last check confirms.
        js(web, "logoutObject", "logout");
        assertTrue(page.isFinishing());
    }
}
