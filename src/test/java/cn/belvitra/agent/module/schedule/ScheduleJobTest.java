/*
 * Drives the broker's schedule screens under Robolectric against the stub server. It covers the
 * calendar with its day dots and month picker, the create form with its client and house pickers,
 * a row's finish, delay, delete and call actions, the detail's menu, the grouped all-schedules
 * list, and finishing with an uploaded photo. The calendar screen is built by hand from the intent
 * the app started, and its controller is kept in the static calendar field, so backToCalendar
 * works only after startSchedule. Times come from at() on the device clock, and other days are
 * chosen relative to today so that month edges still give distinct days. Screens of other parts
 * (client picker, client detail, gallery) are not run: their started intents are read and answered
 * with receiveResult.
 */
package cn.belvitra.agent.module.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.OrgScheduleRoutes;
import stubserver.StubServer;

/** The broker's schedule: the calendar, creating one, a row's finish/delay/delete/call, the detail, the grouped list. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp") // a tall phone: the day's rows all show under the calendar
public class ScheduleJobTest {

    /** Each test is a start of the app: the static reload flags an earlier test left set are false again. */
    @org.junit.Before
    public void freshProcess() {
        ScheduleMainFragment.onScheduleMainRefreshTag = false;
        ScheduleListFragment.ScheduleListOnRefresh = false;
    }

    /** A client of the broker, as the client part keeps it. */
    static JSONObject client(JSONObject broker, String id, String name, String phone) {
        // An ordered row is added straight to guestClients, the table the client routes read, and
        // is returned live so tests can read it back.
        JSONObject client = new JSONObject(true);
        client.put("clientInfoId", id);
        client.put("clientName", name);
        client.put("clientPhone", phone);
        client.put("brokerId", broker.getString("brokerId"));
        AppRunner.server().table("guestClients").add(client);
        return client;
    }

    /**
     * The time on the day dayOffset days from today, at hour:minute with zero seconds and
     * milliseconds, in the default time zone. For example, at(1, 9, 15) is tomorrow at
     * 09:15:00.000. add rolls over month ends, so an offset of 1 on a month's last day gives the
     * next month's 1st.
     */
    static long at(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Zero seconds and milliseconds make the value equal what a picker set to that minute
        // saves; tests compare the two as strings.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** From the app's start: the broker logs in, taps "me" and its schedule row. */
    static Activity openSchedule(String phone) {
        // Reuses a broker a test has already seeded; otherwise creates one with the password logIn
        // uses.
        if (broker(phone) == null) {
            newBroker(phone);
        }
        Activity main = AppRunner.logIn(phone, "secret1");
        main.findViewById(R.id.tab04).performClick();
        // Gives the "me" tab time to show before its schedule row is tapped.
        AppRunner.advance(300);
        main.findViewById(R.id.xx_schedule).performClick();
        // The app only queues the start; startSchedule builds the screen from that intent.
        return startSchedule();
    }

    /** The calendar screen the app started, kept with its lifecycle so that it can be left and come back to. */
    static org.robolectric.android.controller.ActivityController<ScheduleMainActivity> calendar;

    static Activity startSchedule() {
        android.content.Intent[] started = new android.content.Intent[1];
        // Polls until an activity start is queued, then insists it is ScheduleMainActivity.
        AppRunner.await("the schedule screen", () -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ScheduleMainActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() takes the screen through create, start, postCreate, resume and visible. The
        // controller is kept in calendar for later pause and resume.
        calendar = org.robolectric.Robolectric.buildActivity(ScheduleMainActivity.class, started[0]).setup();
        return calendar.get();
    }

    /** The screen opened over the calendar has closed: the calendar screen is shown again. */
    static void backToCalendar() {
        // Requires startSchedule to have set calendar. A pause then a resume is how returning from
        // a screen above looks to the calendar, which reloads its rows then.
        calendar.pause().resume();
    }

    static JSONObject newBroker(String phone) {
        // The stored password is the MD5 of "secret1", the plain password openSchedule logs in
        // with.
        return AppRunner.server().newBroker(phone, "孙丽", cn.belvitra.agent.implement.encrypt.Md5Encrypt.MD5("secret1"));
    }

    static JSONObject broker(String phone) {
        // Null when no user has that phone; openSchedule relies on this.
        return AppRunner.server().find("users", "brokerTel", phone);
    }

    /** The day cell of the calendar showing the day of the month. */
    static View dayCell(Activity schedule, int day) {
        // Scans each week row, then each day cell, and returns the first cell in reading order
        // whose tv_day text equals the day number.
        ViewGroup days = (ViewGroup) schedule.findViewById(R.id.ll_calendar_days);
        for (int w = 0; w < days.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) days.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                TextView text = (TextView) week.getChildAt(d).findViewById(R.id.tv_day);
                if (text.getText().toString().equals(String.valueOf(day))) {
                    return week.getChildAt(d);
                }
            }
        }
        // A missing day fails the test instead of returning null.
        throw new AssertionError("no day " + day);
    }

    static boolean marked(Activity schedule, int day) {
        // Only VISIBLE counts as marked; INVISIBLE and GONE both mean unmarked.
        return dayCell(schedule, day).findViewById(R.id.v_dot).getVisibility() == View.VISIBLE;
    }

    /** The schedule rows' list of the calendar screen. */
    static ListView rows(Activity schedule) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshEndlessListView) schedule.findViewById(R.id.listview)).getRefreshableView();
    }

    static List<String> rowTexts(Activity schedule) {
        // Lets layout run first so the rows read are current.
        AppRunner.advance(100);
        List<String> texts = new ArrayList<>();
        ListView list = rows(schedule);
        // Gives an empty list when the list is not shown, and reads only the children laid out,
        // not the whole adapter.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, so texts under GONE or INVISIBLE views never
        // appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped and the rest trimmed, so tests compare exact strings such as
        // "23:30".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        // Children are visited depth first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theCalendarShowsADaysSchedulesAndMarksItsDays() {
        StubServer s = AppRunner.server();
        s.newBroker("13800001501", "孙丽", cn.belvitra.agent.implement.encrypt.Md5Encrypt.MD5("secret1"));
        JSONObject me = broker("13800001501");
        JSONObject client = client(me, "c1501", "周杰", "13911111501");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Another day of this month: the 1st, or the 2nd when today is the 1st.
        int other = today == 1 ? 2 : 1;
        OrgScheduleRoutes.newSchedule(s, me, client.getString("clientInfoId"), "5101", at(0, 23, 30), "今天面谈");
        // other - today offsets back to day other of this month; with today the 17th and other the
        // 1st, the offset is -16.
        OrgScheduleRoutes.newSchedule(s, me, client.getString("clientInfoId"), "5102", at(other - today, 9, 0), "那天看房");
        // another broker's schedule is not shown
        JSONObject someone = s.newBroker("13800001502", "钱七", "x");
        // Same client and house, but a schedule of another broker: it must not show on this
        // broker's calendar.
        OrgScheduleRoutes.newSchedule(s, someone, client.getString("clientInfoId"), "5101", at(0, 10, 0), "别人的日程");

        Activity main = AppRunner.logIn("13800001501", "secret1");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.advance(300);
        main.findViewById(R.id.xx_schedule).performClick();
        Activity schedule = startSchedule();

        AppRunner.await("today's schedule", () -> rowTexts(schedule).contains("今天面谈"));
        List<String> texts = rowTexts(schedule);
        // House 5101 is shown as 滨江一号.
        assertTrue(texts.containsAll(java.util.Arrays.asList("23:30", "周杰", "13911111501", "滨江一号")));
        assertFalse(texts.contains("别人的日程"));
        AppRunner.await("the marked days", () -> marked(schedule, today) && marked(schedule, other));
        // A third day without schedules is not dotted: the 3rd, or the 4th when today is the 3rd,
        // so it never equals today or other.
        assertFalse(marked(schedule, today == 3 ? 4 : 3));

        dayCell(schedule, other).performClick();
        AppRunner.await("that day's schedule", () -> rowTexts(schedule).contains("那天看房"));
        assertFalse(rowTexts(schedule).contains("今天面谈"));

        // the month title opens the month picker; a month picked there is shown with its first day
        schedule.findViewById(R.id.tv_calendar_date).performClick();
        android.widget.PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        cn.belvitra.agent.module.schedule.view.ExtraTimerPicker months =
                (cn.belvitra.agent.module.schedule.view.ExtraTimerPicker) picker.getContentView().findViewById(R.id.timePicker);
        // One step forward on the month wheel; the title follows the wheel while the picker is
        // still open.
        turnOneStep(months.getDateSpinner(), true);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to the 1st before adding a month; from December, next holds January of
        // the following year, so the year is read from next too.
        next.add(Calendar.MONTH, 1);
        // The title reads year年month月 with the month unpadded.
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月",
                ((TextView) schedule.findViewById(R.id.tv_calendar_date)).getText().toString());
        picker.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(picker.isShowing());
        // The first of the next month has no schedules, so the adapter holds only header and
        // footer rows.
        AppRunner.await("the next month's first day", () -> rows(schedule).getAdapter().getCount() == rows(schedule).getHeaderViewsCount() + rows(schedule).getFooterViewsCount());
        assertFalse(marked(schedule, other));
    }

    /** The person turns the wheel one step on, or back (as its arrows do). */
    static void turnOneStep(android.widget.NumberPicker wheel, boolean on) {
        try {
            // changeValueByOne is NumberPicker's private one-step method, so it is invoked by
            // reflection, with true for a step up.
            java.lang.reflect.Method step = android.widget.NumberPicker.class.getDeclaredMethod("changeValueByOne", boolean.class);
            step.setAccessible(true);
            step.invoke(wheel, on);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into an unchecked exception, so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
        // Gives the wheel's posted work half a second to run before the next step.
        AppRunner.advance(500);
    }

    /** The person turns the wheel step by step until it shows the text (the first of its values that begins so). */
    static void turnTo(android.widget.NumberPicker wheel, String shown) {
        int target = 0;
        // Finds the first displayed value beginning with shown. With no match the index runs past
        // the array and throws. A prefix can match more than one value: "1" stops at the first
        // value starting with 1.
        while (!wheel.getDisplayedValues()[target].startsWith(shown)) {
            target++;
        }
        // Steps one at a time, up while below the target and down while above it, so the wheel's
        // listeners see every step. The index is compared with getValue, which matches only when
        // the wheel's minimum value is 0.
        while (wheel.getValue() != target) {
            turnOneStep(wheel, wheel.getValue() < target);
        }
    }

    /** On the time picker shown, the person turns the wheels (day, 上午/下午, hour, minute) to tomorrow at the hour and minute its face shows. */
    static void pickTime(android.widget.PopupWindow picker, String amPm, String hour, String minute) {
        cn.belvitra.agent.module.schedule.view.TimePicker time =
                (cn.belvitra.agent.module.schedule.view.TimePicker) picker.getContentView().findViewById(R.id.tp_set);
        // The day wheel is matched on tomorrow's date in the yyyy年MM月dd日 pattern, with a two-digit
        // month and day.
        turnTo(time.getDateSpinner(), new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(at(1, 0, 0))));
        // Children 1 and 2 of the picker are taken as the 上午/下午 wheel and the hour wheel by their
        // position.
        turnTo((android.widget.NumberPicker) time.getChildAt(1), amPm);
        turnTo((android.widget.NumberPicker) time.getChildAt(2), hour);
        turnTo(time.getMinuteSpinner(), minute);
    }

    /** The person taps the row's delay, turns the time picker to tomorrow at the time its face shows and taps OK. */
    static void delay(View row, String amPm, String hour, String minute) {
        row.findViewById(R.id.delayed).performClick();
        android.widget.PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pickTime(picker, amPm, hour, minute);
        picker.getContentView().findViewById(R.id.ok).performClick();
        // Waits for the server's 延迟成功 toast before the caller reads the row.
        AppRunner.await("delayed", () -> "延迟成功".equals(AppRunner.toast()));
    }

    /** The calendar shows tomorrow's schedules (on the next month's page when tomorrow is the 1st). */
    static void showTomorrow(Activity schedule) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // When tomorrow is the 1st, the current page does not hold it, so the next-month arrow
        // turns the page first.
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == 1) {
            schedule.findViewById(R.id.tv_calendar_next).performClick();
        }
        dayCell(schedule, tomorrow.get(Calendar.DAY_OF_MONTH)).performClick();
    }

    /** The list's row that shows the text. */
    static View rowOf(ListView list, String text) {
        AppRunner.advance(100);
        // Searches only the rows currently laid out and returns the first child whose visible
        // texts include text exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the list's row that shows the text. */
    static void tapRow(ListView list, String text) {
        // Clicks the row view itself rather than going through the list's item click.
        rowOf(list, text).performClick();
    }

    /** The client picker is the client part's screen: it answers as it does when the person taps the client. */
    static void pickClient(Activity create, JSONObject client) {
        create.findViewById(R.id.tv_glkh).performClick();
        // Checks that the form started SelectGuestActivity for a result, then answers with the
        // guestName and clientId extras the form reads.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("cn.belvitra.agent.module.guest.SelectGuestActivity", started.intent.getComponent().getClassName());
        shadowOf(create).receiveResult(started.intent, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("guestName", client.getString("clientName")).putExtra("clientId", client.getString("clientInfoId")));
    }

    /** The house picker lists the client's houses; the person taps one and is back on the form. The texts the picker showed. */
    static List<String> pickHouse(Activity create, String house) {
        create.findViewById(R.id.tv_glfy).performClick();
        Activity houses = AppRunner.next();
        assertTrue(houses instanceof RelevanceHouseActivity);
        ListView list = (ListView) houses.findViewById(R.id.lv_relevance_house);
        // Waits until the picker's list has laid out at least one row.
        AppRunner.await("the client's houses", () -> list.getChildCount() > 0);
        tapRow(list, house);
        assertTrue(houses.isFinishing());
        // The picker has finished with a result, which the shadow does not pass back by itself; it
        // is handed to the form with the picker's own code and intent.
        shadowOf(create).receiveResult(houses.getIntent(), shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        // The texts are read from the finished picker, whose views are still there.
        return AppRunner.texts(houses);
    }

    static void tapSave(Activity create) {
        // Save is the title bar's right-hand text.
        create.findViewById(R.id.tv_right_txt).performClick();
    }

    @Test
    public void theBrokerCreatesAScheduleForAClientsHouse() {
        StubServer s = AppRunner.server();
        Activity schedule = openSchedule("13800001511");
        JSONObject client = client(broker("13800001511"), "c1511", "吴刚", "13911111511");
        cn.belvitra.agent.module.guest.GuestSteps.reported("13800001511", "c1511", "5101");
        // c1511 is reported to houses 5101 and 5102 and c1512 to 5103, so only the first two
        // houses should be offered for 吴刚.
        cn.belvitra.agent.module.guest.GuestSteps.reported("13800001511", "c1511", "5102");
        client(broker("13800001511"), "c1512", "吴敏", "13911111512");
        cn.belvitra.agent.module.guest.GuestSteps.reported("13800001511", "c1512", "5103");
        // a schedule for tomorrow: the person picks the day on the calendar and taps add
        showTomorrow(schedule);
        schedule.findViewById(R.id.img_right_img).performClick();
        Activity create = AppRunner.next();
        assertTrue(create instanceof CreateScheduleActivity);
        pickClient(create, client);
        assertEquals("吴刚", ((TextView) create.findViewById(R.id.tv_glkh)).getText().toString());
        // the houses offered are the ones the client was reported to
        List<String> houses = pickHouse(create, "张江科技苑");
        assertTrue(houses.contains("滨江一号"));
        assertFalse(houses.contains("世纪花园"));
        assertEquals("张江科技苑", ((TextView) create.findViewById(R.id.tv_glfy)).getText().toString());
        create.findViewById(R.id.tv_1).performClick();
        create.findViewById(R.id.tv_2).performClick();
        // Tapping the two quick phrases builds the content; together they read 面谈看房.
        assertEquals("面谈看房", ((TextView) create.findViewById(R.id.et_rcnr)).getText().toString());
        // the place is located with AMap, which has no fix here: the person turns the location off
        ((android.widget.CompoundButton) create.findViewById(R.id.switch_button)).setChecked(false);
        assertEquals("显示当前所在位置", ((TextView) create.findViewById(R.id.tv_location)).getText().toString());
        // the time: 上午 9:15 on that day
        create.findViewById(R.id.tv_time).performClick();
        android.widget.PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 上午 9:15 on tomorrow's date is at(1, 9, 15), which is also what is saved as finishTime.
        pickTime(picker, "上午", "9", "15");
        picker.getContentView().findViewById(R.id.ok).performClick();
        assertFalse(picker.isShowing());
        tapSave(create);
        AppRunner.await("the answer", () -> "创建成功".equals(AppRunner.toast()));
        assertTrue(create.isFinishing());

        // Finds the saved row by client id; get() fails the test if none was written.
        JSONObject row = s.table("schedules").stream().filter(r -> "c1511".equals(r.getString("clientInfoId"))).findFirst().get();
        assertEquals("面谈看房", row.getString("content"));
        assertEquals(String.valueOf(at(1, 9, 15)), row.getString("finishTime"));
        // 5102 is the house shown as 张江科技苑.
        assertEquals("5102", row.getString("houseId"));
        assertEquals("new", row.getString("sourceType"));
        // With the location off, the address and longitude are saved empty.
        assertEquals("", row.getString("address"));
        assertEquals("", row.getString("longitude"));
        assertEquals(broker("13800001511").getString("brokerId"), row.getString("brokerId"));

        // Back on the calendar, the reload shows the new row on the picked day.
        backToCalendar();
        AppRunner.await("the new schedule", () -> rowTexts(schedule).contains("面谈看房"));
        assertTrue(rowTexts(schedule).contains("张江科技苑"));
    }

    @Test
    public void aScheduleNeedsAClientAHouseAndTwoCharacters() {
        Activity schedule = openSchedule("13800001521");
        JSONObject client = client(broker("13800001521"), "c1521", "郑爽", "13911111521");
        cn.belvitra.agent.module.guest.GuestSteps.reported("13800001521", "c1521", "5101");
        schedule.findViewById(R.id.img_right_img).performClick();
        Activity create = AppRunner.next();
        // The local checks run in order (client, then house, then content length), and each toast
        // names the first thing missing.
        tapSave(create);
        assertEquals("请选择客户", AppRunner.toast());
        create.findViewById(R.id.tv_glfy).performClick();
        // The house picker will not open before a client is chosen.
        assertEquals("请先关联客户", AppRunner.toast());
        pickClient(create, client);
        tapSave(create);
        assertEquals("请选择房源", AppRunner.toast());
        pickHouse(create, "滨江一号");
        ((android.widget.EditText) create.findViewById(R.id.et_rcnr)).setText("谈");
        tapSave(create);
        assertEquals("日程内容最少输入两个字符", AppRunner.toast());
        // picking another client clears the house chosen for the first one
        pickClient(create, client(broker("13800001521"), "c1522", "冯巩", "13911111522"));
        assertEquals("", ((TextView) create.findViewById(R.id.tv_glfy)).getText().toString());
        tapSave(create);
        assertEquals("请选择房源", AppRunner.toast());
        // None of these attempts wrote a schedule for c1521 or c1522.
        assertTrue(AppRunner.server().table("schedules").stream().noneMatch(r -> r.getString("clientInfoId").startsWith("c152")));
    }

    /** The row of the calendar's list that shows the text (its actions sit under the row, shown by a swipe). */
    static View row(Activity schedule, String text) {
        return rowOf(rows(schedule), text);
    }

    @Test
    public void aRowsScheduleIsFinishedDelayedDeletedAndCalled() {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001531");
        JSONObject client = client(me, "c1531", "何炅", "13911111531");
        JSONObject toFinish = OrgScheduleRoutes.newSchedule(s, me, "c1531", "5101", at(0, 23, 50), "签合同去");
        JSONObject toDelay = OrgScheduleRoutes.newSchedule(s, me, "c1531", "5101", at(0, 0, 5), "打电话约");
        // Three schedules today, at 23:50, 00:05 and 00:10, each with its own content to find its
        // row by.
        OrgScheduleRoutes.newSchedule(s, me, "c1531", "5102", at(0, 0, 10), "下定金");
        Activity schedule = openSchedule("13800001531");
        AppRunner.await("the day's schedules", () -> rowTexts(schedule).contains("下定金"));

        // finish: the client is linked and there is no photo, so the person is asked; "not now" finishes it
        row(schedule, "签合同去").findViewById(R.id.left_holder).performClick();
        AppRunner.advance(100);
        // Item 1 of the finish dialog finishes at once; item 0 opens the photo form instead, as in
        // the last test.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppRunner.await("finished", () -> "完成成功".equals(AppRunner.toast()));
        assertEquals("finish", toFinish.getString("scheduleStatus"));
        // finishType "0" is a finish without uploads; the photo path saves "1".
        assertEquals("0", toFinish.getString("finishType"));

        // call: a schedule of the person's own making calls its client
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(schedule, "打电话约").findViewById(R.id.call).performClick();
        android.content.Intent call = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the client's phone as a tel: URI.
        assertEquals("tel:" + client.getString("clientPhone"), call.getDataString());
        // delete
        row(schedule, "下定金").findViewById(R.id.delete).performClick();
        AppRunner.await("deleted", () -> "删除成功".equals(AppRunner.toast()));
        AppRunner.await("the row gone", () -> !rowTexts(schedule).contains("下定金"));
        // Two of the client's three schedules are left on the server.
        assertEquals(2, s.table("schedules").stream().filter(r -> "c1531".equals(r.getString("clientInfoId"))).count());

        // delay: the time picker starts a minute from now; the person turns it to tomorrow 下午 3:30
        delay(row(schedule, "打电话约"), "下午", "3", "30");
        // The delay keeps the old time as lastFinishTime and saves tomorrow 15:30 as finishTime.
        assertEquals(String.valueOf(at(0, 0, 5)), toDelay.getString("lastFinishTime"));
        assertEquals(String.valueOf(at(1, 15, 30)), toDelay.getString("finishTime"));
        AppRunner.await("the row gone from today", () -> !rowTexts(schedule).contains("打电话约"));
        // on the next day it shows, with its old time struck through
        showTomorrow(schedule);
        // On tomorrow's page the row shows again, with its last_time view visible.
        AppRunner.await("the old time struck through", () -> rowTexts(schedule).contains("打电话约")
                && row(schedule, "打电话约").findViewById(R.id.last_time).getVisibility() == View.VISIBLE);
    }

    /** The person taps the row: the schedule's detail opens. */
    static Activity openDetail(Activity schedule, String text) {
        // Opens the detail through the list's item click and waits until it shows the text.
        Activity detail = tapRow(schedule, text);
        assertTrue(detail instanceof ScheduleDeailActivity);
        AppRunner.await("the detail", () -> AppRunner.texts(detail).contains(text));
        return detail;
    }

    /** Taps the calendar's row that shows the text; the screen it opens. */
    static Activity tapRow(Activity schedule, String text) {
        ListView list = rows(schedule);
        View row = row(schedule, text);
        // The adapter position is the first visible position plus the row's child index; with
        // first visible 0 and child 2 it is position 2, counting any header rows.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        // An item click, not a click on the row view, so the list's item-click listener opens the
        // detail.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Returns the screen that the tap started.
        return AppRunner.next();
    }

    /** The detail's title-bar menu, and its item. */
    static void menu(Activity detail, int item) {
        detail.findViewById(R.id.img_right_img).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Taps the given item in the popup's content.
        menu.getContentView().findViewById(item).performClick();
    }

    static void handBack(Activity caller, Activity callee) {
        // The callee must already be finishing. Its result code and intent are then delivered to
        // caller, as the system would when it closes.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void theDetailShowsTheScheduleAndEditsIt() {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001541");
        client(me, "c1541", "汪涵", "13911111541");
        JSONObject row = OrgScheduleRoutes.newSchedule(s, me, "c1541", "5101", at(0, 23, 40), "带客户看房");
        Activity schedule = openSchedule("13800001541");
        AppRunner.await("the day's schedule", () -> rowTexts(schedule).contains("带客户看房"));
        Activity detail = openDetail(schedule, "带客户看房");
        Calendar day = Calendar.getInstance();
        List<String> texts = AppRunner.texts(detail);
        // The detail's date reads year年month月day日, then three spaces and HH:mm.
        assertTrue(texts.toString(), texts.contains(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月"
                + day.get(Calendar.DAY_OF_MONTH) + "日   23:40"));
        assertTrue(texts.contains("[汪涵 13911111541]   [滨江一号]"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("汪涵", "13911111541", "客户")));

        // the client's name opens the client's detail (the client part's screen)
        detail.findViewById(R.id.tv_name).performClick();
        android.content.Intent guest = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The client detail's intent carries the clientInfoId.
        assertEquals("c1541", guest.getStringExtra("clientInfoId"));

        menu(detail, R.id.tv_edit);
        Activity edit = AppRunner.next();
        assertEquals("带客户看房", ((TextView) edit.findViewById(R.id.et_rcnr)).getText().toString());
        assertEquals("汪涵", ((TextView) edit.findViewById(R.id.tv_glkh)).getText().toString());
        ((android.widget.EditText) edit.findViewById(R.id.et_rcnr)).setText("带客户看样板间");
        tapSave(edit);
        // The toast for an edit ends in "...".
        AppRunner.await("edited", () -> "编辑成功...".equals(AppRunner.toast()));
        assertEquals("带客户看样板间", row.getString("content"));
        // The edit changes the one row in place and adds no other.
        assertEquals(1, s.table("schedules").stream().filter(r -> "c1541".equals(r.getString("clientInfoId"))).count());
        // With the edit's result handed back, the detail starts the calendar screen again.
        handBack(detail, edit);
        Activity again = AppRunner.next();
        assertTrue(again instanceof ScheduleMainActivity);
        AppRunner.await("the edited schedule", () -> rowTexts(again).contains("带客户看样板间"));
    }

    @Test
    public void theDetailFollowsUpFinishesAndDeletes() {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001551");
        client(me, "c1551", "李湘", "13911111551");
        JSONObject first = OrgScheduleRoutes.newSchedule(s, me, "c1551", "5102", at(0, 23, 45), "第一次面谈");
        JSONObject second = OrgScheduleRoutes.newSchedule(s, me, "c1551", "5102", at(0, 23, 55), "第二次面谈");
        Activity schedule = openSchedule("13800001551");
        AppRunner.await("the day's schedules", () -> rowTexts(schedule).contains("第二次面谈"));

        // follow up: a new schedule for the same client and house, with new words
        Activity detail = openDetail(schedule, "第一次面谈");
        // tv_jxgj opens a follow-up form with empty content and the first schedule's house.
        detail.findViewById(R.id.tv_jxgj).performClick();
        Activity follow = AppRunner.next();
        assertEquals("", ((TextView) follow.findViewById(R.id.et_rcnr)).getText().toString());
        assertEquals("张江科技苑", ((TextView) follow.findViewById(R.id.tv_glfy)).getText().toString());
        // tv_4 is the phrase 签合同, the content the new row is found by.
        follow.findViewById(R.id.tv_4).performClick();
        tapSave(follow);
        AppRunner.await("followed up", () -> "跟进成功...".equals(AppRunner.toast()));
        JSONObject added = s.table("schedules").stream().filter(r -> "签合同".equals(r.getString("content"))).findFirst().get();
        assertEquals("c1551", added.getString("clientInfoId"));
        assertEquals("5102", added.getString("houseId"));
        // The follow-up is a new row; the first schedule keeps its words.
        assertEquals("第一次面谈", first.getString("content"));

        // finish from the detail: "not now" finishes it and the detail closes
        menu(detail, R.id.tv_complete);
        AppRunner.advance(100);
        // Item 1, as on the row, finishes at once, and the detail closes.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        AppRunner.await("finished", () -> "完成成功".equals(AppRunner.toast()));
        assertTrue(detail.isFinishing());
        assertEquals("finish", first.getString("scheduleStatus"));

        // a finished schedule's menu offers only delete
        backToCalendar();
        AppRunner.await("the finished row", () -> rowTexts(schedule).contains("第一次面谈"));
        Activity finished = openDetail(schedule, "第一次面谈");
        finished.findViewById(R.id.img_right_img).performClick();
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A finished schedule's menu hides both edit and complete.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_complete).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        AppRunner.await("deleted", () -> "删除成功".equals(AppRunner.toast()));
        assertTrue(finished.isFinishing());
        assertFalse(s.table("schedules").contains(first));
        // Only the finished schedule is deleted; the second one stays on the server.
        assertTrue(s.table("schedules").contains(second));
    }

    /** Another phone deleted the schedule meanwhile: the detail gives the server's word and leaves its spinner. */
    @Test
    public void aScheduleDeletedElsewhereLeavesTheDetailsSpinner() {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001591");
        client(me, "c1591", "李冰", "13911111591");
        JSONObject gone = OrgScheduleRoutes.newSchedule(s, me, "c1591", "5101", at(0, 23, 50), "签约回访");
        Activity schedule = openSchedule("13800001591");
        AppRunner.await("the day's schedule", () -> rowTexts(schedule).contains("签约回访"));
        // Removing the row after the list loaded leaves it on screen while the server no longer
        // has it.
        s.table("schedules").remove(gone);
        Activity detail = tapRow(schedule, "签约回访");
        AppRunner.await("the answer", () -> "日程不存在".equals(AppRunner.toast()));
        assertFalse(detail.findViewById(R.id.progress_container).isShown());
        // The loading view gives way to the empty view once the server answers that the schedule
        // is gone.
        assertTrue(detail.findViewById(R.id.ll_progress_empty).isShown());
    }

    @Test
    public void allSchedulesAreGroupedByPeriod() {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001561");
        client(me, "c1561", "谢娜", "13911111561");
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) + 1;
        // Another month than this one: 3, or 5 when this is March; in March the heading is 5月.
        int otherMonth = month == 3 ? 5 : 3;
        Calendar c = Calendar.getInstance();
        JSONObject visit = OrgScheduleRoutes.newSchedule(s, me, "c1561", "5101", at(0, 23, 59), "今日拜访");
        // A day of this month other than today, chosen as in the calendar test.
        OrgScheduleRoutes.newSchedule(s, me, "c1561", "5101", at((today == 1 ? 2 : 1) - today, 10, 0), "本月回访");
        // Calendar months are zero based, hence otherMonth - 1; the 15th at 10:00. The seconds and
        // milliseconds are left as they were, since set with five fields does not touch them.
        c.set(now.get(Calendar.YEAR), otherMonth - 1, 15, 10, 0);
        OrgScheduleRoutes.newSchedule(s, me, "c1561", "5101", c.getTimeInMillis(), "那月签约");
        // Month index 7 is August of last year, shown as (year - 1)年8月.
        c.set(now.get(Calendar.YEAR) - 1, 7, 15, 10, 0);
        OrgScheduleRoutes.newSchedule(s, me, "c1561", "5102", c.getTimeInMillis(), "去年成交");
        // the calendar screen's 全部日程 opens the grouped list
        openSchedule("13800001561").findViewById(R.id.tv_schedule_list).performClick();
        Activity list = AppRunner.next();
        assertTrue(list instanceof ScheduleListActivity);
        AppRunner.await("the grouped list", () -> AppRunner.texts(list).contains("去年成交"));
        List<String> texts = AppRunner.texts(list);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("今天", "今日拜访", "本月", "本月回访",
                otherMonth + "月", "那月签约", (now.get(Calendar.YEAR) - 1) + "年8月", "去年成交")));
        // newest first: this year's months above last year's
        assertTrue(texts.indexOf("那月签约") < texts.indexOf("去年成交"));

        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshSectionListview) list.findViewById(R.id.listview)).getRefreshableView();
        View row = rowOf(rows, "那月签约");
        int position = rows.getFirstVisiblePosition() + rows.indexOfChild(row);
        // The same item-click path as tapRow, on the grouped list's rows.
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        Activity detail = AppRunner.next();
        assertTrue(detail instanceof ScheduleDeailActivity);
        AppRunner.await("the detail", () -> AppRunner.texts(detail).contains("那月签约"));

        // delay from the grouped list: tomorrow at 上午 12:00, noon
        delay(rowOf(rows, "今日拜访"), "上午", "12", "00");
        // 上午 12:00 is saved as noon, at(1, 12, 0).
        assertEquals(String.valueOf(at(1, 12, 0)), visit.getString("finishTime"));
    }

    /** The person picks "choose a photo"; the gallery (another app) crops the picture into the file the app named. */
    static void addPhoto(Activity form) throws java.io.IOException {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the phone has its storage
        form.findViewById(R.id.iv_add).performClick();
        AppRunner.advance(100);
        // Item 1 of the photo dialog is choosing a picture; item 0 is the other source.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery;
        do { // the screens started earlier, then the gallery's chooser
            gallery = shadowOf(form).getNextStartedActivityForResult();
        } while (!android.content.Intent.ACTION_CHOOSER.equals(gallery.intent.getAction()));
        // An 8×8 bitmap written as a JPEG at quality 90 into ImageUtil.protraitFile, the file the
        // form reads back after the crop.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cn.belvitra.agent.usage.ImageUtil.protraitFile)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty: the picture is already in the file the form named.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new android.content.Intent());
        android.view.ViewGroup photos = (android.view.ViewGroup) form.findViewById(R.id.add_photos);
        // Waits until the upload adds one photo view.
        AppRunner.await("the uploaded photo", () -> photos.getChildCount() == 1);
    }

    @Test
    public void finishingWithAPhotoGoesThroughTheFormAndMarksItUploaded() throws Exception {
        StubServer s = AppRunner.server();
        JSONObject me = newBroker("13800001571");
        client(me, "c1571", "杜海涛", "13911111571");
        JSONObject row = OrgScheduleRoutes.newSchedule(s, me, "c1571", "5101", at(0, 23, 58), "交房验收");
        Activity schedule = openSchedule("13800001571");
        AppRunner.await("the day's schedule", () -> rowTexts(schedule).contains("交房验收"));
        row(schedule, "交房验收").findViewById(R.id.left_holder).performClick();
        AppRunner.advance(100);
        // Item 0 opens the finish form rather than finishing at once.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        Activity form = AppRunner.next();
        assertEquals("交房验收", ((TextView) form.findViewById(R.id.et_rcnr)).getText().toString());
        addPhoto(form);
        tapSave(form);
        AppRunner.await("saved", () -> "完成成功...".equals(AppRunner.toast()));
        assertEquals("1", row.getString("hasPic"));
        // picKey is an image URL, and its last path segment is the key the stub server stored the
        // upload under.
        assertTrue(row.getString("picKey").startsWith("http://image.agent.example/static/read/"));
        assertTrue(s.uploads.containsKey(row.getString("picKey").substring(row.getString("picKey").lastIndexOf('/') + 1)));
        // Saving the form uploads the photo and sets hasPic but does not finish the schedule yet.
        assertFalse("finish".equals(row.getString("scheduleStatus")));
        // back on the calendar, the form's answer finishes the schedule as one with uploads
        handBack(schedule, form);
        AppRunner.await("finished", () -> "完成成功".equals(AppRunner.toast()));
        assertEquals("finish", row.getString("scheduleStatus"));
        // finishType "1" marks a finish with uploads, unlike "0" for the dialog's direct finish.
        assertEquals("1", row.getString("finishType"));
    }
}
