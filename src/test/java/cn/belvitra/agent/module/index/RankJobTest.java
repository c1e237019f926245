/*
 * Drives the app's ranking screen end to end under Robolectric. The test first writes deal results
 * for a new broker into the stub server's indexResults table, then logs in, reaches the ranking
 * from the Me tab and checks the personal list. It then switches to the organization list. The
 * public static helpers meTab and text are open to other tests. Because result writes straight
 * into the server table, it must run before the screen asks for the ranking.
 */
package cn.belvitra.agent.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.module.index.rank.RankActivity;
import cn.belvitra.agent.module.index.rank.bean.OrganizationBean;
import cn.belvitra.agent.module.index.rank.bean.PersonInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    /** The main screen's 我的 tab. */
    public static void meTab(Activity main) {
        ((RadioButton) main.findViewById(R.id.tab04)).performClick();
        // Gives the fragment switch queued by the click time to run before callers look for views
        // on the Me tab.
        AppRunner.advance(200);
    }

    /** A result of a broker (a deal, a visit...) as the guest part's jobs leave them. */
    static void result(JSONObject broker, String clientInfoId, String kind, long amount, long time) {
        // The true flag makes fastjson keep the fields in insertion order. The row copies only
        // brokerId from the broker record, so that record must already carry one, as the records
        // built by newBroker do.
        JSONObject result = new JSONObject(true);
        result.put("brokerId", broker.getString("brokerId"));
        result.put("clientInfoId", clientInfoId);
        result.put("kind", kind);
        result.put("amount", amount);
        result.put("time", time);
        AppRunner.server().table("indexResults").add(result);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView, and a
        // NullPointerException if no view with that id is under the given root.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsPersonalAndOrganizationTabs() {
        JSONObject me = AppRunner.server().newBroker("13800001230", "秦岚", Md5Encrypt.MD5("secret1"));
        me.put("orgId", "5202");
        result(me, "", "deal", 200000, System.currentTimeMillis());
        // A second, larger deal dated 62 days back: 62 × 24 × 3600 × 1000 = 5,356,800,000 ms,
        // which is past the int range, hence the long literal. It falls outside the current month,
        // so the sale figure checked below shows only the 200000 deal.
        result(me, "", "deal", 500000, System.currentTimeMillis() - 62L * 24 * 3600 * 1000);
        Activity main = AppRunner.logIn("13800001230", "secret1");
        HomeJobTest.hotHouses(main);
        meTab(main);
        main.findViewById(R.id.phb_rtl).performClick();
        Activity rank = AppRunner.next();
        assertTrue(rank instanceof RankActivity);

        // Calendar.MONTH counts from 0, so adding 1 gives the number shown in the label; for
        // example, 2 in March becomes "3".
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        ListView people = DynamicsJobTest.find(rank.findViewById(R.id.ptrl_person), ListView.class);
        // The list fills only after the server answers, so the assertions wait for at least one
        // row.
        AppRunner.await("the personal ranking", () -> DynamicsJobTest.count(people) > 0);
        assertEquals("我的" + month + "月业绩", text(rank, R.id.tv_label_name));
        assertEquals("200000.00", text(rank, R.id.tv_sale));
        assertTrue(text(rank, R.id.tv_percent).startsWith("超过了"));
        // The logged-in broker is expected second, behind a broker this test did not create.
        assertEquals("陈晨", ((PersonInfoBean) DynamicsJobTest.rows(people).getItem(0)).getName());
        assertEquals("秦岚", ((PersonInfoBean) DynamicsJobTest.rows(people).getItem(1)).getName());

        rank.findViewById(R.id.rl_organization).performClick();
        ListView orgs = DynamicsJobTest.find(rank.findViewById(R.id.ptrl_oragization), ListView.class);
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ptrl_oragization).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.ptrl_person).getVisibility());
        // Waits for exactly three organizations. The label checked below is read inside the
        // organization list's view, not the personal one.
        AppRunner.await("the organization ranking", () -> DynamicsJobTest.count(orgs) == 3);
        assertEquals("申城地产", ((OrganizationBean) DynamicsJobTest.rows(orgs).getItem(0)).getName());
        assertEquals("浦江置业" + month + "月业绩", text(rank.findViewById(R.id.ptrl_oragization), R.id.tv_label_name));
    }
}
