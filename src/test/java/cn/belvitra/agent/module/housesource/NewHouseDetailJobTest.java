/*
 * Robolectric tests of NewHouseDetailActivity, reached from the 新房 tab. They check the detail's
 * fields against AppRunner's project data, the follow toggle and its count, the photo gallery and
 * floor plans, the commission rules and tips screens, the calls, 报备 with and without a bound
 * store, sharing, the map with its navigation choices, and rows hidden for missing data. Screens
 * of other apps are checked only by the intent sent, taken from the shadow application's queue
 * with nextIntent. The app's own screens are started from those intents with AppRunner.start or
 * picked up with AppRunner.next.
 */
package cn.belvitra.agent.module.housesource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;

import com.handmark.pulltorefresh.library.EndlessListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 to 9 of the new-house part: a project's detail screen and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseDetailJobTest {

    @Before
    public void newProcess() throws Exception {
        // The list tests' setup runs before each test here as well.
        NewHouseListJobTest.freshProcess();
    }

    static String text(Activity activity, int id) {
        // A null view or a view that is not a TextView fails here as an exception instead of an
        // assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs a new broker in, opens the 新房 tab and taps the project's row: its detail, loaded. */
    static Activity openDetail(String phone, String name, String project) {
        Activity main = AppRunner.logInNewBroker(phone, name);
        // tab02 is the 新房 tab.
        main.findViewById(R.id.tab02).performClick();
        EndlessListview list = NewHouseListJobTest.newHouseList(main);
        NewHouseListJobTest.tapProject(list, project);
        Activity detail = AppRunner.next();
        assertTrue(detail instanceof NewHouseDetailActivity);
        // The address view can be absent or empty until the project loads, so both are checked
        // before the text is read.
        AppRunner.await("the detail", () -> detail.findViewById(R.id.tv_address) != null
                && text(detail, R.id.tv_address).length() > 0);
        return detail;
    }

    static void tapFollow(Activity detail) {
        try {
            Thread.sleep(1100); // the screen ignores a second tap within a second
        } catch (InterruptedException e) {
            // The interruption is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // ll_zambia is the follow toggle, and tv_zambia shows the follower count.
        detail.findViewById(R.id.ll_zambia).performClick();
    }

    @Test
    public void brokerReadsAProjectFollowsItAndBrowsesItsPhotos() {
        Activity detail = openDetail("13800011011", "赵磊", "滨江花园");
        assertEquals("滨江花园", text(detail, R.id.tv_title));
        assertEquals("65000元/㎡", text(detail, R.id.tv_ageprice));
        assertEquals("共9张", text(detail, R.id.count_btn));
        assertEquals("浦东新区滨江大道1号", text(detail, R.id.tv_address));
        assertEquals("126", text(detail, R.id.tv_coop_num));
        assertEquals("348", text(detail, R.id.tv_guester_num));
        assertEquals("57", text(detail, R.id.tv_dealset_num));
        assertEquals("2.5万享总价98折", text(detail, R.id.tv_discount));
        assertEquals("到访即送500元购物卡", text(detail, R.id.tv_coupon));
        assertEquals("200元/组", text(detail, R.id.tv_see));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_deal).getVisibility());
        assertEquals("1.5%-2%", text(detail, R.id.commision));
        // No client of this new broker has been reported to the project yet.
        assertEquals("我的客户(0)", text(detail, R.id.btn_two));
        // followers: the 46 the project came with, and the brokers following it here
        int followers = 46;
        // Follows from earlier tests stay on the server, so the expected count is computed. With
        // one stored row for project 8101 it is 47 before and 48 after.
        for (com.alibaba.fastjson.JSONObject follow : AppRunner.server().table("houseCollects")) {
            followers += "8101".equals(follow.getString("projectId")) ? 1 : 0;
        }
        String before = String.valueOf(followers);
        String after = String.valueOf(followers + 1);
        assertEquals(before, text(detail, R.id.tv_zambia));

        tapFollow(detail);
        // The follow's toast and count are checked in turn, and the count must go back after the
        // unfollow.
        AppRunner.await("the follow", () -> "关注成功".equals(AppRunner.toast()));
        assertEquals(after, text(detail, R.id.tv_zambia));
        tapFollow(detail);
        AppRunner.await("the unfollow", () -> "取消关注成功".equals(AppRunner.toast()));
        assertEquals(before, text(detail, R.id.tv_zambia));
        tapFollow(detail);
        // The last follow waits for both the toast and the count, since the count may change after
        // the toast shows.
        AppRunner.await("the follow", () -> "关注成功".equals(AppRunner.toast()) && after.equals(text(detail, R.id.tv_zambia)));

        // the header's first picture opens the gallery on the renderings (效果图)
        ViewPager header = (ViewPager) detail.findViewById(R.id.viewPager);
        // Pager pages are added asynchronously, so the first page is waited for before it is
        // clicked.
        AppRunner.await("the header pictures", () -> header.getChildCount() > 0);
        header.getChildAt(0).findViewById(R.id.tab_icon).performClick();
        Activity gallery = AppRunner.next();
        AppRunner.advance(100);
        // The gallery opens on the renderings, two of them, at the first.
        assertEquals("2", text(gallery, R.id.tv_total));
        assertEquals("1", text(gallery, R.id.tv_current_index));
        gallery.findViewById(R.id.button1).performClick(); // 户型
        AppRunner.advance(100);
        // The floor-plan tab shows three pictures, each captioned with its layout and area.
        assertEquals("3", text(gallery, R.id.tv_total));
        assertEquals("二室两厅    户型面积89㎡", text(gallery, R.id.tv_bottom));
        gallery.findViewById(R.id.button4).performClick(); // 实景
        AppRunner.advance(100);
        assertEquals("2", text(gallery, R.id.tv_total));
        // The live-photo tab hides the caption bar, using INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.fl_bottom).getVisibility());
        // Finishing the gallery returns to the detail for the next step.
        back(gallery);

        // a floor plan of the 户型 grid opens the gallery at that plan
        android.widget.GridView plans = (android.widget.GridView) detail.findViewById(R.id.gv_label);
        assertEquals(3, plans.getAdapter().getCount());
        // getView builds a fresh view for position 1, the second plan, so the gallery opens at
        // index 2 of 3.
        plans.getAdapter().getView(1, null, plans).performClick();
        Activity plan = AppRunner.next();
        AppRunner.advance(100);
        assertEquals("2", text(plan, R.id.tv_current_index));
        assertEquals("3", text(plan, R.id.tv_total));
        assertEquals("三室两厅    户型面积128㎡", text(plan, R.id.tv_bottom));
    }

    /** The activity the app starts next, as its intent (for screens of other apps: the dialler, the share sheet). */
    static Intent nextIntent() {
        // A one-element array lets the lambda store the intent it found, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity.
        AppRunner.await("an intent", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    static void back(Activity screen) {
        screen.finish();
        // Advancing the clock lets the finish take effect before the next step.
        AppRunner.advance(100);
    }

    @Test
    public void brokerReadsTheRulesCallsReportsAndShares() {
        Activity detail = openDetail("13800011012", "孙倩", "滨江花园");

        // 佣金规则
        detail.findViewById(R.id.rl_commision).performClick();
        Activity commission = AppRunner.next();
        AppRunner.await("the commission rules", () -> AppRunner.texts(commission).contains("成交总价2%"));
        assertTrue(AppRunner.texts(commission).containsAll(java.util.Arrays.asList("住宅", "成交总价1.5%", "网签后30日内结佣", "大平层")));
        back(commission);

        // 导客神器: the project's selling points and the phone to call
        detail.findViewById(R.id.rl_lead_of).performClick();
        Activity tips = AppRunner.next();
        AppRunner.await("the tips", () -> AppRunner.texts(tips).contains("江景房"));
        assertTrue(AppRunner.texts(tips).containsAll(java.util.Arrays.asList("地铁口", "名校学区", "精装修", "带看有礼")));
        assertEquals("021-55501234", text(tips, R.id.tv_phone));
        tips.findViewById(R.id.tv_phone).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-55501234", call.getDataString());
        back(tips);

        // the project manager's phone
        detail.findViewById(R.id.btn_one).performClick();
        // The manager's phone opens a dialog, and its bt_call sends the dial intent.
        Dialog callDialog = ShadowDialog.getLatestDialog();
        callDialog.findViewById(R.id.bt_call).performClick();
        assertEquals("tel:13900001111", nextIntent().getDataString());

        // 报备 with no store bound: the offer to bind one
        detail.findViewById(R.id.btn_three).performClick();
        AppRunner.await("the binding offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还没有绑定门店，不能报备！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The package prefix is stripped, so the check holds whichever form getShortClassName
        // gives.
        assertEquals("bindingStoreActivity", nextIntent().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // once the store is bound, 报备 opens the report screen for this project
        AppRunner.server().find("users", "brokerTel", "13800011012").put("storeStatus", "1");
        detail.findViewById(R.id.btn_three).performClick();
        Intent report = nextIntent();
        assertEquals("ReportGuestActivity", report.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("8101", report.getStringExtra("projectId"));
        assertEquals("滨江花园", report.getStringExtra("projectName"));
        // The report screen is started in report mode for this project's id and name.
        assertTrue(report.getBooleanExtra("isReport", false));

        // share: the system share sheet with the project's page
        detail.findViewById(R.id.img_right_img).performClick();
        Intent chooser = nextIntent();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual share intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("发现一个不错的楼盘：滨江花园", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text starts with the project's address, then a link with the project's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("浦东新区滨江大道1号\nhttp://app.example:210/partner-mobile-app/house/share.html?projectId=8101"));
    }

    /**
     * The address row opens the AMap screen with the project's place; a tap on its marker
     * offers the navigation apps, and one not installed is told so. (The map's tiles and touch
     * events are the AMap library's: the marker tap is handed to the screen's own listener.)
     */
    @Test
    public void brokerSeesTheProjectOnTheMapAndChoosesANavigationApp() throws Exception {
        Activity detail = openDetail("13800011013", "周敏", "徐汇名邸");
        detail.findViewById(R.id.rl_address).performClick();
        Intent intent = nextIntent();
        // Coordinates reach the map screen as strings, with four decimals.
        assertEquals("31.1880", intent.getStringExtra("latitude"));
        assertEquals("121.4370", intent.getStringExtra("longitude"));
        assertEquals("徐汇区漕溪路8号", intent.getStringExtra("address"));
        // The map screen is started from the intent the detail sent, just as the system would
        // start it.
        Activity map = AppRunner.start(intent);

        // The marker is only reachable through the screen's private HouseMarker field.
        java.lang.reflect.Field field = map.getClass().getDeclaredField("HouseMarker");
        field.setAccessible(true);
        com.amap.api.maps2d.model.Marker marker = (com.amap.api.maps2d.model.Marker) field.get(map);
        assertEquals(31.1880, marker.getPosition().latitude, 1e-6);
        assertEquals(121.4370, marker.getPosition().longitude, 1e-6);
        ((com.amap.api.maps2d.AMap.OnMarkerClickListener) map).onMarkerClick(marker);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("百度地图", ((TextView) choice.findViewById(R.id.tv_first)).getText().toString());
        // tv_second is the second navigation app offered. It is not installed in this test, so
        // only a toast is shown.
        choice.findViewById(R.id.tv_second).performClick();
        assertEquals("没有安装高德地图客户端", AppRunner.toast());
    }

    /** With AMap installed, choosing it opens AMap at the project's place. */
    @Test
    public void anInstalledNavigationAppOpensAtTheProject() throws Exception {
        Activity detail = openDetail("13800011015", "郑洁", "徐汇名邸");
        detail.findViewById(R.id.rl_address).performClick();
        Activity map = AppRunner.start(nextIntent());
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // A package with this name is registered in the shadow package manager, so the screen
        // finds that navigation app installed.
        shadowOf(map.getPackageManager()).installPackage(amap);

        java.lang.reflect.Field field = map.getClass().getDeclaredField("HouseMarker");
        field.setAccessible(true);
        ((com.amap.api.maps2d.AMap.OnMarkerClickListener) map).onMarkerClick((com.amap.api.maps2d.model.Marker) field.get(map));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();

        // The intent is read once without waiting, and assertNotNull then reports its absence
        // clearly.
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("AMap is opened", navigation);
        // The app is opened by its URL scheme, with the address as the poiname query parameter.
        assertEquals("androidamap", navigation.getScheme());
        assertEquals("徐汇区漕溪路8号", navigation.getData().getQueryParameter("poiname"));
    }

    /**
     * A project without offers or awards hides those rows; an agent of type E sees no commission;
     * a follow the server refuses (already followed elsewhere) shows its reason and counts nothing;
     * a store binding under review sends 报备 back to the main screen.
     */
    @Test
    public void missingOffersHideTheirRowsAndARefusedFollowCountsNothing() {
        // brokerType "E" is set on the row before login.
        AppRunner.server().newBroker("13800011014", "陈晨", cn.belvitra.agent.implement.encrypt.Md5Encrypt.MD5("secret1")).put("brokerType", "E");
        Activity main = AppRunner.logIn("13800011014", "secret1");
        main.findViewById(R.id.tab02).performClick();
        EndlessListview list = NewHouseListJobTest.newHouseList(main);
        NewHouseListJobTest.tapProject(list, "张江云庭");
        Activity detail = AppRunner.next();
        AppRunner.await("the detail", () -> text(detail, R.id.tv_address).length() > 0);
        // Each of these five rows is hidden for this project; rl_commision is hidden for the type
        // E broker.
        for (int row : new int[] {R.id.ll_discount, R.id.ll_coupon, R.id.rl_see, R.id.rl_deal, R.id.rl_commision}) {
            assertEquals(View.GONE, detail.findViewById(row).getVisibility());
        }
        String count = text(detail, R.id.tv_zambia);

        // A stored follow of this broker for 8103 makes the server refuse the follow tap that
        // comes next.
        com.alibaba.fastjson.JSONObject follow = new com.alibaba.fastjson.JSONObject();
        follow.put("brokerId", AppRunner.server().find("users", "brokerTel", "13800011014").getString("brokerId"));
        follow.put("projectId", "8103");
        AppRunner.server().table("houseCollects").add(follow);
        tapFollow(detail);
        AppRunner.await("the refusal", () -> "您已关注该楼盘".equals(AppRunner.toast()));
        // A refused follow leaves the count as it was.
        assertEquals(count, text(detail, R.id.tv_zambia));

        // a binding still under review (isBind 2): 报备 asks again and leads back to the main screen
        AppRunner.server().find("users", "brokerTel", "13800011014").put("storeStatus", "2");
        detail.findViewById(R.id.btn_three).performClick();
        AppRunner.await("the binding offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还没有绑定门店，不能报备！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.advance(100);
        // Here the positive button finishes the detail and returns to the main screen, which stays
        // open.
        assertTrue(detail.isFinishing());
        assertTrue(!main.isFinishing());
    }
}
