/*
 * Drives the mortgage calculator the way a broker would and checks the amounts it shows against
 * hand-worked figures. openCalculator logs in a new broker and opens a calculator from the 我的 tab.
 * type and choose fill in its conditions; choose goes through the option list screen and hands
 * that screen's result back. calculate taps the compute button and returns the result screen,
 * which text then reads. The helpers are static and package-visible, and the tax calculator test
 * reuses them.
 */
package cn.belvitra.agent.module.calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The mortgage calculator (我的 → 房贷计算器), computed on the phone. The expected values
 * are worked out by hand from the formulas, with r = annual rate / 1200 and n months:
 * annuity M = P·r(1+r)^n / ((1+r)^n − 1); declining month i (from 0) = P/n + (P − i·P/n)·r;
 * amounts cut (not rounded) to two decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageCalculatorJobTest {

    /**
     * Reads a TextView's current text by id; it throws ClassCastException if the id names another
     * kind of view, and NullPointerException if the screen has no such view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Taps a condition row, picks the option on the list screen it opens, and hands the choice back. */
    static void choose(Activity calculator, int rowId, String option) {
        calculator.findViewById(rowId).performClick();
        // Tapping the row made the calculator start the picker for a result; taking that request
        // gives both the intent to open and the request the answer must come back under.
        ShadowActivity.IntentForResult asked = shadowOf(calculator).getNextStartedActivityForResult();
        // Robolectric also records the same start in the application's plain started-activity
        // queue; draining it here keeps it from being taken later as the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = AppRunner.start(asked.intent);
        ListView options = (ListView) picker.findViewById(R.id.conditionListView);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter with no view to recycle, so the match does
            // not depend on which rows the ListView has laid out.
            View row = options.getAdapter().getView(i, null, options);
            if (option.equals(((TextView) row.findViewById(R.id.conditionTv)).getText().toString())) {
                row.performClick();
                // The row's own click handler sets the picker's result; handing that code and
                // intent to the calculator plays the platform's return to onActivityResult, which
                // updates the condition's label.
                shadowOf(calculator).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                return;
            }
        }
        // Reached only when no row's label equals the option.
        throw new AssertionError("no option " + option);
    }

    /** Opens a calculator as a broker does: 我的 tab, its row (房贷计算器, 税费计算器). */
    static Activity openCalculator(String phone, String name, int row, Class<? extends Activity> screen) {
        // Each test passes its own phone number, so each logs in a broker of its own.
        Activity main = AppRunner.logInNewBroker(phone, name);
        main.findViewById(R.id.tab04).performClick();
        // The 我的 tab's rows are not there right after the click, so this waits until the wanted
        // row can be found.
        AppRunner.await("the 我的 tab", () -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        Activity calculator = AppRunner.next();
        assertTrue(screen.isInstance(calculator));
        return calculator;
    }

    static Activity calculate(Activity calculator) {
        // With a required field empty the button shows a toast instead of a result (see the
        // fund-loan test), so callers use this only with the fields filled.
        calculator.findViewById(R.id.btn_comit).performClick();
        return AppRunner.next();
    }

    @Test
    public void brokerComputesACommercialLoanByUnitPriceBothWays() {
        Activity calculator = openCalculator("13800011021", "吴昊", R.id.xx_mortgage, MortgageCalculatorActivity.class);
        assertEquals("商业贷款利率4.90%", text(calculator, R.id.tv_rates_loan));
        type(calculator, R.id.et_unit_price, "20000");
        type(calculator, R.id.et_area, "100");

        // 等额本息, 7成 of 2000000 over 20 years (240 months) at 4.90%: M = 9162.216…
        Activity result = calculate(calculator);
        // Unit price 20000 × area 100 gives the price 2000000; the default 7成 lends 70% of it,
        // 1400000, and the remaining 600000 is the down payment.
        assertEquals("2000000.00", text(result, R.id.tv_limit_Total));
        assertEquals("1400000.00", text(result, R.id.tv_loan_Total));
        assertEquals("600000.00", text(result, R.id.tv_first_month_repayment));
        assertEquals("240", text(result, R.id.tv_loan_months));
        assertEquals("9162.21", text(result, R.id.tv_monthly_repayment));
        // The total is not 240 × 9162.21 = 2198930.40, so it is not built from the cut monthly
        // figure; the interest is total − loan, 2198932.00 − 1400000 = 798932.00.
        assertEquals("2198932.00", text(result, R.id.tv_repayment_Total));
        assertEquals("798932.00", text(result, R.id.tv_payment_Interest));
        // An annuity has one monthly amount, so the per-month list row is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.ly_monthly_repayment_list).getVisibility());
        result.finish();

        // 等额本金: month 1 = 5833.33 + 1400000·0.049/12 = 11550.00, month 240 = 5833.33 + 5833.33·0.049/12 = 5857.15
        choose(calculator, R.id.relativelayout_payment, "等额本金");
        assertEquals("等额本金", text(calculator, R.id.textPayMent));
        result = calculate(calculator);
        // Declining interest is P·r·(n+1)/2 = 1400000 × 0.049/12 × 120.5 = 688858.33, so the total
        // is 1400000 + 688858.33.
        assertEquals("2088858.33", text(result, R.id.tv_repayment_Total));
        assertEquals("688858.33", text(result, R.id.tv_payment_Interest));
        assertEquals(View.GONE, result.findViewById(R.id.ly_monthly_repayment).getVisibility());
        result.findViewById(R.id.ly_monthly_repayment_list).performClick();
        Activity months = AppRunner.next();
        ListView list = (ListView) months.findViewById(R.id.llayout);
        assertEquals(240, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("第1月", ((TextView) first.findViewById(R.id.tv_month_repayment)).getText().toString());
        assertEquals("11550.00", ((TextView) first.findViewById(R.id.tv_money_repayment)).getText().toString());
        // The adapter's items are the amounts as strings; each month is 5833.33 × r ≈ 23.82 less,
        // so month 2 = 11550.00 − 23.82 = 11526.18.
        assertEquals("11526.18", list.getAdapter().getItem(1));
        assertEquals("5857.15", list.getAdapter().getItem(239));
    }

    @Test
    public void aPhoneWithACommaDecimalLocaleShowsTheSameAmounts() {
        Locale phone = Locale.getDefault();
        // Germany formats decimals with a comma, so this checks that the amounts still use a
        // point.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity calculator = openCalculator("13800011023", "冯磊", R.id.xx_mortgage, MortgageCalculatorActivity.class);
            type(calculator, R.id.et_unit_price, "20000");
            type(calculator, R.id.et_area, "100");
            Activity result = calculate(calculator);
            assertEquals("9162.21", text(result, R.id.tv_monthly_repayment));
            assertEquals("2198932.00", text(result, R.id.tv_repayment_Total));
        } finally {
            // Restores the default in finally, so the following tests see the original locale even
            // when an assertion fails.
            Locale.setDefault(phone);
        }
    }

    @Test
    public void fundLoanByTotalAndCombinedLoanAddTheirParts() {
        Activity calculator = openCalculator("13800011022", "郑洁", R.id.xx_mortgage, MortgageCalculatorActivity.class);
        // Switches to a fund loan; choosing 按总价计算 then shows the total-amount input (include_22)
        // with the 3.25% fund rate.
        calculator.findViewById(R.id.provident_fund_loans).performClick();
        choose(calculator, R.id.layout_accumulation, "按总价计算");
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.include_22).getVisibility());
        assertEquals("公积金贷款利率3.25%", text(calculator, R.id.tv_rates_accumulation_fund2));
        calculator.findViewById(R.id.btn_comit).performClick();
        assertEquals("请输入贷款总额", AppRunner.toast());

        // 50万 over 240 months at 3.25%: M = 2835.97…
        type(calculator, R.id.et_loan2, "50");
        // The total is entered in 万, so 50 means 500000; with no price given, the total-price row
        // is hidden, and the interest is 680634.91 − 500000.
        Activity result = calculate(calculator);
        assertEquals(View.GONE, result.findViewById(R.id.ly_limit_Total).getVisibility());
        assertEquals("500000.00", text(result, R.id.tv_loan_Total));
        assertEquals("2835.97", text(result, R.id.tv_monthly_repayment));
        assertEquals("680634.91", text(result, R.id.tv_repayment_Total));
        assertEquals("180634.91", text(result, R.id.tv_payment_Interest));
        result.finish();

        // 30万 fund at 3.25% plus 70万 commercial at 4.90%, each on its own annuity, summed
        calculator.findViewById(R.id.loan_portfolio).performClick();
        // The combined loan takes both amounts in 万; with only the fund part filled, the missing
        // commercial amount is reported first.
        type(calculator, R.id.et_accumulation_fund_loan, "30");
        calculator.findViewById(R.id.btn_comit).performClick();
        assertEquals("请输入商业贷款额", AppRunner.toast());
        type(calculator, R.id.et_commercial_loan, "70");
        result = calculate(calculator);
        assertEquals("1000000.00", text(result, R.id.tv_loan_Total));
        // The monthly amount sums two annuities: 300000 at 3.25% is 0.6 × 2835.97… ≈ 1701.58, and
        // 700000 at 4.90% is half of 9162.216… ≈ 4581.11, together 6282.69.
        assertEquals("6282.69", text(result, R.id.tv_monthly_repayment));
        assertEquals("1507846.95", text(result, R.id.tv_repayment_Total));
        assertEquals("507846.95", text(result, R.id.tv_payment_Interest));
    }
}
