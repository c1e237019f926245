package cn.belvitra.agent.module.housesource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListContentFragment;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.usage.view.ExpandTabView;

import com.handmark.pulltorefresh.library.EndlessListview;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2 of the new-house part: the paged project list of the 新房 tab and its filters. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseListJobTest {

    /**
     * Each test stands for a new start of the app, in a new process; the tests of a run share one
     * JVM, so the new-house tab's single instances (kept in static fields, one per process) are
     * dropped before each test, as a new process would have them.
     */
    @Before
    public void newProcess() throws Exception {
        freshProcess();
    }

    public static void freshProcess() throws Exception {
        Field single = NewHouseListContentFragment.class.getDeclaredField("fragment");
        single.setAccessible(true);
        single.set(null, null);
        cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListFragment.mNewHouseListFragment = null;
        NewHouseListContentFragment.NEWREFRESH = false;
        NewHouseListContentFragment.sMsSharing = -1;
    }

    /** The names of the rows the list shows. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NewHouseListBean) {
                names.add(((NewHouseListBean) item).getHouseName());
            }
        }
        return names;
    }

    /** Taps the row of the project (the list may have header rows before the projects). */
    static void tapProject(ListView list, String project) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewHouseListBean && project.equals(((NewHouseListBean) item).getHouseName())) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + project + " in " + names(list));
    }

    /** The person scrolls the list to its end. */
    static void scrollToEnd(AbsListView list) throws Exception {
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int count = list.getAdapter().getCount();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScroll(list, Math.max(0, count - 5), 5, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the row at the position of a list (the rows listen for their own clicks). */
    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
    }

    /** Opens the filter tab at the index: the drop-down panel it shows. */
    static View openTab(Activity main, int tab) {
        ExpandTabView tabs = (ExpandTabView) main.findViewById(R.id.etv_new_house);
        tabs.getChildAt(tab).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the option of a filter tab (a single-list tab), and waits for the list to reload. */
    static void pick(Activity main, int tab, int option) {
        ListView options = (ListView) openTab(main, tab).findViewById(R.id.listView);
        tapRow(options, option);
    }

    /** Taps the option, then waits until the list shows exactly the projects named. */
    static void expect(EndlessListview list, String... projects) {
        List<String> wanted = java.util.Arrays.asList(projects);
        AppRunner.await("the list " + wanted, () -> list.isShown() && names(list).equals(wanted));
    }

    /** The 新房 tab's project list, once it shows rows. */
    public static EndlessListview newHouseList(Activity main) {
        EndlessListview[] list = new EndlessListview[1];
        AppRunner.await("the project list", () -> (list[0] = AppRunner.first(main.getWindow().getDecorView(), EndlessListview.class)) != null
                && list[0].getAdapter() != null && !names(list[0]).isEmpty());
        return list[0];
    }

    @Test
    public void brokerBrowsesPagesAndFiltersTheProjectsOfHisCity() throws Exception {
        Activity main = AppRunner.logInNewBroker("13800011001", "张伟");
        main.findViewById(R.id.tab02).performClick();
        EndlessListview list = newHouseList(main);
        AppRunner.await("the first page", () -> list.getAdapter() != null && names(list).size() == 10);
        assertEquals("滨江花园", names(list).get(0));

        scrollToEnd(list);
        AppRunner.await("the second page", () -> names(list).size() == 12);
        assertTrue(!names(list).contains("望京新城"));

        // the person pulls the list down: page 1 again, and more pages may follow
        com.handmark.pulltorefresh.library.PullToRefreshEndlessListView pull = AppRunner.first(main.getWindow().getDecorView(),
                com.handmark.pulltorefresh.library.PullToRefreshEndlessListView.class);
        Field refresh = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        refresh.setAccessible(true);
        @SuppressWarnings("unchecked")
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<EndlessListview> listener =
                (com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<EndlessListview>) refresh.get(pull);
        listener.onRefresh(pull);
        AppRunner.await("the first page again", () -> names(list).size() == 10);
        scrollToEnd(list);
        AppRunner.await("the second page again", () -> names(list).size() == 12);

        // 区域: 浦东新区, then its plate 张江
        View region = openTab(main, 0);
        tapRow((ListView) region.findViewById(R.id.lv_city), 1);
        ListView plates = (ListView) region.findViewById(R.id.lv_regional);
        tapRow(plates, 0);
        AppRunner.await("the area's projects", () -> names(list).size() == 8);
        assertEquals("浦东新区", ((ExpandTabView) main.findViewById(R.id.etv_new_house)).getTitle(0));
        region = openTab(main, 0);
        tapRow((ListView) region.findViewById(R.id.lv_city), 1);
        tapRow((ListView) region.findViewById(R.id.lv_regional), 2);
        expect(list, "张江云庭", "张江科创城", "川沙新城", "金科花园");

        pick(main, 1, 1); // 类型: 住宅
        expect(list, "张江云庭", "川沙新城", "金科花园");
        pick(main, 3, 5); // 面积: 110-130㎡
        expect(list, "张江云庭", "金科花园");
        pick(main, 3, 0); // 面积: 不限
        expect(list, "张江云庭", "川沙新城", "金科花园");
        pick(main, 1, 4); // 类型: 商业
        expect(list, "张江科创城");
        pick(main, 2, 2); // 户型: 二室
        AppRunner.await("the nothing-found view", () -> AppRunner.texts(main).contains("暂无楼盘，敬请期待!"));
        assertEquals("二室", ((ExpandTabView) main.findViewById(R.id.etv_new_house)).getTitle(2));
    }

    /** 排序: by popularity, or by followers, which the server counts (its own plus the brokers' follows). */
    @Test
    public void theOrdersRankByPopularityAndByFollowers() {
        Activity main = AppRunner.logInNewBroker("13800011004", "蒋立");
        main.findViewById(R.id.tab02).performClick();
        EndlessListview list = newHouseList(main);
        pick(main, 4, 2); // 关注度最高
        AppRunner.await("the order by followers", () -> names(list).size() == 10 && names(list).get(0).equals("陆家嘴壹号"));
        assertEquals("滨江花园", names(list).get(1));
        assertEquals("关注度最高", ((ExpandTabView) main.findViewById(R.id.etv_new_house)).getTitle(4));
        pick(main, 4, 1); // 人气最高
        AppRunner.await("the order by popularity", () -> names(list).size() == 10 && names(list).get(0).equals("滨江花园"));
        assertEquals(java.util.Arrays.asList("滨江花园", "徐汇名邸", "陆家嘴滨江苑", "张江云庭"), names(list).subList(0, 4));
    }
}
