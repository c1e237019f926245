/*
 * Drives the new-house keyword search through Robolectric. Each test logs in a new broker, opens
 * the 新房 tab and taps its search entry to reach SearchNewHouseActivity. It then types words and
 * reads back the result total, the listed project names and the history panel. Before each test,
 * the static state of the new-house fragments is reset through the list test's helper.
 */
package cn.belvitra.agent.module.housesource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.list.SearchNewHouseActivity;

import com.handmark.pulltorefresh.library.EndlessListview;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching the projects by keyword, with the saved history. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewHouseJobTest {

    /**
     * Without this reset, the static single instances of the new-house fragments would carry over
     * from an earlier test in the same JVM.
     */
    @Before
    public void newProcess() throws Exception {
        NewHouseListJobTest.freshProcess();
    }

    /**
     * Sets the word and taps search without waiting; callers then await the total or view they
     * expect.
     */
    static void search(Activity search, String word) {
        ((EditText) search.findViewById(R.id.search_query)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
    }

    static String total(Activity search) {
        return ((TextView) search.findViewById(R.id.tv_new_house_total)).getText().toString();
    }

    /** The names in the history panel, newest first (the person taps the search box to open it). */
    static String[] history(Activity search) {
        // Tapping the search box is what opens the history panel, so reading the history always
        // opens it first.
        search.findViewById(R.id.search_query).performClick();
        LinearLayout rows = (LinearLayout) search.findViewById(R.id.ll_search_history);
        // The array is sized from the panel's children at this moment, so every child of
        // ll_search_history is read as a row holding tv_housename.
        String[] names = new String[rows.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_housename)).getText().toString();
        }
        return names;
    }

    @Test
    public void brokerSearchesByKeywordAndAgainFromTheHistory() {
        Activity main = AppRunner.logInNewBroker("13800011002", "李静");
        main.findViewById(R.id.tab02).performClick();
        AppRunner.await("the 新房 tab", () -> main.findViewById(R.id.tv_new_search) != null);
        main.findViewById(R.id.tv_new_search).performClick();
        Activity search = AppRunner.next();
        assertTrue(search instanceof SearchNewHouseActivity);

        search(search, "张江");
        // "张江" matches two projects of the seeded data, so the total reads 共2套房源 and the list
        // holds exactly those two names, in that order.
        AppRunner.await("the results", () -> "共2套房源".equals(total(search)));
        EndlessListview list = AppRunner.first(search.getWindow().getDecorView(), EndlessListview.class);
        assertEquals(Arrays.asList("张江云庭", "张江科创城"), NewHouseListJobTest.names(list));

        search(search, "浦东");
        AppRunner.await("the results", () -> "共8套房源".equals(total(search)));
        search(search, "望京");
        AppRunner.await("nothing found", () -> search.findViewById(R.id.ll_search_nothing).getVisibility() == View.VISIBLE);

        // Newest first: 望京 was searched last and found nothing, yet it still heads the history.
        assertEquals(Arrays.asList("望京", "浦东", "张江"), Arrays.asList(history(search)));
        ((LinearLayout) search.findViewById(R.id.ll_search_history)).getChildAt(2).performClick();
        // Tapping the third row (张江) runs that search again and puts the word back in the box.
        AppRunner.await("the results", () -> "共2套房源".equals(total(search)));
        assertEquals("张江", ((EditText) search.findViewById(R.id.search_query)).getText().toString());
        // The tapped word moves to the front instead of being added twice, so the history keeps
        // three entries.
        assertEquals(Arrays.asList("张江", "望京", "浦东"), Arrays.asList(history(search)));

        search.findViewById(R.id.ll_search_clear).performClick();
        assertEquals(0, ((LinearLayout) search.findViewById(R.id.ll_search_history)).getChildCount());
    }

    @Test
    public void anEmptyKeywordIsNeitherSearchedNorSaved() {
        Activity main = AppRunner.logInNewBroker("13800011003", "王芳");
        main.findViewById(R.id.tab02).performClick();
        AppRunner.await("the 新房 tab", () -> main.findViewById(R.id.tv_new_search) != null);
        main.findViewById(R.id.tv_new_search).performClick();
        Activity search = AppRunner.next();
        // A word of spaces only is expected to count as empty: a toast, no search, and no history
        // row.
        search(search, "   ");
        assertEquals("请输入要搜索的楼盘信息", AppRunner.toast());
        assertEquals(0, history(search).length);
    }
}
