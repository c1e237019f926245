/*
 * Robolectric tests cover grabbing pooled clients and second-hand houses from the grab screen. The
 * tests check the screen against the server's JSON data and sometimes edit that data directly.
 * grabScreen seeds a broker with a store status and points, logs in, clears the sign-in dialog,
 * opens the grab screen and waits both for a filled card and for settle. swipeUntil pages the card
 * until it shows a pool item of the wanted kind. left recounts from the rob records how many pool
 * clients are free, and the tests compare that number with the screen's counter before and after
 * each grab or give-up.
 */
package cn.belvitra.agent.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.index.robclient.GrabGuestFragmentActivity;
import cn.belvitra.agent.module.index.robclient.GrabGuestResultActivity;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GrabJobTest {

    /** A broker (bound to a store or not, with some points) on the grab screen, its card shown. */
    public static Activity grabScreen(String phone, String storeStatus, int integral) {
        // The server is seeded with the MD5 of the same password that logIn sends in plain text.
        // The name is a fixed prefix plus the phone number's tail.
        JSONObject user = AppRunner.server().newBroker(phone, "抢客" + phone.substring(9), Md5Encrypt.MD5("secret1"));
        // Both values are set on the seeded record before logging in, so the session starts with
        // this store status and these points.
        user.put("storeStatus", storeStatus);
        user.put("integrate", integral);
        Activity main = AppRunner.logIn(phone, "secret1");
        HomeJobTest.hotHouses(main);
        // The home tab's sign-in dialog would otherwise stay over the screen, so it is dismissed
        // before the grab entry is tapped.
        HomeJobTest.signInDialog().dismiss();
        main.findViewById(R.id.ll_robguest).performClick();
        Activity grab = AppRunner.next();
        assertTrue(grab instanceof GrabGuestFragmentActivity);
        // The name view is null-checked because the card's fragment may not have inflated yet.
        // Both the name and the remaining-count text must be non-empty before the card counts as
        // shown.
        AppRunner.await("the client card", () -> grab.findViewById(R.id.tv_name) != null
                && ((TextView) grab.findViewById(R.id.tv_name)).getText().length() > 0
                && ((TextView) grab.findViewById(R.id.tv_left_no_of_guest)).getText().length() > 0);
        // The screen can ask for further cards after the first one shows, so the test also waits
        // until the server cursors stop moving.
        settle(phone);
        return grab;
    }

    /**
     * Waits until the grab screen has its card: the screen asks for one on opening, on each page
     * of its pager and after a give-up, and shows the last answer; a person grabs the card shown.
     */
    static void settle(String phone) {
        // The user's two cursors grow each time the screen asks for a client or a house card, so
        // their sum changes whenever any card is requested.
        JSONObject user = HomeJobTest.user(phone);
        // last[0] holds the last cursor sum seen and last[1] the time it last changed. Starting at
        // -1 forces the first poll to record the current sum. An array is used because the lambda
        // cannot assign a local variable.
        long[] last = {-1, System.currentTimeMillis()};
        AppRunner.await("the card to settle", () -> {
            long cursor = user.getLongValue("indexCursorclient") + user.getLongValue("indexCursorhouse");
            if (cursor != last[0]) {
                last[0] = cursor;
                last[1] = System.currentTimeMillis();
            }
            // Done once 400 ms of wall-clock time pass without a change. For example, if the sum
            // changes at t=0 and again at t=150 and then stays put, the wait ends after t=550.
            // This relies on await polling in real time.
            return System.currentTimeMillis() - last[1] > 400;
        });
    }

    /**
     * Swipes the card on until one of the pool's items that came in through IM shows (im true), or
     * one that did not (im false): the item whose name field the card's name shows.
     */
    public static void swipeUntil(View card, String phone, String pool, String nameField, boolean im) {
        ViewPager pager = (ViewPager) card.findViewById(R.id.viewpager);
        for (int swipe = 0; swipe < 10; swipe++) {
            String shown = ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
            // The shown name may match several pool items. Any match with the wanted kind ends the
            // search. An item counts as IM when it has a phpImUrl key at all, whatever the key's
            // value.
            for (Object item : AppRunner.server().data.getJSONArray(pool)) {
                if (shown.equals(((JSONObject) item).getString(nameField)) && ((JSONObject) item).containsKey("phpImUrl") == im) {
                    return;
                }
            }
            // No match yet, so the pager moves to the next page and the test waits for the card
            // that page asks for.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            settle(phone);
        }
        // The card is checked before each of at most ten swipes. If none of those checks matches,
        // the test fails with a message naming the wanted kind and the pool.
        throw new AssertionError("no " + (im ? "IM" : "plain") + " card in " + pool);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int left() {
        int left = 0;
        for (Object item : AppRunner.server().data.getJSONArray("indexClientPool")) {
            boolean held = false;
            for (JSONObject record : AppRunner.server().table("indexRobRecords")) {
                // A client counts as held if any rob record for its pool id is in a state other
                // than giveUp. Because |= collects over all records, their order does not matter.
                // For example, with 5 clients, one robbed record and one giveUp record for another
                // client, left returns 4.
                held |= record.getString("poolId").equals(((JSONObject) item).getString("clientPoolId"))
                        && !"giveUp".equals(record.getString("state"));
            }
            left += held ? 0 : 1;
        }
        return left;
    }

    @Test
    public void brokerGrabsAPooledClientUnlocksItAndOpensIt() {
        Activity grab = grabScreen("13800001210", "1", 30);
        // The test moves to a plain (non-IM) client before grabbing.
        swipeUntil(grab.getWindow().getDecorView(), "13800001210", "indexClientPool", "clientName", false);
        int before = left();
        // The screen's counter must equal the free count worked out from the server tables.
        assertEquals("剩" + before + "个", text(grab, R.id.tv_left_no_of_guest));
        assertTrue(text(grab, R.id.tv_intent).startsWith("意向:"));
        String name = text(grab, R.id.tv_name);

        // The same user record is read again after the grab, so the point change can be compared
        // against points.
        JSONObject user = AppRunner.server().find("users", "brokerTel", "13800001210");
        int points = user.getIntValue("integrate");
        grab.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("消费：10个积分", ((TextView) dialog.findViewById(R.id.tv_jifen)).getText().toString());
        // Opening the grab dialog already holds the client: the free count drops by one before
        // anything is confirmed.
        assertEquals(before - 1, left());

        dialog.findViewById(R.id.btn_sure).performClick();
        Activity result = AppRunner.next();
        assertTrue(result instanceof GrabGuestResultActivity);
        assertEquals("您有该客户7天的保护期", text(result, R.id.tv_result_hint_2));
        // A confirmed client grab costs 10 points, matching the cost shown in the dialog.
        assertEquals(points - 10, user.getIntValue("integrate"));
        // The result screen's clientInfoId leads to a new guestClients record with the grabbed
        // name, owned by this broker.
        JSONObject client = AppRunner.server().find("guestClients", "clientInfoId", result.getIntent().getStringExtra("clientInfoId"));
        assertEquals(name, client.getString("clientName"));
        assertEquals(user.getString("brokerId"), client.getString("brokerId"));

        result.findViewById(R.id.btn_detail_of_guest).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(client.getString("clientInfoId"), detail.getStringExtra("clientInfoId"));

        // back on the home tab, the 客户 tab shows the new-client dot
        Activity main = cn.belvitra.agent.usage.AppManager.getInstance().getActivityByClass(cn.belvitra.agent.module.main.MainActivity.class);
        // Switching to the other tab and back returns to the home tab, where the dot is then
        // awaited.
        main.findViewById(R.id.tab02).performClick();
        main.findViewById(R.id.tab01).performClick();
        AppRunner.await("the new-client dot", () -> main.findViewById(R.id.iv_red_dot_second).getVisibility() == View.VISIBLE);
    }

    @Test
    public void givingUpPutsTheClientBackInThePool() {
        Activity grab = grabScreen("13800001211", "1", 30);
        int before = left();
        grab.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before - 1, left());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancelling gives the client back. The test waits for both the server's free count and
        // the counter text to return to their earlier values.
        AppRunner.await("the client back in the pool", () -> left() == before);
        AppRunner.await("the counters again", () -> ("剩" + before + "个").equals(text(grab, R.id.tv_left_no_of_guest)));
    }

    @Test
    public void unlockingWithoutEnoughPointsShowsTheServersMessage() {
        // The broker starts with no points, and the confirm is expected to be refused with a
        // toast.
        Activity grab = grabScreen("13800001212", "1", 0);
        HomeJobTest.user("13800001212").put("integrate", 0); // the day's sign-in points spent already
        grab.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRunner.await("the refusal", () -> "积分不足".equals(AppRunner.toast()));
        // give the client back, as the broker would
        for (JSONObject record : AppRunner.server().table("indexRobRecords")) {
            if ("robbed".equals(record.getString("state"))) {
                record.put("state", "giveUp");
            }
        }
    }

    @Test
    public void brokerWithoutAStoreIsAskedToBindOne() {
        Activity grab = grabScreen("13800001213", "0", 30);
        int before = left();
        grab.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还没有绑定门店，不能抢客！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A broker without a store is stopped before the dialog, so no client is held.
        assertEquals(before, left());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the await lambda store the started intent for the assertion
        // after the wait.
        Intent[] bind = new Intent[1];
        AppRunner.await("the store screen", () -> (bind[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(bindingStoreActivity.class.getName(), bind[0].getComponent().getClassName());
    }

    @Test
    public void brokerGrabsASecondHandHouseFromTheHouseTab() {
        Activity grab = grabScreen("13800001214", "1", 30);
        grab.findViewById(R.id.rb_tab02).performClick();
        // The house tab's fragment is found by its tag "2". Both the fragment and its view must
        // exist before the card inside can be read.
        AppRunner.await("the house tab", () -> ((FragmentActivity) grab).getSupportFragmentManager().findFragmentByTag("2") != null
                && ((FragmentActivity) grab).getSupportFragmentManager().findFragmentByTag("2").getView() != null);
        View houses = ((FragmentActivity) grab).getSupportFragmentManager().findFragmentByTag("2").getView();
        AppRunner.await("the house card", () -> houses.findViewById(R.id.tv_name) != null
                && ((TextView) houses.findViewById(R.id.tv_name)).getText().length() > 0);
        settle("13800001214");
        swipeUntil(houses, "13800001214", "indexHousePool", "villageName", false);
        String village = ((TextView) houses.findViewById(R.id.tv_name)).getText().toString();
        JSONObject item = null;
        // Keeps the last pool item whose village name equals the shown one. If there is no match,
        // item stays null.
        for (Object pooled : AppRunner.server().data.getJSONArray("indexHousePool")) {
            item = village.equals(((JSONObject) pooled).getString("villageName")) ? (JSONObject) pooled : item;
        }
        assertTrue(((TextView) houses.findViewById(R.id.tv_intent)).getText().toString()
                .contains(item.getLongValue("scdhandHousesPrice") / 10000 + "万"));
        JSONObject user = HomeJobTest.user("13800001214");
        int points = user.getIntValue("integrate");

        houses.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("绑定抢到房源", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        Activity result = AppRunner.next();
        assertTrue(result instanceof GrabGuestResultActivity);
        assertEquals("恭喜，抢房成功！", text(result, R.id.tv_result_hint_1));
        assertEquals(item.getString("housePoolId"), result.getIntent().getStringExtra("scdhandHousesId"));
        // A house grab also costs 10 points, and the result carries the pool item's housePoolId as
        // scdhandHousesId.
        assertEquals(points - 10, user.getIntValue("integrate"));
    }

    @Test
    public void theDaysGrabLimitStopsFurtherGrabs() {
        Activity grab = grabScreen("13800001215", "1", 30);
        // The limit is read from the server data rather than fixed, so the loop matches whatever
        // limit is configured.
        int limit = AppRunner.server().data.getJSONObject("indexRob").getIntValue("dailyLimit");
        for (int i = 0; i < limit; i++) {
            grab.findViewById(R.id.btn_grab_guest).performClick();
            AppRunner.await("the grab dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null && ShadowDialog.getLatestDialog().isShowing());
            // The free count is read while the dialog holds the client, so giving the client back
            // must raise it by exactly one.
            int before = left();
            JSONObject user = HomeJobTest.user("13800001215");
            int served = user.getIntValue("indexCursorclient");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            AppRunner.await("the client given back", () -> left() == before + 1);
            // After a give-up, the screen asks for a new card, which advances the client cursor
            // past its value before the cancel.
            AppRunner.await("the next card asked for", () -> user.getIntValue("indexCursorclient") > served);
            AppRunner.await("the counters again", () -> ("剩" + (before + 1) + "个").equals(text(grab, R.id.tv_left_no_of_guest)));
            settle("13800001215");
        }
        // Opening and then giving up still counts each grab. After dailyLimit of them, the next
        // tap is refused with the limit toast.
        grab.findViewById(R.id.btn_grab_guest).performClick();
        AppRunner.await("the limit", () -> "已达到抢客上限".equals(AppRunner.toast()));
    }
}
