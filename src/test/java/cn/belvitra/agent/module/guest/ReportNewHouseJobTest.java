/*
 * Robolectric tests that drive the guest screens end to end against AppRunner's fake server. The
 * flows are: a broker adding a client, reporting a client to new-house projects (with area filter,
 * paging and selection count), the unbound-store and empty-city cases, known and malformed phones,
 * and a reported house's related customers. Each test logs in its own broker phone and seeds
 * clients through GuestSteps, so the server rows of one test do not meet another's. Loaded data is
 * waited for with AppRunner.await before any assertion. When a screen finishes with a result, the
 * test hands that result to the screen that opened it with receiveResult, so the opener's result
 * handling runs.
 */
package cn.belvitra.agent.module.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;

import com.handmark.pulltorefresh.library.EndlessListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding clients, reporting them to new-house projects, and a house's related customers. */
@RunWith(RobolectricTestRunner.class)
public class ReportNewHouseJobTest {

    /** A broker whose store binding was approved before (the binding itself is the Me part's job). */
    static Activity logInBoundBroker(String phone, String name) {
        // The broker row is marked with storeStatus "1" before logging in, so the session starts
        // already bound. Brokers made by logInNewBroker carry no such mark and get the binding
        // offer instead, as anUnboundBrokerIsOfferedTheStoreBinding shows.
        AppRunner.server().newBroker(phone, name, cn.belvitra.agent.implement.encrypt.Md5Encrypt.MD5("secret1"))
                .put("storeStatus", "1");
        // The password must be the one whose MD5 was stored on the row above, or the login fails.
        return AppRunner.logIn(phone, "secret1");
    }

    /** The project list of the report screen, once loaded. */
    static EndlessListview projects(Activity report) {
        // The project list is taken as the first EndlessListview anywhere under the window's decor
        // view.
        EndlessListview list = AppRunner.first(report.getWindow().getDecorView(), EndlessListview.class);
        // More than one child together with a known project's name marks the first page as loaded.
        AppRunner.await("the projects", () -> list.getChildCount() > 1 && AppRunner.texts(report).contains("滨江一号"));
        return list;
    }

    /** Picks an area from the report screen's area tab. */
    static void chooseArea(Activity report, String name) {
        // The area tab is the first ToggleButton under etv_seach.
        ToggleButton area = AppRunner.first(report.findViewById(R.id.etv_seach), ToggleButton.class);
        area.performClick();
        // Advancing the clock lets the tab's click open its popup before the popup is looked up.
        AppRunner.advance(100);
        // The latest popup of the application is the area panel just opened by the tab.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = AppRunner.first(panel.getContentView(), ListView.class);
        // Robolectric lays out no popup window: the drop-down list is laid out here, as the window would.
        areas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        areas.layout(0, 0, 480, 800);
        // rowOf finds the row by its text among laid-out children, so it depends on the measure
        // and layout above.
        GuestSteps.rowOf(areas, name).performClick();
    }

    @Test
    public void reportsAClientToProjectsFilteredByArea() throws Exception {
        String broker = "13800100031";
        Activity main = logInBoundBroker(broker, "何方");
        GuestSteps.client(broker, "李雷", "13911310001");
        Activity detail = GuestDetailJobTest.openDetail(main, "李雷", "13911310001");

        // rl_bblp on the client's detail opens the report screen for that client.
        detail.findViewById(R.id.rl_bblp).performClick();
        Activity report = AppRunner.next();
        EndlessListview list = projects(report);
        // The report screen names the client being reported.
        assertTrue(AppRunner.texts(report).contains("李雷"));

        chooseArea(report, "徐汇区");
        // The filter has only worked once a project of another area is gone, not merely once an
        // area project appears.
        AppRunner.await("the projects of 徐汇区", () -> AppRunner.texts(report).contains("衡山雅苑")
                && !AppRunner.texts(report).contains("滨江一号"));
        // That short page ended the list; all areas again hold a second page, which scrolling loads.
        chooseArea(report, "全部");
        AppRunner.await("the projects of all areas", () -> AppRunner.texts(report).contains("滨江一号"));
        GuestListJobTest.scrollToEnd(report);
        // The adapter is a HeaderViewListAdapter, and the wrapped adapter's count leaves out
        // header and footer views. So 11 counts project rows only, from the first page plus the
        // page that scrolling loaded.
        AppRunner.await("the second page", () -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 11);

        GuestSteps.tapRow(report, list, "徐汇晶座");
        // tv_sum shows how many projects are selected.
        assertEquals("1", ((TextView) report.findViewById(R.id.tv_sum)).getText().toString());
        // The toast count is taken before submitting, so awaitToast only matches a toast shown
        // after this point.
        int toasts = ShadowToast.shownToastCount();
        report.findViewById(R.id.tv_submit).performClick();
        GuestSteps.awaitToast(toasts, "成功报备1个楼盘");
        assertTrue(report.isFinishing());
        // The report screen's result goes back to the detail, whose result handling brings the
        // reported house into its list.
        shadowOf(detail).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        AppRunner.await("the reported house on the detail", () -> AppRunner.texts(detail).contains("徐汇晶座"));
    }

