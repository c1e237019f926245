/*
 * Robolectric tests cover the home tab: the hot-house list, the badges, the banner, the daily
 * sign-in dialog, the lucky-wheel link and the empty view for a city without hot houses. The three
 * helpers hotHouses, signInDialog and user are also used by the other job tests to reach a loaded
 * home tab, clear the sign-in dialog and read or edit a broker's server record. Expected values
 * come from the server's data where they can, such as the hot-project count and the roulette
 * address. Each test logs in its own broker.
 */
package cn.belvitra.agent.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.module.widget.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HouseRoutes;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /** The main screen's home tab, once its hot houses are listed. */
    public static MyListView hotHouses(Activity main) {
        MyListView list = (MyListView) main.findViewById(R.id.lv_house);
        // The wait ends once an adapter is set and has at least one row. The list is returned for
        // later reads.
        AppRunner.await("the hot houses", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The points dialog the home tab shows on the day's first visit. */
    static Dialog signInDialog() {
        // The latest dialog counts as the sign-in dialog only if it has the points view and is
        // showing, which tells it apart from any other dialog.
        AppRunner.await("the sign-in dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_grab_integral) != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static JSONObject user(String phone) {
        // Looks the broker up in the users table by phone number. The returned record is the one
        // the tests read and edit.
        return AppRunner.server().find("users", "brokerTel", phone);
    }

    @Test
    public void homeShowsBannersHotHousesAndBadgesAndOpensThem() {
        Activity main = AppRunner.logInNewBroker("13800001201", "郑凯");
        MyListView list = hotHouses(main);

        // the hot projects of the broker's city, at most 3
        int hot = 0;
        for (JSONObject project : HouseRoutes.projects(AppRunner.server())) {
            // Counts the projects flagged as hot in city 321, the city the seeded broker uses.
            if ("1".equals(project.getString("hotHouse")) && "321".equals(project.getString("cityId"))) {
                hot++;
            }
        }
        // The list shows at most 3 of them. For example, 5 hot projects give 3 rows and 2 give 2.
        assertEquals(Math.min(3, hot), list.getAdapter().getCount());
        // badges: unread dynamics and clients left in the pool
        AppRunner.await("the dynamics badge", () -> main.findViewById(R.id.fl_dynamic).getVisibility() == View.VISIBLE);
        // The badge shows the broker's unread dynamics count.
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_dynamic)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_robguest).getVisibility());

        // the banner's first page (an activity banner with a page) opens its page and is marked read
        ViewPager banner = AppRunner.first(main.findViewById(R.id.convenientBanner), ViewPager.class);
        AppRunner.await("the banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Jumping to page 0 without animation and then advancing the clock lets the pager lay that
        // page out before its child is read.
        banner.setCurrentItem(0, false);
        AppRunner.advance(100);
        AppRunner.withText(main, "春季购房节");
        View page = banner.getChildAt(0);
        // Tapping the page's image starts the coupon web screen with the page address as the
        // intent action. The server then records message 9001 as read for this broker.
        AppRunner.first(page, cn.belvitra.agent.customview.TopCircleImage.class).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://app.example:210/partner-mobile-app/activity/spring.html", opened.getAction());
        AppRunner.await("the banner marked read", () -> user("13800001201").getJSONArray("readMessages") != null
                && user("13800001201").getJSONArray("readMessages").contains("9001"));

        // a hot house opens its detail
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean) list.getAdapter().getItem(0)).getProjectId(),
                detail.getStringExtra("houseId"));
    }

    @Test
    public void firstHomeOfTheDaySignsInOnceAndShowsThePoints() {
        Activity main = AppRunner.logInNewBroker("13800001202", "冯雪");
        Dialog dialog = signInDialog();
        // The dialog shows the points the sign-in earned.
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_grab_integral)).getText().toString());
        // one sign-in booked in the broker's points history, for the points shown
        String brokerId = user("13800001202").getString("brokerId");
        // Exactly one sign-in line for these points in the history proves the sign-in was booked
        // once.
        assertEquals(1, AppRunner.server().table("meIntegral").stream()
                .filter(line -> brokerId.equals(line.getString("brokerId")) && "签到".equals(line.getString("type"))
                        && "5".equals(line.getString("integral"))).count());
        // Tapping the points area closes the dialog.
        dialog.findViewById(R.id.fl_integral).performClick();
        assertTrue(!dialog.isShowing());
        assertNotNull(main);
    }

    @Test
    public void luckyWheelOpensTheRoulettePageWithTheSessionKey() {
        Activity main = AppRunner.logInNewBroker("13800001203", "蒋琳");
        hotHouses(main);
        // Waiting for the dynamics badge confirms the home data has loaded before the wheel entry
        // is tapped.
        AppRunner.await("the read points", () -> main.findViewById(R.id.fl_dynamic).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_luckdraw).performClick();
        Intent wheel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.belvitra.agent.module.message.MyWebViewActivity.class.getName(), wheel.getComponent().getClassName());
        assertEquals("lucky", wheel.getStringExtra("turntable"));
        // The wheel address is the server's roulette URL with the session key appended as the key
        // query parameter.
        assertEquals(AppRunner.server().data.getString("indexRouletteUrl") + "?key="
                + cn.belvitra.agent.usage.UserBiz.getUser(main).getKey(), wheel.getStringExtra("detailUrl"));
    }

    @Test
    public void aCityWithoutHotHousesSaysSoAndTheEmptyViewReloads() {
        JSONObject broker = AppRunner.server().newBroker("13800001204", "沈腾", cn.belvitra.agent.implement.encrypt.Md5Encrypt.MD5("secret1"));
        // City 322 has no hot houses, so the home tab shows its empty view and message instead of
        // the list.
        broker.put("cityId", "322");
        broker.put("cityName", "南京市");
        Activity main = AppRunner.logIn("13800001204", "secret1");
        AppRunner.await("the empty view", () -> main.findViewById(R.id.ll_search_nothing).getVisibility() == View.VISIBLE
                && "暂无热门楼盘，敬请期待!".equals(((TextView) main.findViewById(R.id.tv_nothing)).getText().toString()));
        // the broker moves to a city with hot houses; a tap on the empty view asks again
        broker.put("cityId", "321");
        main.findViewById(R.id.ll_search_nothing).performClick();
        MyListView list = hotHouses(main);
        assertEquals(View.GONE, main.findViewById(R.id.ll_search_nothing).getVisibility());
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
