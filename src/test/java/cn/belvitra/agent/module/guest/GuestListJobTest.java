/*
 * Robolectric job tests of the clients tab (Tab 3) on the main screen. They cover adding, paging,
 * status tabs, refresh, rotation, search with history, calls, viewings and the visit-protection
 * flag. Every test logs in a broker with a phone of its own, so each test's clients belong only to
 * that broker. Clients are seeded through GuestSteps' server calls, and then the tab is worked as
 * a person would work it. rowOf finds rows in the endless list. scrollToEnd scrolls that list and
 * then calls its scroll listener by reflection to report that the list has come to rest.
 */
package cn.belvitra.agent.module.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tab 3: browsing, searching, calling and viewing clients from the list. */
@RunWith(RobolectricTestRunner.class)
public class GuestListJobTest {

    @Test
    public void addedClientShowsInTheClientsTab() {
        Activity main = AppRunner.logInNewBroker("13800100001", "赵敏");
        // addClient enters the client through the app and waits for the success toast.
        GuestSteps.addClient(main, "张三", "13911110001");

        GuestSteps.openClientsTab(main, "张三");

        assertTrue(AppRunner.texts(main).contains("13911110001"));
        assertTrue(AppRunner.texts(main).contains("全部客户"));
    }

    @Test
    public void browsesClientsByStatusLoadsMoreAndRefreshes() throws Exception {
        String broker = "13800100011";
        Activity main = AppRunner.logInNewBroker(broker, "钱进");
        // Eleven clients with phones 1391111 plus four digits, e.g. i = 11 gives 13911110011.
        for (int i = 1; i <= 11; i++) {
            GuestSteps.client(broker, "客户" + i, String.format("1391111%04d", i));
        }
        // Only the eleventh client is reported, so the reported count is 1.
        GuestSteps.reported(broker, AppRunner.server().find("guestClients", "clientPhone", "13911110011").getString("clientInfoId"), "5102");

        GuestSteps.openClientsTab(main, "客户11");
        List<String> texts = AppRunner.texts(main);
        // "(11)" counts all clients and "(1)" counts the reported ones.
        assertTrue(texts.toString(), texts.contains("(11)") && texts.contains("已报备") && texts.contains("(1)"));
        // List.contains compares whole texts, so "客户10" on the first page does not count as "客户1".
        assertFalse("the first page holds 10 clients", texts.contains("客户1"));

        // Reaching the end with the list at rest starts the second page's load.
        scrollToEnd(main);
        EndlessListview list = AppRunner.first(main.getWindow().getDecorView(), EndlessListview.class);
        // The adapter is wrapped as HeaderViewListAdapter, so the wrapped count leaves out headers
        // and footers; 11 means both pages are in.
        AppRunner.await("the second page", () -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 11);
        // Scrolls again so that the new last row is shown, since texts reads only shown views.
        scrollToEnd(main);
        assertTrue(AppRunner.texts(main).contains("客户1"));

        GuestSteps.tapStatusTab(main, "已报备");
        // Unreported clients drop out of the reported tab, so "客户10" vanishing marks the switch.
        AppRunner.await("the reported clients", () -> !AppRunner.texts(main).contains("客户10"));
        assertTrue(AppRunner.texts(main).contains("客户11"));
        assertTrue(AppRunner.texts(main).contains("张江科技苑"));

        // The report is made on the server only, so the list learns of it from the refresh.
        GuestSteps.reported(broker, AppRunner.server().find("guestClients", "clientPhone", "13911110010").getString("clientInfoId"), "5101");
        GuestSteps.pullToRefresh(AppRunner.first(main.getWindow().getDecorView(), PullToRefreshEndlessListView.class));
        AppRunner.await("the refreshed list", () -> AppRunner.texts(main).contains("客户10"));
        // The reported count rises from (1) to (2).
        assertTrue(AppRunner.texts(main).contains("(2)"));
    }