    @Test
    public void submittingWithoutAProjectAsksForOne() {
        String broker = "13800100032";
        Activity main = logInBoundBroker(broker, "吕布");
        GuestSteps.client(broker, "貂蝉", "13911320001");
        Activity detail = GuestDetailJobTest.openDetail(main, "貂蝉", "13911320001");
        detail.findViewById(R.id.rl_bblp).performClick();
        Activity report = AppRunner.next();
        EndlessListview list = projects(report);

        // Tapping the same row twice selects and then deselects it.
        GuestSteps.tapRow(report, list, "滨江一号");
        GuestSteps.tapRow(report, list, "滨江一号");
        assertEquals("0", ((TextView) report.findViewById(R.id.tv_sum)).getText().toString());
        // With nothing selected, submit is disabled rather than showing an error.
        assertFalse(report.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void anUnboundBrokerIsOfferedTheStoreBinding() {
        String broker = "13800100033";
        Activity main = AppRunner.logInNewBroker(broker, "施恩");
        GuestSteps.client(broker, "武松", "13911330001");
        Activity detail = GuestDetailJobTest.openDetail(main, "武松", "13911330001");

        detail.findViewById(R.id.rl_bblp).performClick();
        // The offer is a dialog rather than a new screen, so the test waits for GuestSteps.dialog
        // to return one.
        AppRunner.await("the binding offer", () -> GuestSteps.dialog() != null);
        assertTrue(GuestSteps.texts(GuestSteps.dialog().getWindow().getDecorView()).contains("您还没有绑定门店，不能报备！"));
        GuestSteps.tapPositive();

        // The dialog's positive button leads to the store-binding screen.
        assertEquals(bindingStoreActivity.class, AppRunner.next().getClass());
    }

    @Test
    public void aCityWithoutProjectsShowsNoData() {
        String broker = "13800100039";
        Activity main = logInBoundBroker(broker, "燕青");
        // The broker's city is changed on the server row after login. The list of that city is
        // expected to come back empty, as the no-data text checked below shows.
        AppRunner.server().find("users", "brokerTel", broker).put("cityId", "322");
        GuestSteps.client(broker, "卢俊", "13911390001");
        Activity detail = GuestDetailJobTest.openDetail(main, "卢俊", "13911390001");

        detail.findViewById(R.id.rl_bblp).performClick();
        Activity report = AppRunner.next();
        AppRunner.await("the empty list's text", () -> AppRunner.texts(report).contains("暂无数据"));
    }

    @Test
    public void addsAClientWithIntendedHousesFromTheClientsTab() {
        String broker = "13800100034";
        Activity main = logInBoundBroker(broker, "鲁达");
        GuestSteps.client(broker, "林冲", "13911340001");
        GuestSteps.openClientsTab(main, "林冲");

        // btn_addguest on the clients tab opens the add-client screen.
        main.findViewById(R.id.btn_addguest).performClick();
        Activity add = AppRunner.next();
        ((EditText) add.findViewById(R.id.et_name)).setText("扈三娘");
        ((EditText) add.findViewById(R.id.et_phones)).setText("13911340002");
        ((RadioButton) add.findViewById(R.id.female_radio)).setChecked(true);
        // iv_add on the add screen opens the project report screen, here used to pick intended
        // houses.
        add.findViewById(R.id.iv_add).performClick();
        Activity report = AppRunner.next();
        EndlessListview list = projects(report);
        GuestSteps.tapRow(report, list, "张江科技苑");
        report.findViewById(R.id.tv_submit).performClick();
        // The picked projects reach the add screen only through this handed-back result.
        shadowOf(add).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        AppRunner.advance(100);
        assertTrue(AppRunner.texts(add).contains("张江科技苑"));

        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.btn_submit).performClick();
        GuestSteps.awaitToast(toasts, "录入成功!");
        AppRunner.await("the new client in the list", () -> AppRunner.texts(main).contains("扈三娘"));
        // Checking female_radio is stored on the server as clientSex "0".
        assertEquals("0", AppRunner.server().find("guestClients", "clientPhone", "13911340002").getString("clientSex"));
        // The whole text list is the failure message, which shows what the list held when the
        // house name was missing.
        assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).contains("张江科技苑"));
    }

    @Test
    public void addingAKnownPhoneOffersTheClientsDetail() {
        String broker = "13800100035";
        Activity main = AppRunner.logInNewBroker(broker, "宋江");
        GuestSteps.client(broker, "吴用", "13911350001");
        // iv_publish_house on the main screen opens the add-client screen directly, with no client
        // selected.
        main.findViewById(R.id.iv_publish_house).performClick();
        Activity add = AppRunner.next();
        ((EditText) add.findViewById(R.id.et_name)).setText("吴学究");
        ((EditText) add.findViewById(R.id.et_phones)).setText("13911350001");

        // The phone already belongs to one of this broker's clients, so submitting asks whether to
        // open that client instead of saving a new one.
        add.findViewById(R.id.btn_submit).performClick();
        AppRunner.await("the known-client question", () -> GuestSteps.dialog() != null);
        assertTrue(GuestSteps.texts(GuestSteps.dialog().getWindow().getDecorView()).contains("#吴用#13911350001已经是我的客户，是否查看详情？"));
        GuestSteps.tapPositive();

        // The positive button opens the existing client's detail, which shows the name it was
        // first saved under, not the one typed.
        Activity detail = AppRunner.next();
        AppRunner.await("the known client's detail", () -> AppRunner.texts(detail).contains("吴用"));
    }

    @Test
    public void aShortPhoneIsNotSent() {
        // No client is seeded, and the phone typed below has only seven digits.
        Activity main = AppRunner.logInNewBroker("13800100036", "卢俊");
        main.findViewById(R.id.iv_publish_house).performClick();
        Activity add = AppRunner.next();
        ((EditText) add.findViewById(R.id.et_name)).setText("燕青");
        ((EditText) add.findViewById(R.id.et_phones)).setText("1391136");

        add.findViewById(R.id.btn_submit).performClick();

        // The phone check runs before any request, so the toast is shown at once and no await is
        // needed.
        assertEquals("手机号码不正确", AppRunner.toast());
        // find returns null when no row matches, which proves nothing was sent to the server.
        assertEquals(null, AppRunner.server().find("guestClients", "clientName", "燕青"));
    }

    @Test
    public void addsRelatedCustomersToAHouseUpToThree() {
        String broker = "13800100037";
        Activity main = AppRunner.logInNewBroker(broker, "公孙");
        // GuestSteps.client returns the new client's id, which is then reported to project 5103;
        // the detail lists that project's house under the name tapped below.
        GuestSteps.reported(broker, GuestSteps.client(broker, "孙二娘", "13911370001"), "5103");
        Activity detail = GuestDetailJobTest.openDetail(main, "孙二娘", "13911370001");
        ListView houses = AppRunner.first(detail.getWindow().getDecorView(), ListView.class);

        // Each house row has its own btv_glkh button, which opens the related-customer screen of
        // that house.
        GuestSteps.rowOf(houses, "世纪花园").findViewById(R.id.btv_glkh).performClick();
        Activity related = AppRunner.next();
        // Three relations are added: the first as spouse, the next two as children. The last one
        // is then checked on the server.
        for (int i = 1; i <= 3; i++) {
            AppRunner.await("the add button", () -> related.findViewById(R.id.tv_add).isShown());
            related.findViewById(R.id.tv_add).performClick();
            Activity add = AppRunner.next();
            ((EditText) add.findViewById(R.id.et_phones)).setText("1391137100" + i);
            ((RadioButton) add.findViewById(i == 1 ? R.id.spouse_radio : R.id.children_radio)).setChecked(true);
            add.findViewById(R.id.btn_submit).performClick();
            // The add screen finishes only once the server accepts the relation.
            AppRunner.await("the added relation", add::isFinishing);
            shadowOf(related).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            String phone = "1391137100" + i;
            // The list reloads after the handed-back result, so the new phone is waited for rather
            // than asserted.
            AppRunner.await("the relation in the list", () -> AppRunner.texts(related).contains(phone));
        }
        // With three relations, the add button is hidden.
        assertFalse("at most three", related.findViewById(R.id.tv_add).isShown());
        assertEquals("children", AppRunner.server().find("guestRelated", "phone", "13911371003").getString("relation"));
    }

    @Test
    public void aPhoneRelatedTwiceIsRefused() {
        String broker = "13800100038";
        Activity main = AppRunner.logInNewBroker(broker, "张顺");
        GuestSteps.reported(broker, GuestSteps.client(broker, "李逵", "13911380001"), "5103");
        Activity detail = GuestDetailJobTest.openDetail(main, "李逵", "13911380001");
        ListView houses = AppRunner.first(detail.getWindow().getDecorView(), ListView.class);
        GuestSteps.rowOf(houses, "世纪花园").findViewById(R.id.btv_glkh).performClick();
        Activity related = AppRunner.next();
        // The same phone is submitted twice: the first pass is accepted and its result returned,
        // and the second is refused.
        for (int i = 0; i < 2; i++) {
            AppRunner.await("the add button", () -> related.findViewById(R.id.tv_add).isShown());
            related.findViewById(R.id.tv_add).performClick();
            Activity add = AppRunner.next();
            ((EditText) add.findViewById(R.id.et_phones)).setText("13911381001");
            int toasts = ShadowToast.shownToastCount();
            add.findViewById(R.id.btn_submit).performClick();
            if (i == 0) {
                AppRunner.await("the added relation", add::isFinishing);
                shadowOf(related).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            } else {
                GuestSteps.awaitToast(toasts, "该手机号已关联");
                // On refusal the add screen stays open, so the broker can change the phone.
                assertFalse(add.isFinishing());
            }
        }
    }
}
