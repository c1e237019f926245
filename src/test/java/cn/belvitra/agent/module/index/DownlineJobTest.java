/*
 * Exercises the downline screens of a type-C broker: the month's results, a downline's detail with
 * its clients and rename dialog, the search screen with its history, and the invite flow. brokers
 * seeds the fake server with an upline, one downline, one client of that downline and three
 * results: a filling and a deal now, and a visit two months back. Every test therefore starts from
 * known numbers. myDownlines logs in, passes the home and 我的 tabs and opens MyDownLineActivity;
 * search, rename and comeBackTo build on it. Finding, counting and text reading go through helpers
 * of RankJobTest, HomeJobTest and DynamicsJobTest.
 */
package cn.belvitra.agent.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.index.mydownline.AddInsertingCoil;
import cn.belvitra.agent.module.index.mydownline.DownLineDetailActivity;
import cn.belvitra.agent.module.index.mydownline.InviteFriendActivity;
import cn.belvitra.agent.module.index.mydownline.MyDownLineActivity;
import cn.belvitra.agent.module.index.mydownline.MyDownLineSearchActivity;
import cn.belvitra.agent.module.index.mydownline.bean.DownLineDayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownlineJobTest {

    /** A type-C broker with one downline who holds one client (as the guest part keeps it) with a deal this month. */
    static JSONObject[] brokers(String phone, String downPhone) {
        // The name is the prefix plus the phone's last two digits, from substring(9) of an
        // 11-digit phone: 13800001240 gives 上线40, and the downline 13800001241 becomes 下线41, as
        // its row later shows.
        JSONObject me = AppRunner.server().newBroker(phone, "上线" + phone.substring(9), Md5Encrypt.MD5("secret1"));
        me.put("brokerType", "C");
        JSONObject down = AppRunner.server().newBroker(downPhone, "下线" + downPhone.substring(9), Md5Encrypt.MD5("secret1"));
        // superiorId points the downline at the upline's brokerId, which puts it on that upline's
        // list.
        down.put("superiorId", me.getString("brokerId"));
        // fastjson's ordered constructor keeps the keys in insertion order.
        JSONObject client = new JSONObject(true);
        client.put("clientInfoId", AppRunner.server().newId());
        client.put("brokerId", down.getString("brokerId"));
        client.put("clientName", "刘先生");
        client.put("clientPhone", "13600000001");
        client.put("intentionRegion", "浦东新区");
        client.put("intentionHouseType", "3");
        client.put("lastChangeTime", System.currentTimeMillis());
        AppRunner.server().table("guestClients").add(client);
        // The filling is stamped three seconds before the deal, so the two results have distinct
        // times.
        RankJobTest.result(down, client.getString("clientInfoId"), "filling", 0, System.currentTimeMillis() - 3000);
        RankJobTest.result(down, client.getString("clientInfoId"), "deal", 150000, System.currentTimeMillis());
        // The visit goes to the 2nd of the month two months back. For example, on the 31st of
        // March, adding -2 months gives January 31 and setting the day gives January 2. It thus
        // counts in none of this month's totals.
        java.util.Calendar before = java.util.Calendar.getInstance();
        before.add(java.util.Calendar.MONTH, -2);
        before.set(java.util.Calendar.DAY_OF_MONTH, 2);
        RankJobTest.result(down, client.getString("clientInfoId"), "visit", 0, before.getTimeInMillis());
        return new JSONObject[] {me, down, client};
    }

    /**
     * All seeded brokers share the password secret1; hotHouses and meTab wait for the home screen,
     * then switch to the 我的 tab where the entry lives.
     */
    static Activity myDownlines(String phone) {
        Activity main = AppRunner.logIn(phone, "secret1");
        HomeJobTest.hotHouses(main);
        RankJobTest.meTab(main);
        return myDownlines(main);
    }

    /** From the main screen's 我的 tab. */
    static Activity myDownlines(Activity main) {
        // Waits until the entry is visible before tapping it; the tap must start
        // MyDownLineActivity as the next activity.
        AppRunner.await("the downline entry", () -> main.findViewById(R.id.xx_downline).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.xx_downline).performClick();
        Activity downlines = AppRunner.next();
        assertTrue(downlines instanceof MyDownLineActivity);
        return downlines;
    }

    static ListView list(Activity activity) {
        // The ListView sits inside the pull-to-refresh layout ptrl_my_downline, so it is found by
        // type within that layout.
        return DynamicsJobTest.find(activity.findViewById(R.id.ptrl_my_downline), ListView.class);
    }

    @Test
    public void brokerSeesDownlinesTheirDetailAndRenamesOne() {
        JSONObject[] brokers = brokers("13800001240", "13800001241");
        Activity downlines = myDownlines("13800001240");
        ListView list = list(downlines);
        AppRunner.await("the downlines", () -> DynamicsJobTest.count(list) == 1);
        // This month's totals: the 150000 deal shown with two decimals, one filling, one deal, and
        // no visit, since the visit is two months back.
        assertEquals("¥150000.00", RankJobTest.text(downlines, R.id.tv_singleResult));
        assertEquals("1组", RankJobTest.text(downlines, R.id.tv_fillingRes));
        assertEquals("1组", RankJobTest.text(downlines, R.id.tv_dealRes));
        assertEquals("0组", RankJobTest.text(downlines, R.id.tv_visitRes));
        // the month two months back: its results only
        downlines.findViewById(R.id.ll_date).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.NumberPicker months = DynamicsJobTest.find(popup.getContentView(), android.widget.NumberPicker.class);
        try {
            // changeValueByOne is private to NumberPicker, hence the reflection. Each call with
            // false steps the month down by one, so two calls land on the month of the seeded
            // visit.
            java.lang.reflect.Method spin = android.widget.NumberPicker.class.getDeclaredMethod("changeValueByOne", boolean.class);
            spin.setAccessible(true);
            spin.invoke(months, false);
            spin.invoke(months, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        popup.getContentView().findViewById(R.id.ok).performClick();
        // In that month only the visit counts: 1组 visits, 0组 deals and an amount of ¥0.00.
        AppRunner.await("that month's results", () -> "1组".equals(RankJobTest.text(downlines, R.id.tv_visitRes)));
        assertEquals("¥0.00", RankJobTest.text(downlines, R.id.tv_singleResult));
        assertEquals("0组", RankJobTest.text(downlines, R.id.tv_dealRes));

        View row = DynamicsJobTest.rows(list).getView(0, null, list);
        // The row joins the name and the phone with four spaces.
        assertEquals("下线41    13800001241", RankJobTest.text(row, R.id.tv_name_cell));
        assertEquals("客户:1组", RankJobTest.text(row, R.id.tv_visit));

        row.performClick();
        Activity detail = AppRunner.next();
        assertTrue(detail instanceof DownLineDetailActivity);
        AppRunner.await("the downline's clients", () -> "1".equals(RankJobTest.text(detail, R.id.tv_guest)));
        assertEquals("150000.00", RankJobTest.text(detail, R.id.tv_result));
        ListView clients = DynamicsJobTest.find(detail.findViewById(R.id.ptrl_my_downline), ListView.class);
        AppRunner.await("the client list", () -> clients.getAdapter() != null && DynamicsJobTest.count(clients) >= 1);
        assertEquals("刘先生", RankJobTest.text(DynamicsJobTest.rows(clients).getView(0, null, clients), R.id.tv_name));

        // the results tab lists the client with each result
        detail.findViewById(R.id.rl_performance).performClick();
        // The results tab lists the client once per result, at least two rows, and the first row
        // must read 已成交.
        AppRunner.await("the results", () -> DynamicsJobTest.rows(clients).getCount() >= 2
                && "已成交".equals(RankJobTest.text(DynamicsJobTest.rows(clients).getView(0, null, clients), R.id.tv_status)));

        // a client opens its detail
        clients.performItemClick(null, clients.getHeaderViewsCount(), 0);
        // The guest detail is checked through the recorded start intent: it must carry the seeded
        // client's clientInfoId.
        Intent guest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuestDetailActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals(brokers[2].getString("clientInfoId"), guest.getStringExtra("clientInfoId"));

        // rename the downline: an empty name is refused, a name is kept
        detail.findViewById(R.id.iv_edit).performClick();
        // Confirming with the name field left as opened is expected to be refused with a toast
        // before a real name is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        AppRunner.await("the refusal", () -> "备注名不能为空".equals(AppRunner.toast()));
        rename(detail, "小刘");
        assertEquals("小刘", RankJobTest.text(detail, R.id.tv_name));

        // back on the list, the row shows the new name
        comeBackTo(downlines);
        AppRunner.await("the renamed row", () -> DynamicsJobTest.count(list) == 1
                && "小刘".equals(((DownLineDayBean.DownLineDayItemBean) DynamicsJobTest.rows(list).getItem(0)).getBrokerName()));
    }

    /**
     * With a full first page of downlines, on a phone that writes a decimal comma, the list shows a
     * rename when the broker comes back to it and keeps the month's result.
     */
    @Test
    @Config(qualifiers = "de")
    public void aRenameShowsOnAFullPageOfDownlinesUnderADecimalCommaLocale() {
        // Nine more downlines, added below, plus the seeded one make ten, the size the test treats
        // as a full first page.
        JSONObject me = brokers("13800001247", "13800001248")[0];
        for (int i = 0; i < 9; i++) {
            // Phones 13800001250 to 13800001259, named 下线50 to 下线59, all under the same upline.
            AppRunner.server().newBroker("1380000125" + i, "下线5" + i, Md5Encrypt.MD5("secret1")).put("superiorId", me.getString("brokerId"));
        }
        Activity downlines = myDownlines("13800001247");
        ListView list = list(downlines);
        AppRunner.await("the first page", () -> DynamicsJobTest.count(list) == 10);
        DynamicsJobTest.rows(list).getView(0, null, list).performClick();
        rename(AppRunner.next(), "小王");
        comeBackTo(downlines);
        AppRunner.await("the renamed row", () -> DynamicsJobTest.count(list) == 10
                && "小王".equals(((DownLineDayBean.DownLineDayItemBean) DynamicsJobTest.rows(list).getItem(0)).getBrokerName()));
        // Under the de qualifier, the amount is still expected with a dot: ¥150000.00.
        assertEquals("¥150000.00", RankJobTest.text(downlines, R.id.tv_singleResult));
    }

    /** Renames the downline from its detail's edit dialog. */
    static void rename(Activity detail, String name) {
        detail.findViewById(R.id.iv_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        edit.findViewById(R.id.tv_comfirm).performClick();
        AppRunner.await("the rename", () -> "修改成功".equals(AppRunner.toast()));
    }

    /** The broker comes back to the list (it resumes). */
    static void comeBackTo(Activity activity) {
        // Pause comes before resume so the activity passes through its resume path as when the
        // broker returns.
        new android.app.Instrumentation().callActivityOnPause(activity);
        new android.app.Instrumentation().callActivityOnResume(activity);
    }

    @Test
    public void searchFindsADownlineByPhone() {
        brokers("13800001242", "13800001243");
        // The word 1243 is the last four digits of the seeded downline's phone, so exactly one
        // downline is counted.
        Activity search = search("13800001242", "1243");
        AppRunner.await("the count", () -> "共1个下线".equals(RankJobTest.text(search, R.id.tv_num)));
        ((EditText) search.findViewById(R.id.et_search)).setText("13900009999");
        search.findViewById(R.id.tv_search).performClick();
        AppRunner.await("the no-result view", () -> search.findViewById(R.id.rl_no_search).getVisibility() == View.VISIBLE);
    }

    /** The broker's downlines, their search screen, and a search for the word. */
    static Activity search(String phone, String word) {
        // Goes from login through the downline list to its search screen and submits the word
        // without waiting.
        myDownlines(phone).findViewById(R.id.iv_search).performClick();
        Activity search = AppRunner.next();
        assertTrue(search instanceof MyDownLineSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    /** A search word that ends in "_" is kept in the history, which then lists it without a phone. */
    @Test
    public void aSearchWordEndingInAnUnderscoreShowsInTheHistory() {
        brokers("13800001247", "13800001248");
        Activity search = search("13800001247", "1248_");
        // Tapping the field opens the history. The test expects the first row to show the word
        // without its underscore and an empty phone.
        search.findViewById(R.id.et_search).performClick();
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("1248", RankJobTest.text(row, R.id.tv_downline_name));
        assertEquals("", RankJobTest.text(row, R.id.tv_downline_phone));
    }

    @Test
    public void inviteShowsTheCodeAndAnInvitedPhoneBecomesADownline() {
        JSONObject me = brokers("13800001244", "13800001245")[0];
        Activity downlines = myDownlines("13800001244");
        // The main screen is taken from AppManager here, so the list can be reopened from it after
        // the friend registers.
        Activity main = cn.belvitra.agent.usage.AppManager.getInstance().getActivityByClass(cn.belvitra.agent.module.main.MainActivity.class);
        downlines.findViewById(R.id.img_right_img).performClick();
        Activity invite = AppRunner.next();
        assertTrue(invite instanceof InviteFriendActivity);
        // The invite code is YQ followed by the upline's brokerId.
        AppRunner.await("the invite code", () -> ("YQ" + me.getString("brokerId")).equals(RankJobTest.text(invite, R.id.tv_invite_code)));

        // the QR code of the invite page, and its share
        assertTrue(((android.widget.ImageView) invite.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        invite.findViewById(R.id.bt_submit).performClick();
        // Sharing starts a chooser; the text of the wrapped intent must end with the code as a
        // query parameter.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("?code=YQ" + me.getString("brokerId")));

        invite.findViewById(R.id.tv_right_txt).performClick();
        Activity add = AppRunner.next();
        assertTrue(add instanceof AddInsertingCoil);
        // a phone already registered is refused
        ((EditText) add.findViewById(R.id.et_add_phone)).setText("13800001245");
        // 13800001245 is the seeded downline, already registered, so an alert titled with the
        // refusal is expected.
        add.findViewById(R.id.btn_insertingcoil).performClick();
        AppRunner.await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该下线已注册为合伙人，如确定要转为下线，请先注销原账号".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Dismissed before the next attempt, whose await reads the message of the newest alert
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // a new phone gets the code
        ((EditText) add.findViewById(R.id.et_add_phone)).setText("13800001246");
        add.findViewById(R.id.btn_insertingcoil).performClick();
        AppRunner.await("the code sent", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ("本次的邀请码为YQ" + me.getString("brokerId")).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // the friend registers; the list shows two downlines
        AppRunner.server().newBroker("13800001246", "新人", Md5Encrypt.MD5("secret1"));
        // Opens the list again from the main screen as a new MyDownLineActivity, which loads the
        // current downlines.
        Activity again = myDownlines(main);
        AppRunner.await("both downlines", () -> DynamicsJobTest.count(list(again)) == 2);
    }
}
