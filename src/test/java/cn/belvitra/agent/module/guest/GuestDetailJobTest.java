/*
 * Robolectric job tests of the client detail screen, reached by openDetail through Tab 3 or
 * started directly by an intent. Clients and reports are seeded through GuestSteps' server calls
 * before the screen loads. The tests then read the shown texts, tap row buttons and dialogs, and
 * check both the screen and the stub server's records. tapMenu reaches the menu actions by
 * reopening the popup until the wanted item shows. An edit's result reaches the detail only when
 * the test hands each child activity's result to its parent.
 */
package cn.belvitra.agent.module.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A client's detail: its houses and timeline, calls, intention and editing. */
@RunWith(RobolectricTestRunner.class)
public class GuestDetailJobTest {

    /** Opens Tab 3 and taps the client's row: the detail screen, loaded. */
    static Activity openDetail(Activity main, String name, String phone) {
        // openClientsTab waits until the name shows in the list, so the row exists when it is
        // looked up.
        GuestSteps.openClientsTab(main, name);
        GuestListJobTest.rowOf(main, name).performClick();
        Activity detail = AppRunner.next();
        // The phone shows only after the detail's data has loaded, so the caller gets a filled
        // screen.
        AppRunner.await("the client's detail", () -> AppRunner.texts(detail).contains(phone));
        return detail;
    }

    /** Taps the detail's "more" button and then the menu item (once the reloaded detail offers it). */
    static void tapMenu(Activity detail, String item) {
        // A one-element array lets the lambda hand out the found view, because captured locals
        // must be effectively final.
        TextView[] found = new TextView[1];
        AppRunner.await("the menu item " + item, () -> {
            // Each try taps "more" afresh and reads the latest popup, so an item that the reloaded
            // detail adds later is found on a later try.
            detail.findViewById(R.id.img_right_img).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Views are matched by their current label rather than by id, so an item whose label
            // follows the client's state is found by that label.
            for (int id : new int[] {R.id.tv_edit, R.id.tv_complete, R.id.tv_delete}) {
                TextView view = menu.getContentView().findViewById(id);
                if (view.getVisibility() == View.VISIBLE && item.equals(view.getText().toString())) {
                    found[0] = view;
                    return true;
                }
            }
            // A popup without the item is dismissed before the next try opens another one.
            menu.dismiss();
            return false;
        });
        // found[0] is set whenever the await returns, since the await ends only after the lambda
        // stored the view.
        found[0].performClick();
        // Lets 100 ms of the click's work run before the caller checks the result.
        AppRunner.advance(100);
    }