    @Test
    public void theClientsTabOutlastsARotation() {
        String broker = "13800100018";
        Activity first = AppRunner.logInNewBroker(broker, "周芷");
        GuestSteps.client(broker, "宋青书", "13911180001");
        // A rotation remakes the main screen from its saved state, as the controller does here.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(first.getClass(), first.getIntent()).setup();
        GuestSteps.openClientsTab(screen.get(), "宋青书");
        // After recreate, screen.get() returns the new instance, so the tab is opened on the
        // rebuilt screen.
        screen.recreate();
        GuestSteps.openClientsTab(screen.get(), "宋青书");
    }

    @Test
    public void aBrokerWithoutClientsSeesNoData() {
        Activity main = AppRunner.logInNewBroker("13800100012", "孙丽");

        // With no clients, the tab shows the "暂无数据" placeholder.
        GuestSteps.openClientsTab(main, "暂无数据");
    }

    @Test
    public void findsAClientByNameThroughSuggestionsAndHistory() {
        String broker = "13800100013";
        Activity main = AppRunner.logInNewBroker(broker, "周全");
        GuestSteps.client(broker, "张三", "13911120001");
        GuestSteps.client(broker, "张小凡", "13911120002");
        GuestSteps.client(broker, "李四", "13911120003");
        GuestSteps.openClientsTab(main, "李四");

        EditText search = main.findViewById(R.id.et_search);
        // Focusing the empty search box shows the history panel with its clear button.
        search.requestFocus();
        AppRunner.advance(100);
        assertTrue(AppRunner.texts(main).contains("清除历史记录"));
        // "张" is typed, and the suggestions must offer both names that contain it and leave out
        // "李四".
        search.setText("张");
        ListView suggestions = main.findViewById(R.id.lv_search);
        AppRunner.await("the suggestions", () -> GuestSteps.texts(suggestions).contains("张小凡")
                && GuestSteps.texts(suggestions).contains("张三") && !GuestSteps.texts(suggestions).contains("李四"));
        GuestSteps.tapRow(main, suggestions, "张小凡");
        // The results are filtered to the tapped name, so 张三's phone, ending 0001, must be gone.
        AppRunner.await("the clients named 张小凡", () -> AppRunner.texts(main).contains("13911120002")
                && !AppRunner.texts(main).contains("13911120001"));
        // The history is a comma-separated string held under the key "search_history" in a
        // preferences file of the same name, with the tapped name first.
        assertEquals("张小凡", main.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", "").split(",")[0]);

        // Cancel brings back the full list.
        main.findViewById(R.id.tv_cancel).performClick();
        AppRunner.await("all clients again", () -> AppRunner.texts(main).contains("13911120003"));
        search.requestFocus();
        AppRunner.advance(100);
        assertTrue("the history offers the name", AppRunner.texts(main).contains("张小凡"));
        AppRunner.withText(main, "清除历史记录").performClick();
        // Clearing leaves the stored history empty or absent, and either way it reads as "".
        assertEquals("", main.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", ""));
    }

    @Test
    public void callsAClientFromTheList() {
        String broker = "13800100014";
        Activity main = AppRunner.logInNewBroker(broker, "吴刚");
        GuestSteps.client(broker, "郑和", "13911130001");
        GuestSteps.openClientsTab(main, "郑和");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        rowOf(main, "郑和").findViewById(R.id.iv_phone).performClick();

        // The shadow records the call intent instead of dialling.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911130001", call.getDataString());
    }

    @Test
    public void withoutASimCardTheCallIsRefused() {
        String broker = "13800100015";
        Activity main = AppRunner.logInNewBroker(broker, "冯远");
        GuestSteps.client(broker, "陈平", "13911140001");
        GuestSteps.openClientsTab(main, "陈平");
        Application app = RuntimeEnvironment.getApplication();
        // Without a SIM, the app must refuse the call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);

        rowOf(main, "陈平").findViewById(R.id.iv_phone).performClick();

        assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", AppRunner.toast());
        // No activity is started when the call is refused.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sendsViewingsFromTheListAndShowsTheVisitCode() {
        String broker = "13800100016";
        Activity main = AppRunner.logInNewBroker(broker, "褚英");
        // Each client is reported to a different house, so the two 带看 buttons behave differently.
        GuestSteps.reported(broker, GuestSteps.client(broker, "团购客", "13911150001"), "5102");
        GuestSteps.reported(broker, GuestSteps.client(broker, "分销客", "13911150002"), "5101");
        GuestSteps.openClientsTab(main, "分销客");
        GuestSteps.tapStatusTab(main, "已报备");
        AppRunner.await("the 带看 buttons", () -> AppRunner.texts(main).contains("带看"));

        // The toast count is taken before any tap, so each awaitToast needs a new toast.
        int toasts = ShadowToast.shownToastCount();
        rowOf(main, "团购客").findViewById(R.id.btv_zcdk).performClick();
        GuestSteps.awaitToast(toasts, "带看短信已发送");
        // A second tap on the same row asks whether to send again.
        rowOf(main, "团购客").findViewById(R.id.btv_zcdk).performClick();
        AppRunner.await("the re-send question", () -> GuestSteps.dialog() != null);
        GuestSteps.tapPositive();
        // The re-send toast is the second new one, hence toasts + 1.
        GuestSteps.awaitToast(toasts + 1, "补发成功");

        rowOf(main, "分销客").findViewById(R.id.btv_zcdk).performClick();
        AppRunner.await("the visit code", () -> GuestSteps.dialogWith(R.id.iv_qr_image) != null);
        TextView who = GuestSteps.dialogWith(R.id.iv_qr_image).findViewById(R.id.tv_userName);
        assertEquals("分销客  13911150002", who.getText().toString());
        // A drawable on the image means the QR code was drawn.
        assertNotNull(((android.widget.ImageView) GuestSteps.dialogWith(R.id.iv_qr_image).findViewById(R.id.iv_qr_image)).getDrawable());
    }

    @Test
    public void aVisitWhoseProtectionEndsSoonIsFlagged() {
        String broker = "13800100017";
        Activity main = AppRunner.logInNewBroker(broker, "卫青");
        String id = GuestSteps.client(broker, "霍去病", "13911160001");
        GuestSteps.reported(broker, id, "5101");
        // The report made a follow record, which is found by the client's id.
        String followId = AppRunner.server().find("guestFollows", "clientInfoId", id).getString("followId");
        // The viewing is sent through the server's own path rather than the app.
        GuestSteps.serverCall(broker, "/client/repeatSendLook.do", "followId", followId);
        // The viewing was five days ago (the protection lasts seven).
        AppRunner.server().find("guestFollows", "followId", followId).put("visitTime", System.currentTimeMillis() - 5 * 86400000L);
        GuestSteps.openClientsTab(main, "霍去病");

        android.view.View visited = AppRunner.withText(main, "已带看");
        // The loop walks up from the label to the tab cell that holds the red dot.
        while (visited.findViewById(R.id.iv_msg) == null) {
            visited = (android.view.View) visited.getParent();
        }
        assertTrue("the tab's red dot", visited.findViewById(R.id.iv_msg).isShown());
        GuestSteps.tapStatusTab(main, "已带看");
        // Seven days of protection minus the five that have passed leaves "剩余2天".
        AppRunner.await("the visit's days left", () -> AppRunner.texts(main).contains("剩余2天"));
        assertTrue(rowOf(main, "霍去病").findViewById(R.id.iv_msg).isShown());
    }

    /** The list row (in Tab 3) that shows the client's name. */
    static android.view.View rowOf(Activity main, String name) {
        // The first EndlessListview in the window is the tab's client list.
        return GuestSteps.rowOf(AppRunner.first(main.getWindow().getDecorView(), EndlessListview.class), name);
    }

    /** The person scrolls the list to its end (the list's scroll listener sees it come to rest there). */
    static void scrollToEnd(Activity main) throws Exception {
        EndlessListview list = AppRunner.first(main.getWindow().getDecorView(), EndlessListview.class);
        // At most 50 steps of 200 px, or 10000 px, each followed by 20 ms of work, stopping once
        // the last item is visible.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(200);
            AppRunner.advance(20);
        }
        // mOnScrollListener is AbsListView's private field, and reading it by reflection gets the
        // listener that the list set, which is then told that scrolling went idle.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
