/*
 * Robolectric tests of the client-picking screens that other parts open. ReportGuestActivity is
 * used in report mode (a project) and associate mode (a second-hand house), ReportGuesHadtActivity
 * lists a project's reported clients, and a picker returns one client to CreateScheduleActivity.
 * The screens are started directly by intent with the extras their callers put, and clients are
 * seeded through GuestSteps against AppRunner's server. A selection is confirmed and then checked
 * three ways: the toast, whether the screen finishes, and either the server rows or the result
 * intent it leaves.
 */
package cn.belvitra.agent.module.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.schedule.CreateScheduleActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking clients on another part's screens: reporting them to one project, associating them with a
 * second-hand house, choosing one for a schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportToProjectJobTest {

    /** The client list of the report/associate screen, once loaded. */
    static ListView clients(Activity screen, String name) {
        // The rows live in the ListView that the PullToRefreshListView wraps, not in the wrapper
        // itself.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_report_client)).getRefreshableView();
        // The list counts as loaded once the named client shows, since loading is asynchronous.
        AppRunner.await("the clients", () -> GuestSteps.texts(list).contains(name));
        return list;
    }

    /**
     * The project detail's 报备 button (a new-house part's screen, whose project data that part's
     * server paths give) starts the report screen with these extras; the test starts it the same way.
     */
    static Activity reportScreen(String projectId, String projectName, boolean isReport) {
        // projectId picks the project to report to or the house to associate with, projectName is
        // the name saved with a report, and isReport chooses between the two modes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportGuestActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        intent.putExtra("isReport", isReport);
        return AppRunner.start(intent);
    }

    @Test
    public void reportsClientsToOneProjectAndListsTheReported() {
        String broker = "13800100041";
        AppRunner.logInNewBroker(broker, "林黛");
        GuestSteps.client(broker, "贾宝", "13911410001");
        // This client is already reported to 5104, so the screen marks its row 已报备 while still
        // listing it.
        GuestSteps.reported(broker, GuestSteps.client(broker, "薛钗", "13911410002"), "5104");
        Activity report = reportScreen("5104", "陆家嘴壹号院", true);
        ListView list = clients(report, "贾宝");
        assertTrue(GuestSteps.texts(GuestSteps.rowOf(list, "薛钗")).contains("已报备"));

        // Tapping a row selects it, and tv_number counts the selection.
        GuestSteps.rowOf(list, "贾宝").performClick();
        assertEquals("1", ((TextView) report.findViewById(R.id.tv_number)).getText().toString());
        // The toast count is taken before confirming, so awaitToast only matches toasts shown
        // afterward.
        int toasts = ShadowToast.shownToastCount();
        report.findViewById(R.id.bt_confirm).performClick();
        GuestSteps.awaitToast(toasts, "成功报备1位客户");
        assertTrue(report.isFinishing());

        // The reported-clients screen needs only the project id.
        Intent reported = new Intent(RuntimeEnvironment.getApplication(), ReportGuesHadtActivity.class);
        reported.putExtra("projectId", "5104");
        Activity had = AppRunner.start(reported);
        ListView rows = ((PullToRefreshListView) had.findViewById(R.id.lv_report_client_had)).getRefreshableView();
        AppRunner.await("the reported clients", () -> GuestSteps.texts(rows).contains("贾宝") && GuestSteps.texts(rows).contains("薛钗"));
        // Each row shows the client's phone in parentheses after the name.
        assertTrue(GuestSteps.texts(GuestSteps.rowOf(rows, "贾宝")).contains("(13911410001)"));

        GuestSteps.rowOf(rows, "贾宝").performClick();
        Activity detail = AppRunner.next();
        // A row opens the client's detail, where the project just reported appears.
        AppRunner.await("the client's detail", () -> AppRunner.texts(detail).contains("陆家嘴壹号院"));
    }

    @Test
    public void findsAClientToReportThroughTheSearch() {
        String broker = "13800100045";
        AppRunner.logInNewBroker(broker, "晴雯");
        GuestSteps.client(broker, "麝月", "13911450001");
        GuestSteps.client(broker, "秋纹", "13911450002");
        Activity report = reportScreen("5105", "金桥湾", true);
        clients(report, "秋纹");

        // Tapping the search field opens a dialog holding the query box, a suggestion list and a
        // result list.
        report.findViewById(R.id.et_search).performClick();
        AppRunner.await("the search box", () -> GuestSteps.dialogWith(R.id.search_query) != null);
        android.app.Dialog search = GuestSteps.dialogWith(R.id.search_query);
        ((android.widget.EditText) search.findViewById(R.id.search_query)).setText("麝");
        // Typing part of a name fills the suggestion list. Tapping a suggestion runs the search,
        // whose results fill listview01 in the dialog.
        ListView suggestions = search.findViewById(R.id.iv_intelligence);
        AppRunner.await("the suggestions", () -> GuestSteps.texts(suggestions).contains("麝月"));
        GuestSteps.tapRow(report, suggestions, "麝月");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview01)).getRefreshableView();
        AppRunner.await("the clients found", () -> GuestSteps.texts(found).contains("麝月"));
        // The search narrows the results to matching clients, so the other seeded client is
        // absent.
        assertTrue(!GuestSteps.texts(found).contains("秋纹"));

        // In the search results, selection goes through the row's checkbox, and the dialog keeps
        // its own count and confirm button.
        GuestSteps.rowOf(found, "麝月").findViewById(R.id.ck_report_client).performClick();
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_number_search)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.bt_confirm_search).performClick();
        GuestSteps.awaitToast(toasts, "成功报备1位客户");
        assertTrue(report.isFinishing());
        // The report is stored as a guestFollows row keyed by the client's clientInfoId, with
        // houseName taken from the projectName extra.
        assertEquals("金桥湾", AppRunner.server().find("guestFollows", "clientInfoId",
                AppRunner.server().find("guestClients", "clientPhone", "13911450001").getString("clientInfoId")).getString("houseName"));
    }

    @Test
    public void addsAClientFromTheReportScreen() {
        String broker = "13800100046";
        AppRunner.logInNewBroker(broker, "紫鹃");
        GuestSteps.client(broker, "雪雁", "13911460001");
        Activity report = reportScreen("5105", "金桥湾", true);
        clients(report, "雪雁");

        // img_right_img in the title bar opens the add-client screen.
        report.findViewById(R.id.img_right_img).performClick();
        Activity add = AppRunner.next();
        // Opened from here, the add screen hides its intended-houses row, since the project is
        // already known.
        assertTrue("no intended houses here", !add.findViewById(R.id.ll_Report).isShown());
        ((android.widget.EditText) add.findViewById(R.id.et_name)).setText("鸳鸯");
        ((android.widget.EditText) add.findViewById(R.id.et_phones)).setText("13911460002");
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.btn_submit).performClick();
        GuestSteps.awaitToast(toasts, "录入成功!");
        // Handing the result back makes the report screen reload, so the new client appears below.
        shadowOf(report).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        clients(report, "鸳鸯");
    }

    @Test
    public void picksAClientFoundBySearchForASchedule() {
        String broker = "13800100047";
        AppRunner.logInNewBroker(broker, "金钏");
        GuestSteps.client(broker, "玉钏", "13911470001");
        GuestSteps.client(broker, "彩云", "13911470002");
        // The create-schedule screen is started directly, and tv_glkh on it opens the client
        // picker.
        Activity create = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CreateScheduleActivity.class));
        create.findViewById(R.id.tv_glkh).performClick();
        Activity select = AppRunner.next();
        clients(select, "彩云");

        select.findViewById(R.id.et_search).performClick();
        AppRunner.await("the search box", () -> GuestSteps.dialogWith(R.id.search_query) != null);
        android.app.Dialog search = GuestSteps.dialogWith(R.id.search_query);
        ((android.widget.EditText) search.findViewById(R.id.search_query)).setText("玉");
        ListView suggestions = search.findViewById(R.id.iv_intelligence);
        AppRunner.await("the suggestions", () -> GuestSteps.texts(suggestions).contains("玉钏"));
        GuestSteps.tapRow(select, suggestions, "玉钏");
        ListView list = ((PullToRefreshListView) select.findViewById(R.id.lv_report_client)).getRefreshableView();
        // In picking mode, a chosen suggestion closes the dialog and filters the screen's own
        // list, unlike report mode, where results stay in the dialog.
        AppRunner.await("the clients found", () -> !search.isShowing() && !GuestSteps.texts(list).contains("彩云"));

        GuestSteps.tapRow(select, list, "玉钏");
        // The picker returns the chosen client's name as guestName.
        assertEquals("玉钏", shadowOf(select).getResultIntent().getStringExtra("guestName"));
    }

    @Test
    public void reportingOnlyReportedClientsShowsTheServersAnswer() {
        String broker = "13800100042";
        AppRunner.logInNewBroker(broker, "王熙");
        // The only client is already reported to 5104, so the whole selection is one the server
        // refuses.
        GuestSteps.reported(broker, GuestSteps.client(broker, "平儿", "13911420001"), "5104");
        Activity report = reportScreen("5104", "陆家嘴壹号院", true);
        ListView list = clients(report, "平儿");

        GuestSteps.rowOf(list, "平儿").performClick();
        int toasts = ShadowToast.shownToastCount();
        report.findViewById(R.id.bt_confirm).performClick();

        // The refusal text comes from the server's answer. The screen stays open so the selection
        // can be changed.
        GuestSteps.awaitToast(toasts, "所选客户已报备过该楼盘");
        assertTrue(!report.isFinishing());
    }

    @Test
    public void associatesClientsWithASecondHandHouse() {
        String broker = "13800100043";
        AppRunner.logInNewBroker(broker, "史湘");
        GuestSteps.client(broker, "妙玉", "13911430001");
        GuestSteps.client(broker, "惜春", "13911430002");
        // Nothing in the app starts the associate mode (isReport=false); the test starts it by its intent.
        Activity associate = reportScreen("8801", "", false);
        ListView list = clients(associate, "妙玉");

        // Confirming in associate mode links the selected clients to the house id instead of
        // reporting them.
        GuestSteps.rowOf(list, "妙玉").performClick();
        int toasts = ShadowToast.shownToastCount();
        associate.findViewById(R.id.bt_confirm).performClick();
        GuestSteps.awaitToast(toasts, "关联成功");
        assertTrue(associate.isFinishing());

        // A fresh screen for the same house reloads from the server. This shows the association
        // was stored, and stored only for the chosen client.
        Activity again = reportScreen("8801", "", false);
        ListView rows = clients(again, "妙玉");
        assertTrue(GuestSteps.texts(GuestSteps.rowOf(rows, "妙玉")).contains("已关联"));
        assertTrue(!GuestSteps.texts(GuestSteps.rowOf(rows, "惜春")).contains("已关联"));
    }

    @Test
    public void picksAClientForASchedule() {
        String broker = "13800100044";
        AppRunner.logInNewBroker(broker, "香菱");
        // GuestSteps.client returns the client's id, which is compared with the picker's result
        // below.
        String id = GuestSteps.client(broker, "袭人", "13911440001");
        // The schedule part's create screen (reached from Me → 日程 through that part's server paths).
        Activity create = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), CreateScheduleActivity.class));

        create.findViewById(R.id.tv_glkh).performClick();
        Activity select = AppRunner.next();
        ListView list = clients(select, "袭人");
        // In picking mode a single tap ends the screen with the chosen client; there is no confirm
        // step.
        GuestSteps.tapRow(select, list, "袭人");
        assertTrue(select.isFinishing());
        assertEquals(id, shadowOf(select).getResultIntent().getStringExtra("clientId"));
        // The create screen receives the result as it would on return and shows the client's name
        // in tv_glkh.
        shadowOf(create).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals("袭人", ((TextView) create.findViewById(R.id.tv_glkh)).getText().toString());
    }
}
