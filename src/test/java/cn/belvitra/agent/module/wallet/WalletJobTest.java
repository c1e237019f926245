/*
 * Tests the wallet screen. It covers the balance split into withdrawable and frozen money, the
 * history with its type filter and frozen tab, a record's detail, an offline pull-to-refresh, and
 * the refusal for a broker who is not verified. verifiedMeTab, wallet and dismissPrompt are shared
 * with the other wallet tests. wallet must return before any wallet content is read, because it
 * waits until the balance has loaded.
 */
package cn.belvitra.agent.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.util.Arrays;
import java.util.List;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.GuestSteps;
import cn.belvitra.agent.module.me.MeJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @After
    public void finishRequests() {
        MeJobTest.settle();
    }

    /** A broker whose verification the back office has approved, on the Me tab. */
    static Activity verifiedMeTab(String phone, String name) {
        // The verification fields are written on the server's account after the Me tab is shown;
        // the wallet picks them up when it is opened afterwards.
        Activity main = MeJobTest.meTab(phone, name);
        MeJobTest.account(phone).put("authStatus", "1"); // approved by the back office
        MeJobTest.account(phone).put("realName", name);
        return main;
    }

    /** Opens the wallet from the Me tab and waits for the balance. */
    public static Activity wallet(Activity main, String balance) {
        main.findViewById(R.id.qb_rtl).performClick();
        Activity wallet = AppRunner.next();
        TextView money = (TextView) wallet.findViewById(R.id.moneyall);
        TextView cash = (TextView) wallet.findViewById(R.id.btn_withdraw_cash);
        // The withdraw button's text gains a line break only once its amount is filled in, for
        // example "可提现\n￥350.00". Waiting on that and on the exact total ensures both numbers have
        // loaded.
        AppRunner.await("the balance", () -> cash.getText().toString().contains("\n") && balance.equals(money.getText().toString()));
        return wallet;
    }

    /** Answers the one-time "you can withdraw now" prompt with "知道了". */
    static void dismissPrompt() {
        AppRunner.await("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("可以提现了"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void brokerReadsBalanceTabsFilteredHistoryAndDetail() {
        Activity main = verifiedMeTab("13913130010", "钱多");
        JSONObject broker = MeJobTest.account("13913130010"); // what the back office booked for him
        // Three deals are booked: 300 and 50 not frozen and 800 frozen. This gives a total of
        // 1150.00, a withdrawable 350.00 and a frozen 800.00, as asserted below.
        AppRunner.server().bookDeal(broker, "2", "300", false);
        AppRunner.server().bookDeal(broker, "21", "50", false);
        // fluentPut returns the deal, so the project and customer that the detail screen shows can
        // be added in one chain.
        AppRunner.server().bookDeal(broker, "22", "800", true).fluentPut("projectName", "浦东花园").put("customer", "钱女士");
        Activity wallet = wallet(main, "1150.00");
        assertEquals("可提现\n￥350.00", ((TextView) wallet.findViewById(R.id.btn_withdraw_cash)).getText().toString());
        assertEquals("冻结中\n￥800.00", ((TextView) wallet.findViewById(R.id.btn_freeze)).getText().toString());
        dismissPrompt();
        AppRunner.await("the history", () -> AppRunner.texts(wallet).containsAll(Arrays.asList("佣金", "300.00", "带看奖励", "50.00")));

        wallet.findViewById(R.id.menuRl).performClick();
        MeJobTest.pick("带看奖");
        // Filtering on viewing rewards must drop the commission row from the list while keeping
        // the 带看奖励 row.
        AppRunner.await("the viewing rewards", () -> !AppRunner.texts(wallet).contains("佣金"));
        assertTrue(AppRunner.texts(wallet).contains("带看奖励"));

        wallet.findViewById(R.id.btn_freeze).performClick();
        // The frozen tab lists only the frozen 800.00 record, whose type differs from the viewing
        // reward's.
        AppRunner.await("the frozen money", () -> AppRunner.texts(wallet).contains("800.00"));
        List<String> texts = AppRunner.texts(wallet);
        assertTrue(texts.toString(), texts.contains("成交奖励") && !texts.contains("带看奖励"));

        MeJobTest.tap(wallet, "800.00");
        Activity detail = AppRunner.next();
        TextView project = (TextView) detail.findViewById(R.id.tv_projectName);
        AppRunner.await("the detail", () -> "浦东花园".equals(project.getText().toString()));
        assertEquals("成交奖励", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("冻结中", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("钱女士", ((TextView) detail.findViewById(R.id.tv_customer)).getText().toString());
    }

    @Test
    public void pullingTheHistoryOfflineEndsTheRefresh() {
        Activity wallet = wallet(MeJobTest.meTab("13913130016", "王五"), "0.00");
        PullToRefreshEndlessListView pull = (PullToRefreshEndlessListView) wallet.findViewById(R.id.pull);
        // With the default network inactive the refresh cannot reach the server, and the list must
        // still leave its refreshing state rather than spin on.
        shadowOf((ConnectivityManager) wallet.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false); // offline
        pull.setRefreshing(false); // the pull let go: the header shows the refresh
        GuestSteps.pullToRefresh(pull);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void unverifiedBrokerIsSentToVerificationInsteadOfWithdrawing() {
        // meTab alone leaves the account without the approved status, so the wallet shows the
        // verification banner and refuses withdrawal.
        Activity main = MeJobTest.meTab("13913130013", "李白");
        Activity wallet = wallet(main, "0.00");
        TextView banner = (TextView) wallet.findViewById(R.id.tv_authentication);
        assertEquals("您还没有实名认证，不能提现，赶紧去认证吧", banner.getText().toString());
        MeJobTest.tap(wallet, "提现");
        AppRunner.await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您还没有做过实名认证，不能提现", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Confirming the refusal leads to the first verification screen instead of the withdraw
        // screen.
        MeJobTest.confirm();
        assertEquals("RealNameOneActivity", AppRunner.next().getClass().getSimpleName());
    }
}
