package cn.belvitra.agent.module.calculation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tax calculator, computed on the phone from the price S = unit price × area: deed tax
 * (first house: 1% up to 90㎡, 1.5% up to 144㎡, 3% above; otherwise 3%), stamp duty 0.05%, the
 * notary fee by progressive bands (0.3% to 50万 with 200 at least, 0.25% to 500万, 0.2% to 1000万,
 * 0.15% to 2000万, 0.1% to 5000万, ...) and a handling fee of 3 per ㎡. Opened from 我的 → 税费计算器.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxCounterJobTest {

    static void compute(Activity tax, String price, String area) {
        MortgageCalculatorJobTest.type(tax, R.id.counter_price, price);
        MortgageCalculatorJobTest.type(tax, R.id.counter_area, area);
        // the person's finger is in the area field (Robolectric reports focus through its shadow)
        View field = tax.findViewById(R.id.counter_area);
        field.requestFocus();
        org.robolectric.Shadows.shadowOf(tax).setCurrentFocus(field);
        tax.findViewById(R.id.count).performClick();
    }

    static String[] fees(Activity tax) {
        return new String[] {MortgageCalculatorJobTest.text(tax, R.id.contarct_tax), MortgageCalculatorJobTest.text(tax, R.id.stamp_tax),
                MortgageCalculatorJobTest.text(tax, R.id.gz_tax), MortgageCalculatorJobTest.text(tax, R.id.poundage)};
    }

    @Test
    public void brokerComputesTheTaxesOfAPurchase() {
        Activity tax = MortgageCalculatorJobTest.openCalculator("13800011031", "冯涛", R.id.xx_tax, TaxCounterActivity.class);
        assertEquals("是", MortgageCalculatorJobTest.text(tax, R.id.first_house_id));

        // S = 10000 × 100 = 1000000: 1.5%, 0.05%, (1000000 − 500000)·0.25% + 1500, 100·3
        compute(tax, "10000", "100");
        assertEquals("[15000.00, 500.00, 2750.00, 300.00]", java.util.Arrays.toString(fees(tax)));
        assertEquals(View.VISIBLE, tax.findViewById(R.id.yuan1).getVisibility());

        MortgageCalculatorJobTest.choose(tax, R.id.linearLayout_tax, "否");
        assertEquals("否", MortgageCalculatorJobTest.text(tax, R.id.first_house_id));
        compute(tax, "10000", "100");
        assertEquals("30000.00", fees(tax)[0]);
    }

    @Test
    public void theFeesFollowTheirBandsAndTheAreaIsRequired() {
        Activity tax = MortgageCalculatorJobTest.openCalculator("13800011032", "冯雪", R.id.xx_tax, TaxCounterActivity.class);
        // S = 50000: the notary fee 150 is raised to its 200 minimum; first house under 90㎡: 1%
        compute(tax, "1000", "50");
        assertEquals("[500.00, 25.00, 200.00, 150.00]", java.util.Arrays.toString(fees(tax)));
        // S = 30000000 over 144㎡: 3%; notary (30000000 − 20000000)·0.1% + 1500 + 11250 + 10000 + 15000
        compute(tax, "100000", "300");
        assertEquals("[900000.00, 15000.00, 47750.00, 900.00]", java.util.Arrays.toString(fees(tax)));
        // no price: only the handling fee
        compute(tax, "", "80");
        assertEquals("[0.00, 0.00, 0.00, 240.00]", java.util.Arrays.toString(fees(tax)));

        compute(tax, "10000", "");
        assertEquals("面积不能为空", AppRunner.toast());
        assertEquals("[, , , ]", java.util.Arrays.toString(fees(tax)));
        assertEquals(View.GONE, tax.findViewById(R.id.yuan1).getVisibility());
    }
}
