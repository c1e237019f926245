/*
 * Drives the app under Robolectric as an organization admin against the stub server. Each test
 * seeds an admin, and optionally a store with brokers, through OrgScheduleRoutes, then logs in
 * from the app's start. It then taps views, pulls lists and answers dialogs, checking both the
 * screen texts and the server's tables. The static helpers here (logInAdmin, tapRow, pullDown,
 * scrolledToEnd, scrollToEndAndSettle) wait with AppRunner.advance or AppRunner.await rather than
 * assuming answers are synchronous, and pullDown and scrollToEndAndSettle are public so tests of
 * other screens can reuse them.
 */
package cn.belvitra.agent.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.guest.GuestSteps;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.me.CouponJobTest;
import cn.belvitra.agent.module.me.MeJobTest;
import cn.belvitra.agent.module.organization.broker.BrokerActivity;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.OrgScheduleRoutes;
import stubserver.StubServer;

/** The organization admin's jobs: dashboard and log-out, a store's brokers, add a store, add/view/edit a broker. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobTest {

    /**
     * Each test is a start of the app: the static reload flags an earlier test's add or edit left set are
     * false again, as in a fresh process (set, they make a screen load twice at once: see the report).
     */
    @org.junit.Before
    public void freshProcess() {
        OrganizationPageAssistant.isAddStoreRefresh = false;
        cn.belvitra.agent.module.organization.broker.BrokerFragment.ismodify = false;
    }

    /** An admin of an approved organization with one store, logged in from the app's start. */
    static Activity logInAdmin(String phone, String orgName, String auditStatus, JSONObject[] storeOut, int brokers) {
        StubServer s = AppRunner.server();
        // The stored password is the MD5 of "secret1", the plain password logIn sends at the end.
        // auditStatus is passed through unchanged: the tests pass "2" where the dashboard shows
        // 已审核 and "1" where it shows 审核中.
        JSONObject admin = OrgScheduleRoutes.newAdmin(s, phone, "张敏", Md5Encrypt.MD5("secret1"), "321", orgName, auditStatus);
        // With storeOut null, no store and no brokers are created, whatever brokers says.
        // Otherwise the one store is handed back in storeOut[0] so callers can read its id.
        if (storeOut != null) {
            storeOut[0] = OrgScheduleRoutes.newStore(s, OrgScheduleRoutes.orgOf(s, admin), "徐汇店", "02164000000", "漕溪北路1号", "", "");
            for (int i = 0; i < brokers; i++) {
                // Broker phones are the admin's first eight characters plus a three-digit index,
                // so phone must have at least eight characters. For "13800001401" and i = 2 that
                // gives "13800001" + "002". Broker 0 becomes the shop owner and every other one a
                // plain broker.
                OrgScheduleRoutes.newStoreBroker(s, storeOut[0], "经纪人" + i, phone.substring(0, 8) + String.format("%03d", i),
                        i == 0 ? "ROLE_SHOPOWNER" : "ROLE_BROKER");
            }
        }
        // Returns whatever screen logIn lands on; callers assert which Activity it is.
        return AppRunner.logIn(phone, "secret1");
    }

    /** Taps the row the expandable list shows at the flat position (group rows are below its headers). */
    static void tapRow(ExpandableListView list, int flatPosition) {
        // Lets pending layout run so the list's children exist before they are indexed.
        AppRunner.advance(100);
        // getChildAt counts from the first visible row, so the flat position is shifted by it;
        // with first visible 0 and one header, flat position 1 is child 1. The row must be laid
        // out on screen, or no child is found.
        View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        // Going through performItemClick lets the ExpandableListView's own item-click handling
        // expand or collapse the group, as a real tap does.
        list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
    }

    /** The person's finger pulls the list down from its top and lets go. */
    public static void pullDown(View pull) {
        AppRunner.advance(100);
        // All events share one down time, and their event times step forward so the gesture has a
        // duration.
        long t = android.os.SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        // The finger goes down 20 px from the top, at the horizontal centre.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        // Twenty moves of 60 px (y = 60 up to 1200), one per millisecond offset of the same value,
        // carry the pull far past the top before release.
        for (int y = 60; y <= 1200; y += 60) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes at 1200 px, 1300 ms after the down and after the last move, closing
        // the gesture the pull-to-refresh view acts on.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, x, 1200, 0));
    }

    /** The person scrolls the list to its last row. */
    static boolean scrolledToEnd(android.widget.ListView list) {
        // the footer rows can't be selected: the last row above them is brought into view, and the footer with it
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        // Always returns true so it can sit in an await condition joined with &&, scrolling again
        // on each poll as more rows arrive. With 8 rows and 1 footer, selection goes to 8 - 1 - 1
        // = 6.
        AppRunner.advance(100);
        return true;
    }

    static ExpandableListView storeList(Activity page) {
        // Found by type from the window's root view, not by id.
        return AppRunner.first(page.getWindow().getDecorView(), ExpandableListView.class);
    }

    @Test
    public void adminSeesTheDashboardOpensAStoreAndLogsOut() {
        StubServer s = AppRunner.server();
        JSONObject[] store = new JSONObject[1];
        // Six brokers in one store: the dashboard's broker count should read 6, and the expanded
        // store's inline rows stop before 经纪人5.
        Activity page = logInAdmin("13800001401", "安居机构", "2", store, 6);
        // a store's broker reports two clients and sends a viewing for one, as the app calls the client part; one client is another organization's
        GuestSteps.serverCall("13800001000", "/client/entry.do", "name", "甲", "phone", "13911140101", "houseIds", "5101");
        // Both clients are reported to the same house by the same broker phone, so the settled
        // count reaches 2.
        GuestSteps.serverCall("13800001000", "/client/entry.do", "name", "乙", "phone", "13911140102", "houseIds", "5101");
        // The reported client is read back from the stub's table to reach its follow record, whose
        // followId sendLook needs.
        JSONObject seen = s.find("guestClients", "clientPhone", "13911140101");
        // sendLook marks only the first client as seen, so the visited count reads 1 while the
        // settled count reads 2.
        GuestSteps.serverCall("13800001000", "/client/sendLook.do", "followId", s.find("guestFollows", "clientInfoId", seen.getString("clientInfoId")).getString("followId"));
        // Writing brokerage on the stored row is the back office's booking; the dashboard then
        // shows 1500.
        seen.put("brokerage", "1500"); // booked by the back office
        // A client in a deal state but with brokerId 'other': the transacted count still reads 0,
        // so it is not counted for this organization.
        s.table("guestClients").add(JSONObject.parseObject("{clientInfoId:'c1401c',clientName:'丙',brokerId:'other',cstatus:'deal'}"));

        assertTrue(page instanceof OrganizationPageActivity);
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("门店管理（1个门店）"));
        // the first answer came before the clients were added: the person pulls to refresh
        com.handmark.pulltorefresh.library.PullToRefreshExpandableListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) page.findViewById(R.id.lv_expandable);
        pullDown(pull);
        // Waits on the settled count because the refresh answer arrives asynchronously; reading
        // the other counts earlier would see the first answer's values.
        AppRunner.await("the counts", () -> "2".equals(((android.widget.TextView) page.findViewById(R.id.tv_settled2)).getText().toString()));
        assertTrue(AppRunner.texts(page).containsAll(java.util.Arrays.asList("张敏", "安居机构", "已审核", "徐汇店", "1500")));
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.tv_visited2)).getText().toString());
        assertEquals("0", ((android.widget.TextView) page.findViewById(R.id.tv_transacted2)).getText().toString());
        assertEquals("6", ((android.widget.TextView) page.findViewById(R.id.tv_brokerNum)).getText().toString());

        ExpandableListView list = storeList(page);
        // The first group row comes right after the header rows, so its flat position equals the
        // header count.
        tapRow(list, list.getHeaderViewsCount());
        // Scrolling on each poll lays out rows below the fold so their texts can be found.
        AppRunner.await("the store's first brokers", () -> scrolledToEnd(list) && AppRunner.texts(page).contains("经纪人4"));
        // Of six brokers, indices 0 to 4 show inline and 经纪人5 does not; the rest are behind 更多.
        assertFalse(AppRunner.texts(page).contains("经纪人5"));

        // 更多 opens the store's full broker screen, where the sixth broker does appear.
        AppRunner.withText(page, "更多").performClick();
        Activity brokers = AppRunner.next();
        assertTrue(brokers instanceof BrokerActivity);
        AppRunner.await("all the store's brokers", () -> AppRunner.texts(brokers).contains("经纪人5"));

        // Back on the dashboard asks for confirmation instead of closing the screen; the dialog is
        // the latest one shown.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.advance(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming logs out: the login screen starts and the stored user is no longer marked as
        // logged in.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.next() instanceof LoginActivity);
        assertFalse(UserBiz.getUser(page).isLogin);
    }

    /** The person scrolls the endless list to its end and lets it settle: the list asks for the next page. */
    public static void scrollToEndAndSettle(ListView list) throws Exception {
        // Scrolling moves the rows; the idle notification the endless list waits for is then sent
        // by hand below.
        scrolledToEnd(list);
        // The scroll listener is a private field of AbsListView, so it is read by reflection and
        // told the scroll went idle, which is where the list decides to ask for the next page.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Counts the texts on the screen that begin with 店员, the prefix of the broker names seeded in
     * aStoresBrokersComeTenAtATime.
     */
    static int brokerRows(Activity brokers) {
        int n = 0;
        for (String text : AppRunner.texts(brokers)) {
            n += text.startsWith("店员") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aStoresBrokersComeTenAtATime() throws Exception {
        JSONObject[] store = new JSONObject[1];
        StubServer s = AppRunner.server();
        // Seeded by hand rather than through logInAdmin so the brokers get the names 店员A to 店员L
        // and the phones 13800001500 to 13800001511.
        JSONObject admin = OrgScheduleRoutes.newAdmin(s, "13800001411", "张敏", Md5Encrypt.MD5("secret1"), "321", "安居机构", "2");
        store[0] = OrgScheduleRoutes.newStore(s, OrgScheduleRoutes.orgOf(s, admin), "闵行店", "02164000001", "莘庄1号", "", "");
        for (int i = 0; i < 12; i++) {
            // ('A' + i) as a char runs from A at i = 0 to L at i = 11; "%02d" pads the index to
            // two digits.
            OrgScheduleRoutes.newStoreBroker(s, store[0], "店员" + (char) ('A' + i), "138000015" + String.format("%02d", i), "ROLE_BROKER");
        }
        Activity page = AppRunner.logIn("13800001411", "secret1");
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("闵行店"));
        ExpandableListView stores = storeList(page);
        tapRow(stores, stores.getHeaderViewsCount());
        // getCount includes the expandable list's header and footer rows as well as the group and
        // its inline children.
        AppRunner.await("the first brokers", () -> stores.getCount() == 7);
        scrolledToEnd(stores);
        AppRunner.withText(page, "更多").performClick();
        Activity brokers = AppRunner.next();

        // The broker screen's list is the refreshable view inside the endless pull wrapper.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshEndlessListView) brokers.findViewById(R.id.pull_broker_listview)).getRefreshableView();
        // The outer adapter also counts header and footer rows, so it only gates the wait; the
        // exact page size is checked on the wrapped adapter.
        AppRunner.await("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        // The first page holds 10 of the 12 brokers.
        assertEquals(10, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        scrollToEndAndSettle(list);
        // 12 = the first 10 plus the remaining 2.
        AppRunner.await("the second page", () -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
        scrolledToEnd(list);
        assertTrue(AppRunner.texts(brokers).contains("店员L"));
        // the last page was short: scrolling on asks for nothing more
        scrollToEndAndSettle(list);
        // Gives any request a full second to come back before asserting the count is still 12.
        AppRunner.advance(1000);
        assertEquals(12, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // a broker edited, back on the list: it starts again at page 1, and scrolling still brings page 2
        MeJobTest.tap(brokers, "店员L");
        Activity edit = AppRunner.next();
        AppRunner.withText(edit, "编辑").performClick();
        ((android.widget.EditText) edit.findViewById(R.id.et_name)).setText("店员乙");
        AppRunner.withText(edit, "保存").performClick();
        AppRunner.await("the answer", () -> "经纪人修改成功".equals(AppRunner.toast()));
        // Pausing and resuming the broker screen is how returning from the edit looks to it; the
        // resume reloads from page 1, so the wrapped count drops back to 10.
        new android.app.Instrumentation().callActivityOnPause(brokers);
        new android.app.Instrumentation().callActivityOnResume(brokers);
        AppRunner.await("the first page again", () -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        scrollToEndAndSettle(list);
        // Paging still works after the reload: the second page brings the count back to 12 and
        // shows the edited name.
        AppRunner.await("the second page again", () -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
        scrolledToEnd(list);
        assertTrue(AppRunner.texts(brokers).contains("店员乙"));
    }

    @Test
    public void adminAddsAStoreWithAnAddressPickedOnTheMap() {
        StubServer s = AppRunner.server();
        // A pending organization ("1") with no store.
        Activity page = logInAdmin("13800001421", "宜家机构", "1", null, 0);
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("门店管理（0个门店）"));
        // a pending organization shows its badge and no achievement panel
        assertTrue(AppRunner.texts(page).contains("审核中"));
        // isShown is true only if this view and all its ancestors are visible.
        assertFalse(page.findViewById(R.id.achievement).isShown());

        // With no store yet, this button opens the add-store screen.
        page.findViewById(R.id.tv_btn_manage).performClick();
        Activity add = AppRunner.next();
        assertTrue(add instanceof AddStoreActivity);
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText("浦东店");
        ((android.widget.EditText) add.findViewById(R.id.et_phone)).setText("13812345678");
        add.findViewById(R.id.iv_address).performClick();
        // the map screen is an AMap view that cannot draw here: it answers as it does when the person picks a place
        android.content.Intent map = shadowOf(add).getNextStartedActivity();
        // Only the class name is checked; the screen itself is never run.
        assertEquals("cn.belvitra.agent.module.map.GaodeMapActivity", map.getComponent().getClassName());
        // The extras are the keys the add screen reads. The "log" value 121.50 reaches the
        // server's store row as lng, as the assertion below checks.
        shadowOf(add).receiveResult(map, Activity.RESULT_OK,
                new android.content.Intent().putExtra("address", "世纪大道100号").putExtra("lat", "31.23").putExtra("log", "121.50"));
        assertEquals("世纪大道100号", ((android.widget.EditText) add.findViewById(R.id.et_address)).getText().toString());
        add.findViewById(R.id.btn_addstore).performClick();

        // A successful add starts the dashboard again, now counting one store.
        Activity reopened = AppRunner.next();
        assertTrue(reopened instanceof OrganizationPageActivity);
        AppRunner.await("the new store", () -> AppRunner.texts(reopened).contains("门店管理（1个门店）"));
        assertTrue(AppRunner.texts(reopened).contains("浦东店"));
        JSONObject store = s.find("orgStores", "name", "浦东店");
        assertEquals("121.50", store.getString("lng"));
        assertEquals("13812345678", store.getString("contactPhone"));

        // the same name again: the server's answer is shown
        add.findViewById(R.id.btn_addstore).performClick();
        AppRunner.await("the refusal", () -> "门店名称已存在".equals(AppRunner.toast()));
    }

    @Test
    public void addStoreNeedsAPhoneInTheRightForm() {
        Activity page = logInAdmin("13800001431", "宜家机构", "2", null, 0);
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("门店管理（0个门店）"));
        page.findViewById(R.id.tv_btn_manage).performClick();
        Activity add = AppRunner.next();
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText("浦东店");
        // With the phone empty, the screen sets an error on the phone field and sends nothing.
        add.findViewById(R.id.btn_addstore).performClick();
        assertEquals("请输入门店联系电话", String.valueOf(((android.widget.EditText) add.findViewById(R.id.et_phone)).getError()));
        ((android.widget.EditText) add.findViewById(R.id.et_phone)).setText("1381234");
        ((android.widget.EditText) add.findViewById(R.id.et_address)).setText("世纪大道100号");
        // "1381234" has only seven digits. The screen refuses it, but the field's error text is
        // not checked here.
        add.findViewById(R.id.btn_addstore).performClick();
        AppRunner.advance(500);
        // After half a second no screen has started and no store row exists: the form was never
        // sent.
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        assertTrue(AppRunner.server().find("orgStores", "name", "浦东店") == null);
    }

    @Test
    public void adminAddsABrokerThenViewsAndEditsHim() throws Exception {
        StubServer s = AppRunner.server();
        JSONObject[] store = new JSONObject[1];
        // One store and no brokers, so the store's only broker row later is the one added here.
        Activity page = logInAdmin("13800001441", "链家机构", "2", store, 0);
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("徐汇店"));
        page.findViewById(R.id.rl_add_broker).performClick();
        Activity add = AppRunner.next();
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText("王强");
        ((android.widget.EditText) add.findViewById(R.id.et_phone)).setText("13800001442");
        // Opens the position picker dialog; its ok button takes the wheel's first value, shown as
        // 店长.
        add.findViewById(R.id.rl_position).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.ok).performClick();
        assertEquals("店长", ((android.widget.TextView) add.findViewById(R.id.tv_position1)).getText().toString());
        add.findViewById(R.id.btn_addstore).performClick();
        AppRunner.await("the answer", () -> "经纪人添加成功".equals(AppRunner.toast()));
        // A successful add starts the dashboard again.
        Activity reopened = AppRunner.next();
        JSONObject broker = s.find("users", "brokerTel", "13800001442");
        // 店长 on screen is saved as ROLE_SHOPOWNER, and the broker is attached to the store that
        // logInAdmin created.
        assertEquals("ROLE_SHOPOWNER", broker.getString("role"));
        assertEquals(store[0].getString("id"), broker.getString("brokerStoreId"));

        // the same phone again is refused by the server
        add.findViewById(R.id.btn_addstore).performClick();
        AppRunner.await("the refusal", () -> "该手机号已注册".equals(AppRunner.toast()));

        // The reopened dashboard has loaded meanwhile and is checked only now, after the refusal.
        AppRunner.await("the store", () -> AppRunner.texts(reopened).contains("徐汇店"));
        ExpandableListView stores = storeList(reopened);
        tapRow(stores, stores.getHeaderViewsCount());
        AppRunner.await("the broker row", () -> scrolledToEnd(stores) && AppRunner.texts(reopened).contains("王强"));
        // findViewById returns the first broker row, which is the only one here.
        reopened.findViewById(R.id.rl_broker).performClick();
        Activity detail = AppRunner.next();
        assertEquals("13800001442", ((android.widget.EditText) detail.findViewById(R.id.et_phone)).getText().toString());
        // The detail opens read-only; 编辑 enables the fields.
        assertFalse(detail.findViewById(R.id.et_name).isEnabled());
        AppRunner.withText(detail, "编辑").performClick();
        ((android.widget.EditText) detail.findViewById(R.id.et_name)).setText("王强强");
        AppRunner.withText(detail, "保存").performClick();
        AppRunner.await("the answer", () -> "经纪人修改成功".equals(AppRunner.toast()));
        // broker is the server's live row, so the edit shows on it without another lookup.
        assertEquals("王强强", broker.getString("brokerName"));
        // After saving, the button's text goes back to 编辑.
        assertEquals("编辑", ((android.widget.TextView) detail.findViewById(R.id.tv_modification)).getText().toString());

        // the added broker logs in with the password the server sent to his phone; a request without one is refused
        assertEquals("0", CouponJobTest.post("/login/login.do", "phone=13800001442").getString("status"));
        // The admin logs out through the back-key dialog so that the new broker can log in.
        reopened.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.advance(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = AppRunner.next();
        ((android.widget.EditText) login.findViewById(R.id.et_name)).setText("13800001442");
        ((android.widget.EditText) login.findViewById(R.id.et_passwd)).setText(s.smsCode("13800001442"));
        login.findViewById(R.id.button_login).performClick();
        assertTrue(AppRunner.next() instanceof cn.belvitra.agent.module.main.MainActivity);
        // The logged-in user is the broker created by the add, matched by brokerId.
        assertEquals(broker.getString("brokerId"), UserBiz.getUser(login).getBrokerId());
    }
}
