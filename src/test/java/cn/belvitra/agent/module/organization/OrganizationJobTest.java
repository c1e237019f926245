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
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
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

    /** An admin of an approved organization with one store, logged in from the app's start. */
    static Activity logInAdmin(String phone, String orgName, String auditStatus, JSONObject[] storeOut, int brokers) {
        StubServer s = AppRunner.server();
        JSONObject admin = OrgScheduleRoutes.newAdmin(s, phone, "张敏", Md5Encrypt.MD5("secret1"), "321", orgName, auditStatus);
        if (storeOut != null) {
            storeOut[0] = OrgScheduleRoutes.newStore(s, OrgScheduleRoutes.orgOf(s, admin), "徐汇店", "02164000000", "漕溪北路1号", "", "");
            for (int i = 0; i < brokers; i++) {
                OrgScheduleRoutes.newStoreBroker(s, storeOut[0], "经纪人" + i, phone.substring(0, 8) + String.format("%03d", i),
                        i == 0 ? "ROLE_SHOPOWNER" : "ROLE_BROKER");
            }
        }
        return AppRunner.logIn(phone, "secret1");
    }

    /** Taps the row the expandable list shows at the flat position (group rows are below its headers). */
    static void tapRow(ExpandableListView list, int flatPosition) {
        AppRunner.advance(100);
        View row = list.getChildAt(flatPosition - list.getFirstVisiblePosition());
        list.performItemClick(row, flatPosition, list.getItemIdAtPosition(flatPosition));
    }

    /** The person's finger pulls the list down from its top and lets go. */
    public static void pullDown(View pull) {
        AppRunner.advance(100);
        long t = android.os.SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 1200; y += 60) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, x, 1200, 0));
    }

    /** The person scrolls the list to its last row. */
    static boolean scrolledToEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        AppRunner.advance(50);
        return true;
    }

    static ExpandableListView storeList(Activity page) {
        return AppRunner.first(page.getWindow().getDecorView(), ExpandableListView.class);
    }

    @Test
    public void adminSeesTheDashboardOpensAStoreAndLogsOut() {
        StubServer s = AppRunner.server();
        JSONObject[] store = new JSONObject[1];
        Activity page = logInAdmin("13800001401", "安居机构", "2", store, 6);
        // two clients reported by the store's brokers, one of them visited, and one of another organization
        JSONObject broker = s.find("users", "brokerTel", "13800001000");
        s.table("clients").add(JSONObject.parseObject("{clientInfoId:'c1401a',clientName:'甲',brokerId:'" + broker.getString("brokerId") + "',cstatus:'visit',brokerage:'1500'}"));
        s.table("clients").add(JSONObject.parseObject("{clientInfoId:'c1401b',clientName:'乙',brokerId:'" + broker.getString("brokerId") + "',cstatus:'filing'}"));
        s.table("clients").add(JSONObject.parseObject("{clientInfoId:'c1401c',clientName:'丙',brokerId:'other',cstatus:'deal'}"));

        assertTrue(page instanceof OrganizationPageActivity);
        AppRunner.await("the dashboard", () -> AppRunner.texts(page).contains("门店管理（1个门店）"));
        // the first answer came before the clients were added: the person pulls to refresh
        com.handmark.pulltorefresh.library.PullToRefreshExpandableListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshExpandableListView) page.findViewById(R.id.lv_expandable);
        pullDown(pull);
        AppRunner.await("the counts", () -> "2".equals(((android.widget.TextView) page.findViewById(R.id.tv_settled2)).getText().toString()));
        assertTrue(AppRunner.texts(page).containsAll(java.util.Arrays.asList("张敏", "安居机构", "已审核", "徐汇店", "1500")));
        assertEquals("1", ((android.widget.TextView) page.findViewById(R.id.tv_visited2)).getText().toString());
        assertEquals("0", ((android.widget.TextView) page.findViewById(R.id.tv_transacted2)).getText().toString());
        assertEquals("6", ((android.widget.TextView) page.findViewById(R.id.tv_brokerNum)).getText().toString());

        ExpandableListView list = storeList(page);
        tapRow(list, list.getHeaderViewsCount());
        AppRunner.await("the store's first brokers", () -> scrolledToEnd(list) && AppRunner.texts(page).contains("经纪人4"));
        assertFalse(AppRunner.texts(page).contains("经纪人5"));

        AppRunner.withText(page, "更多").performClick();
        Activity brokers = AppRunner.next();
        assertTrue(brokers instanceof BrokerActivity);
        AppRunner.await("all the store's brokers", () -> AppRunner.texts(brokers).contains("经纪人5"));

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.advance(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.next() instanceof LoginActivity);
        assertFalse(UserBiz.getUser(page).isLogin);
    }
}
