/*
 * Drives the broker's points screens through Robolectric: signing in for the day from the home
 * screen, making up a missed day on the sign-in calendar, reading the points history and its rules
 * page, and reading performance rows seeded into the stub server. Each test logs a new broker in
 * through MeJobTest.meTab and clicks through to the screen under test. It then waits with
 * AppRunner.await for text that arrives after a request, and checks both the views and the account
 * record the stub server keeps. The totals follow the rules page: +50 for registering, +5 for a
 * sign-in and -10 for a make-up.
 */
package cn.belvitra.agent.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {

    @After
    public void finishRequests() {
        // Runs MeJobTest.settle after every test in this class, whether the test passed or failed.
        MeJobTest.settle();
    }

    /** Taps the day's cell on the sign-in calendar (7 columns from Sunday, a weekday header row above). */
    static void tapDay(View calendar, LocalDate day) {
        // One column's width; the vertical measures below are fractions of it too, a header 0.6 of
        // it high and day rows 0.8.
        float cell = calendar.getWidth() / 7f;
        // Slot of the day in the grid, counted from the first row's Sunday: getValue gives Monday
        // 1 to Sunday 7, so % 7 turns Sunday into column 0. For a month whose 1st is a Wednesday
        // (3), day 10 lands at 3 + 9 = 12, which is row 1, column 5.
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Aims at the middle of the column; slot 12 gives 5.5 cells in from the left.
        float x = cell * (index % 7 + 0.5f);
        // Skips the 0.6-cell header, then goes to the middle of the row; slot 12 gives 0.6 + 0.8 ×
        // 1.5 = 1.8 cells down.
        float y = cell * 0.6f + cell * 0.8f * (index / 7 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, reach the calendar's own touch handling
        // with coordinates, which performClick could not give.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moves the app clock on so the tap is handled before the caller looks at its result.
        AppRunner.advance(100);
    }

    /** The home screen signs the broker in for today; the calendar then shows it, and a missed day is made up for points. */
    @Test
    public void brokerSeesTodaysSignInAndMakesUpYesterday() {
        Activity main = MeJobTest.meTab("13913130020", "秦川");
        main.findViewById(R.id.iv_sign_btn).performClick();
        Activity sign = AppRunner.next();
        Button today = (Button) sign.findViewById(R.id.bt_sign);
        // The button reading "signed in today" and being disabled shows the home screen's sign-in
        // reached the server.
        AppRunner.await("today's sign-in shown", () -> "今日已签到".equals(today.getText().toString()) && !today.isEnabled());
        // 50 for registering plus 5 for today's sign-in.
        assertEquals(55, MeJobTest.account("13913130020").getIntValue("integrate"));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        // When yesterday fell in the previous month, the calendar is paged back a month first, or
        // tapDay would hit a cell of the current month.
        if (yesterday.getMonth() != LocalDate.now().getMonth()) {
            sign.findViewById(R.id.calendarLeft).performClick();
        }
        // Puts the calendar in make-up mode, so the tap that follows asks to make up that day.
        sign.findViewById(R.id.bt_retroactive).performClick();
        tapDay(sign.findViewById(R.id.calendar), yesterday);
        assertEquals("补签将消耗10积分，是否继续", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // Accepts the 10-point prompt checked just above.
        MeJobTest.confirm();
        AppRunner.await("the make-up", () -> "补签成功".equals(AppRunner.toast()));

        JSONArray days = MeJobTest.account("13913130020").getJSONArray("signInDays");
        assertTrue(days.contains(yesterday.toString()) && days.contains(LocalDate.now().toString()));
        // The 55 from before, less the 10 the make-up cost.
        assertEquals(45, MeJobTest.account("13913130020").getIntValue("integrate"));
    }

    @Test
    public void makeUpWithoutEnoughPointsIsRefused() {
        Activity main = MeJobTest.meTab("13913130021", "许诺");
        main.findViewById(R.id.iv_sign_btn).performClick();
        Activity sign = AppRunner.next();
        Button today = (Button) sign.findViewById(R.id.bt_sign);
        AppRunner.await("today's sign-in shown", () -> "今日已签到".equals(today.getText().toString()));
        MeJobTest.account("13913130021").put("integrate", 5); // spent on the turntable meanwhile

        LocalDate yesterday = LocalDate.now().minusDays(1);
        if (yesterday.getMonth() != LocalDate.now().getMonth()) {
            sign.findViewById(R.id.calendarLeft).performClick();
        }
        sign.findViewById(R.id.bt_retroactive).performClick();
        tapDay(sign.findViewById(R.id.calendar), yesterday);
        // Accepts the same 10-point prompt; with only 5 points left the server refuses it.
        MeJobTest.confirm();
        AppRunner.await("the refusal", () -> "积分不足".equals(AppRunner.toast()));
        // The refused day stays out of the account's sign-in days.
        assertTrue(!MeJobTest.account("13913130021").getJSONArray("signInDays").contains(yesterday.toString()));
    }

    @Test
    public void brokerReadsPointsHistoryByDirectionAndTheRules() {
        Activity main = MeJobTest.meTab("13913130022", "曹操");
        main.findViewById(R.id.jf_rtl).performClick();
        Activity points = AppRunner.next();
        TextView total = (TextView) points.findViewById(R.id.jf_value_textview);
        // The history arrives after a request; "共2个积分记录" (two records in all) marks it loaded: the
        // registration reward and today's sign-in.
        AppRunner.await("the history", () -> AppRunner.texts(points).contains("共2个积分记录"));
        assertEquals("55", total.getText().toString());
        assertTrue(AppRunner.texts(points).containsAll(java.util.Arrays.asList("注册奖励", "+50", "签到", "+5")));

        points.findViewById(R.id.type_change_btn).performClick();
        // Switching to spending: a new broker has spent nothing, so the list total drops to 0 and
        // the registration record leaves the list.
        MeJobTest.pick("支出");
        AppRunner.await("the spending", () -> "0".equals(((TextView) points.findViewById(R.id.listjf_value_textview)).getText().toString()));
        assertTrue(!AppRunner.texts(points).contains("注册奖励"));
        points.findViewById(R.id.type_change_btn).performClick();
        // Back to income, where both records and the 55 total return.
        MeJobTest.pick("收入");
        AppRunner.await("the income", () -> AppRunner.texts(points).contains("共2个积分记录"));
        assertEquals("55", ((TextView) points.findViewById(R.id.listjf_value_textview)).getText().toString());

        MeJobTest.tap(points, "规则说明");
        Activity rules = AppRunner.next();
        // Each rule row is an included layout, so its tv_money is looked up inside that row's own
        // view.
        TextView register = (TextView) rules.findViewById(R.id.tv_registered_award).findViewById(R.id.tv_money);
        AppRunner.await("the rules", () -> "+50".equals(register.getText().toString()));
        assertEquals("-10", ((TextView) rules.findViewById(R.id.tv_retroactive).findViewById(R.id.tv_money)).getText().toString());
        // The add-customer rule carries a remark with its daily cap of 20 points.
        assertEquals("(每日上限20分)", ((TextView) rules.findViewById(R.id.tv_add_customer).findViewById(R.id.tv_remarks)).getText().toString());
    }

    @Test
    public void brokerReadsPerformanceByType() {
        Activity main = MeJobTest.meTab("13913130007", "魏征");
        String brokerId = MeJobTest.account("13913130007").getString("brokerId"); // the back office's rows for him
        // Two rows of type '1', counted under the viewing tab, and one of type '2', under
        // warrants; none of the finance type.
        for (String row : new String[] {"type:'1',name:'滨江一号',clientName:'赵先生',payValue:'500',status:'已带看'",
                "type:'1',name:'浦东花园',clientName:'钱女士',payValue:'800',status:'已成交'",
                "type:'2',name:'浦东花园',clientName:'钱女士',payValue:'300',status:'办理中'"}) {
            // The brokerId ties each row to this broker, so his performance screen lists it.
            AppRunner.server().table("mePerformance").add(JSONObject.parseObject("{brokerId:'" + brokerId + "',dateTime:1794000000000," + row + "}"));
        }
        main.findViewById(R.id.yj_rtl).performClick();
        Activity performance = AppRunner.next();
        TextView house = (TextView) performance.findViewById(R.id.rb_house);
        // Each tab's label is its name and its count on two lines: two viewings here.
        AppRunner.await("the counts", () -> "带看\n2".equals(house.getText().toString()));
        assertEquals("权证\n1", ((TextView) performance.findViewById(R.id.rb_warrant)).getText().toString());
        assertEquals("金融\n0", ((TextView) performance.findViewById(R.id.rb_finance)).getText().toString());
        AppRunner.await("the viewings", () -> AppRunner.texts(performance).containsAll(java.util.Arrays.asList("滨江一号", "浦东花园", "已成交", "800元")));

        // Switching to the warrant tab lists the type-'2' row and drops the viewing rows.
        performance.findViewById(R.id.rb_warrant).performClick();
        AppRunner.await("the warrants", () -> AppRunner.texts(performance).contains("300元"));
        assertTrue(!AppRunner.texts(performance).contains("滨江一号"));
        assertTrue(!AppRunner.texts(performance).contains("办理中"));
    }
}