    @Test
    public void showsTheClientWithHousesTimelineAndCallsOrTexts() {
        String broker = "13800100021";
        Activity main = AppRunner.logInNewBroker(broker, "蒋勤");
        // client returns the new client's id, which reported takes to report the client to the
        // project.
        GuestSteps.reported(broker, GuestSteps.client(broker, "韩梅", "13911210001"), "5101");
        Activity detail = openDetail(main, "韩梅", "13911210001");

        List<String> texts = AppRunner.texts(detail);
        // Passing the texts as the message shows everything on screen on failure; "D" is the level
        // GuestSteps.client always enters.
        assertTrue(texts.toString(), texts.contains("韩梅") && texts.contains("滨江一号") && texts.contains("D"));
        assertTrue(texts.toString(), texts.contains("带看"));

        // The first ListView in the window is the client's list of houses.
        ListView houses = AppRunner.first(detail.getWindow().getDecorView(), ListView.class);
        GuestSteps.rowOf(houses, "滨江一号").findViewById(R.id.imageView).performClick();
        // The timeline dialog is found by a view it holds rather than by its type.
        Dialog timeline = GuestSteps.dialogWith(R.id.tv_remark);
        AppRunner.advance(100);
        // The report shows in the timeline as a "报备" entry.
        assertTrue(GuestSteps.texts(timeline.findViewById(R.id.listView)).contains("报备"));
        timeline.findViewById(R.id.iv_cencle).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // A ready SIM lets the call go ahead; the list tests show that an absent SIM is refused
        // with a toast.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        detail.findViewById(R.id.btn_client_phone).performClick();
        // No call is placed, and the shadow only records the started intent.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911210001", call.getDataString());
        detail.findViewById(R.id.btn_client_mail).performClick();
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, text.getAction());
        assertEquals("smsto:13911210001", text.getDataString());
    }

    @Test
    public void sendsAViewingFromTheDetailAndShowsTheVisitCode() {
        String broker = "13800100025";
        Activity main = AppRunner.logInNewBroker(broker, "魏征");
        String id = GuestSteps.client(broker, "房玄龄", "13911250001");
        GuestSteps.reported(broker, id, "5101");
        GuestSteps.reported(broker, id, "5102");
        Activity detail = openDetail(main, "房玄龄", "13911250001");
        ListView houses = AppRunner.first(detail.getWindow().getDecorView(), ListView.class);

        // The toast count is taken first, so awaitToast needs a new toast and not an older one
        // with the same text.
        int toasts = ShadowToast.shownToastCount();
        GuestSteps.rowOf(houses, "张江科技苑").findViewById(R.id.btv_zcdk).performClick();
        GuestSteps.awaitToast(toasts, "带看短信已发送");

        // Unlike the previous row, this house's 带看 button opens a visit-code dialog.
        GuestSteps.rowOf(houses, "滨江一号").findViewById(R.id.btv_zcdk).performClick();
        AppRunner.await("the visit code", () -> GuestSteps.dialogWith(R.id.iv_qr_image) != null);
        Dialog code = GuestSteps.dialogWith(R.id.iv_qr_image);
        // The spacing is exact: two spaces between name and phone, and three after "到访" in the
        // house line.
        assertEquals("房玄龄  13911250001", ((TextView) code.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("到访   滨江一号", ((TextView) code.findViewById(R.id.tv_houseName)).getText().toString());
        code.findViewById(R.id.iv_cencle).performClick();
        // Closing the code dialog leaves a code icon on the visited house's row.
        AppRunner.await("the code icon on the visited house", () -> GuestSteps.rowOf(houses, "滨江一号").findViewById(R.id.iv_code).isShown());
        // Right after the viewing, all seven protection days remain.
        assertTrue(GuestSteps.texts(GuestSteps.rowOf(houses, "滨江一号")).contains("到访保护期剩7天"));
    }

    @Test
    public void anotherBrokersClientIsNotShown() {
        String other = "13800100026";
        // This broker only owns the client and never logs in.
        AppRunner.server().newBroker(other, "狄仁", "x");
        String id = GuestSteps.client(other, "元芳", "13911260001");
        AppRunner.logInNewBroker("13800100027", "武曌");
        // Messages and pushes open the detail by the client's id (as the intent's action).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestDetailActivity.class).setAction(id);

        // Starting by intent skips the list, so the detail asks the server for a client that
        // belongs to another broker.
        Activity detail = AppRunner.start(intent);

        // The server refuses, and the detail shows "客户不存在".
        AppRunner.await("the server's answer", () -> AppRunner.texts(detail).contains("客户不存在"));
        // The "more" button stays hidden, so no menu is offered for that client.
        assertTrue(!detail.findViewById(R.id.img_right_img).isShown());
    }

    @Test
    public void marksAClientWithoutAndWithIntention() {
        String broker = "13800100022";
        Activity main = AppRunner.logInNewBroker(broker, "沈静");
        GuestSteps.client(broker, "杨柳", "13911220001");
        Activity detail = openDetail(main, "杨柳", "13911220001");

        // Both toggles share one starting count; the second expects toasts + 1 because the first
        // toast already raised it.
        int toasts = ShadowToast.shownToastCount();
        tapMenu(detail, "转无意向");
        GuestSteps.awaitToast(toasts, "操作成功");
        // The change is checked in the server's record, where hasIntention "0" means no intention.
        assertEquals("0", AppRunner.server().find("guestClients", "clientPhone", "13911220001").getString("hasIntention"));

        tapMenu(detail, "有意向");
        GuestSteps.awaitToast(toasts + 1, "操作成功");
        assertEquals("1", AppRunner.server().find("guestClients", "clientPhone", "13911220001").getString("hasIntention"));
    }

    @Test
    public void editsAClientAndTheDetailShowsTheChanges() {
        String broker = "13800100023";
        Activity main = AppRunner.logInNewBroker(broker, "秦川");
        GuestSteps.client(broker, "朱红", "13911230001");
        Activity detail = openDetail(main, "朱红", "13911230001");

        tapMenu(detail, "编辑客户");
        Activity edit = AppRunner.next();
        ((EditText) edit.findViewById(R.id.et_name)).setText("朱红梅");
        edit.findViewById(R.id.btn_type_tow).performClick();
        edit.findViewById(R.id.btn_room_three).performClick();
        ((EditText) edit.findViewById(R.id.et_remark)).setText("周末看房");
        // AppRunner.tap works by label, so each tapped tag ends up chosen, while "唯一住房" is never
        // tapped.
        AppRunner.tap(edit, "满五年");
        AppRunner.tap(edit, "学区房");
        edit.findViewById(R.id.rl_level).performClick();
        Activity level = AppRunner.next();
        ListView levels = level.findViewById(R.id.conditionListView);
        GuestSteps.rowOf(levels, "A").performClick();
        // The picker's result is handed to the edit screen through the shadows, as the system does
        // when a started activity finishes.
        shadowOf(edit).receiveResult(level.getIntent(), shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        // The chosen level shows on the edit screen before it is submitted.
        assertEquals("A", ((TextView) edit.findViewById(R.id.tv_levle)).getText().toString());

        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.btn_submit).performClick();
        GuestSteps.awaitToast(toasts, "编辑成功!");
        // The same hand-off passes the edit's result to the detail, which then reloads.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRunner.await("the edited detail", () -> AppRunner.texts(detail).contains("朱红梅"));
        List<String> texts = AppRunner.texts(detail);
        assertTrue(texts.toString(), texts.contains("A") && texts.contains("周末看房"));
        assertTrue(texts.toString(), texts.contains("满五年") && texts.contains("学区房") && !texts.contains("唯一住房"));
        String intent = ((TextView) detail.findViewById(R.id.tv_intent)).getText().toString();
        // startsWith is used because the intent line goes on after its first three parts.
        assertTrue(intent, intent.startsWith("别墅 | 不限 | 二室"));
    }

    @Test
    public void anEmptyNameIsNotSent() {
        String broker = "13800100024";
        Activity main = AppRunner.logInNewBroker(broker, "尤佳");
        GuestSteps.client(broker, "许诺", "13911240001");
        Activity detail = openDetail(main, "许诺", "13911240001");
        tapMenu(detail, "编辑客户");
        Activity edit = AppRunner.next();

        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        // An empty name is caught before anything is sent.
        edit.findViewById(R.id.btn_submit).performClick();

        // The toast is read without waiting, since the check runs within the click.
        assertEquals("用户名不能为空", AppRunner.toast());
        // The server still holds the old name.
        assertEquals("许诺", AppRunner.server().find("guestClients", "clientPhone", "13911240001").getString("clientName"));
    }
}
