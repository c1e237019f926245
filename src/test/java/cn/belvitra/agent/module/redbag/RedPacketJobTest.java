/*
 * Walks a broker through reward shares under Robolectric. A share is fired through ShareHelper,
 * and the chooser intent is caught from the application's shadow. A pause and resume of the main
 * screen then stands for coming back from the sheet, after which the app reports the share and
 * opens a reward screen. The tests follow the money into 我的红包 and the wallet, check the prompt for
 * an ended activity and the empty packet list, and page through 25 seeded packets. activityId and
 * rewardType live on the MyApplication singleton and are read and asserted between the steps.
 */
package cn.belvitra.agent.module.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.Arrays;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.NewHouseListJobTest;
import cn.belvitra.agent.module.index.DynamicsJobTest;
import cn.belvitra.agent.module.index.HomeJobTest;
import cn.belvitra.agent.module.index.RankJobTest;
import cn.belvitra.agent.module.me.MeJobTest;
import cn.belvitra.agent.module.wallet.WalletJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    static Intent shareSheet() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it dequeued, since captured
        // locals must be effectively final.
        AppRunner.await("the share sheet", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // A share goes out as a chooser, and the real share intent is the one wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The reward share the new-house screens offer: ShareHelper has no caller in the tree, so it is called as they would. */
    static void share(Activity main, String activityId, String rewardType) {
        // activityId is not an argument of the share call, so it is set on the application first;
        // the server's packet for activity 7701 is later found by it.
        MyApplication.getInstance().activityId = activityId;
        // The tests pass rewardType "1", which leads to ShareSuccessActivity, or "2", which leads
        // to ShaveAwardActivity; the last argument is always 1.
        new ShareHelper(main).isReward("发现一个不错的楼盘：滨江花园", "浦东新区滨江大道1号", "http://image.agent.example/static/read/p8101",
                "http://app.example:210/share/8101", rewardType, 1);
    }

    static ListView redList(Activity red) {
        return ((PullToRefreshListView) red.findViewById(R.id.pullto_listview)).getRefreshableView();
    }

    /** The broker is on the 新房 tab's list when the share sheet closes and the app comes back. */
    static Activity backOnTheNewHouseList(Activity main) {
        new android.app.Instrumentation().callActivityOnPause(main);
        new android.app.Instrumentation().callActivityOnResume(main);
        // Returns the screen the resume started, which is the reward note or the scratch card.
        return AppRunner.next();
    }

    @Test
    public void rewardShareEarnsARedPacketShownInMyRedPackets() throws Exception {
        // The same reset the new-house tests use, called by hand because this class has no
        // @Before.
        NewHouseListJobTest.freshProcess();
        Activity main = AppRunner.logInNewBroker("13800001260", "韩梅");
        // The deal booked here puts 20 in the wallet first, so the later balance is 20.00 plus the
        // packet's net amount.
        AppRunner.server().bookDeal(HomeJobTest.user("13800001260"), "2", "20", false); // a commission already in the wallet
        main.findViewById(R.id.tab02).performClick();
        NewHouseListJobTest.newHouseList(main);
        share(main, "7701", "1");
        Intent sent = shareSheet();
        // The shared text is the address line and the link joined by a newline.
        assertEquals("浦东新区滨江大道1号\nhttp://app.example:210/share/8101", sent.getStringExtra(Intent.EXTRA_TEXT));
        // rewardType stays "1" on the application after a rewarded share.
        assertEquals("1", MyApplication.getInstance().rewardType);

        // back from the share, the new-house list reports it (NewShareSuccess) and the note shows
        Activity note = backOnTheNewHouseList(main);
        assertTrue(note instanceof ShareSuccessActivity);
        String money = note.getIntent().getStringExtra("money");
        // The amount on the note equals totalMoney of the server's packet for activity 7701, so
        // the server decides it.
        assertEquals(AppRunner.server().find("indexRedPackets", "activityId", "7701").getString("totalMoney"), money);
        assertEquals("￥ " + money, RankJobTest.text(note, R.id.money_text1));
        assertEquals("扣除" + note.getIntent().getStringExtra("serviceMoney") + "元平台服务费后进入钱包", RankJobTest.text(note, R.id.money_text3));
        note.findViewById(R.id.button_submit).performClick();
        // The note's button only closes the note.
        assertTrue(note.isFinishing());

        // the packet is in 我的红包
        RankJobTest.meTab(main);
        main.findViewById(R.id.hb_rtl).performClick();
        Activity red = AppRunner.next();
        assertTrue(red instanceof MyRedActivity);
        ListView list = redList(red);
        // Exactly one packet in the list.
        AppRunner.await("the red packet", () -> DynamicsJobTest.count(list) == 1);
        // The adapter's first view is built directly, so it need not be laid out on screen.
        View row = DynamicsJobTest.rows(list).getView(0, null, list);
        assertEquals("￥ " + money, RankJobTest.text(row, R.id.tv_red_money));
        assertEquals("分享楼盘得红包", RankJobTest.text(row, R.id.tv_red_name));

        // and in the wallet, less the service fee, as the note said
        String net = new BigDecimal(money).subtract(new BigDecimal(note.getIntent().getStringExtra("serviceMoney"))).toPlainString();
        // The wallet must show 20.00 plus net, for example 20.00 + 0.90 = "20.90".
        Activity wallet = WalletJobTest.wallet(main, new BigDecimal("20.00").add(new BigDecimal(net)).toPlainString());
        AppRunner.await("the packet's record", () -> AppRunner.texts(wallet).containsAll(Arrays.asList("红包", net, "佣金")));
        wallet.findViewById(R.id.menuRl).performClick();
        // The menu's 红包奖励 filter leaves only packet records, so the commission row goes.
        MeJobTest.pick("红包奖励");
        AppRunner.await("the red packets only", () -> !AppRunner.texts(wallet).contains("佣金"));
        // The record row is found by its net amount.
        MeJobTest.tap(wallet, net);
        Activity detail = AppRunner.next();
        AppRunner.await("the detail", () -> "分享楼盘得红包".equals(RankJobTest.text(detail, R.id.tv_projectName)));
        assertEquals("红包", RankJobTest.text(detail, R.id.tv_type));
        assertEquals("已到账", RankJobTest.text(detail, R.id.tv_status));

        // the same activity again: a plain share, no second packet
        share(main, "7701", "1");
        // The share sheet still opens; only the reward is dropped, and rewardType becomes "0".
        shareSheet();
        assertEquals("0", MyApplication.getInstance().rewardType);
    }

    @Test
    public void aScratchRewardShowsItsCardWithTheServersAmount() throws Exception {
        NewHouseListJobTest.freshProcess();
        Activity main = AppRunner.logInNewBroker("13800001269", "韩雪");
        main.findViewById(R.id.tab02).performClick();
        NewHouseListJobTest.newHouseList(main);
        share(main, "7701", "2");
        shareSheet();

        Activity card = backOnTheNewHouseList(main);
        // Reward type "2" leads to the scratch card rather than the note.
        assertTrue(card instanceof ShaveAwardActivity);
        String money = card.getIntent().getStringExtra("money");
        // The card's line embeds the same money extra, followed by "元现金! " with its trailing
        // space.
        assertEquals("恭喜你，刮中" + money + "元现金! ", RankJobTest.text(card, R.id.money_text2));
        assertEquals("扣除" + card.getIntent().getStringExtra("serviceMoney") + "元平台服务费后进入钱包", RankJobTest.text(card, R.id.money_text3));
    }

    @Test
    public void endedActivityAsksBeforeAPlainShare() {
        Activity main = AppRunner.logInNewBroker("13800001261", "魏东");
        HomeJobTest.hotHouses(main);
        share(main, "4102", "1");
        // For activity 4102 the app asks before sharing; the message is read off the dialog's
        // shadow.
        AppRunner.await("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "活动已结束，继续分享将不再获得红包".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shareSheet();
        // Going on anyway gives a plain share, with rewardType "0".
        assertEquals("0", MyApplication.getInstance().rewardType);

        // no packet for this broker: 我的红包 says so
        RankJobTest.meTab(main);
        main.findViewById(R.id.hb_rtl).performClick();
        Activity red = AppRunner.next();
        // Waits until the empty view both shows and has switched to child 1; only then does the
        // status text read 暂无红包哦!.
        AppRunner.await("the empty list", () -> red.findViewById(R.id.empty_view).isShown()
                && ((android.widget.ViewSwitcher) red.findViewById(R.id.empty_view)).getDisplayedChild() == 1);
        assertEquals(0, DynamicsJobTest.count(redList(red)));
        assertEquals("暂无红包哦!", RankJobTest.text(red, R.id.text_status));
    }

    @Test
    public void redPacketsPageByTwenty() throws Exception {
        Activity main = AppRunner.logInNewBroker("13800001262", "曹颖");
        JSONObject user = HomeJobTest.user("13800001262");
        for (int i = 0; i < 25; i++) {
            // The true argument asks fastjson for an ordered object, so the fields keep their
            // insertion order.
            JSONObject packet = new JSONObject(true);
            packet.put("redId", AppRunner.server().newId());
            packet.put("brokerId", user.getString("brokerId"));
            packet.put("activityId", "7701");
            packet.put("activityName", "分享红包" + i);
            packet.put("totalMoney", "1.00");
            packet.put("serviceMoney", "0.10");
            // Each packet is one minute older than the one before it, so i = 24 is 24 minutes back
            // and the oldest, and it lands last in the list.
            packet.put("time", System.currentTimeMillis() - i * 60000L);
            AppRunner.server().table("indexRedPackets").add(packet);
        }
        HomeJobTest.hotHouses(main);
        RankJobTest.meTab(main);
        main.findViewById(R.id.hb_rtl).performClick();
        Activity red = AppRunner.next();
        ListView list = redList(red);
        // The first page stops at 20 of the 25, leaving 5 for the second.
        AppRunner.await("the first page", () -> DynamicsJobTest.count(list) == 20);
        // the person pulls up for more
        PullToRefreshListView pull = (PullToRefreshListView) red.findViewById(R.id.pullto_listview);
        // The pull-up listener is a private field of PullToRefreshBase, so it is read by
        // reflection and called directly, as a finished pull-up would call it.
        java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(pull);
        listener.onPullUpToRefresh(pull);
        AppRunner.await("the second page", () -> DynamicsJobTest.count(list) == 25);
        // Item 24 is the oldest packet, so the list runs newest first across both pages.
        assertEquals("分享红包24", ((cn.belvitra.agent.module.redbag.bean.Appointment) DynamicsJobTest.rows(list).getItem(24)).getActivityName());
    }
}
