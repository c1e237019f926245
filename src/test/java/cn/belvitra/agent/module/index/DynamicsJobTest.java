/*
 * Robolectric tests drive the dynamics feed and its search screen against the server data that
 * AppRunner.server() exposes, checking the screens against that data. The helpers work as a chain:
 * dynamics logs in a fresh broker and walks from the home tab to the feed, find locates the
 * EndlessListview in a view tree, rows and count read its data adapter, scrollToEnd fakes the
 * scroll callbacks that ask for the next page, and row fetches the view for a position. Each test
 * uses its own phone number, so the brokers it creates never share likes, unread counts or search
 * history. Every read of the list comes after an AppRunner.await on its row count, because pages
 * arrive asynchronously.
 */
package cn.belvitra.agent.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EndlessListview;


import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.dynamic.DynamicActivity;
import cn.belvitra.agent.module.index.dynamic.DynamicPhotoViewActivity;
import cn.belvitra.agent.module.index.dynamic.SearchDynamicActivity;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;
import cn.belvitra.agent.module.index.view.MyGridView;
import cn.belvitra.agent.usage.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicsJobTest {

    /** The list's own adapter, without the header and footer wrapper. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping it makes getCount and getItem cover only data rows, so position 0 is the
        // first item rather than a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The first view of the type under the view, shown or not yet (a list loads behind a progress view). */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and in child order. The view itself is checked before its children, so the
        // outermost match wins. Views that are hidden or not yet shown are searched too.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static int count(ListView list) {
        // Answers 0 while no adapter is set, so await conditions can poll before the first page
        // loads instead of failing on null.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** Flings the list to its end, as a person does to see more: the scroll callbacks the list gets. */
    static void scrollToEnd(ListView list) {
        try {
            // AbsListView has no public getter for its scroll listener, so the private field is
            // read reflectively. A missing field surfaces as IllegalStateException rather than a
            // checked exception.
            java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
            // The order mirrors a real fling: FLING, then one onScroll, then IDLE. For 10 rows,
            // onScroll reports first visible 7, 3 visible and total 10, so the last row counts as
            // visible. A listener that loads more when the list stops at its end sees exactly that
            // state.
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            listener.onScroll(list, list.getCount() - 3, 3, list.getCount());
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row view the list shows for the position. */
    static View row(ListView list, int position) {
        // Advances AppRunner's clock first, so a setSelection made just before has been laid out
        // when the children are read.
        AppRunner.advance(50);
        // Maps the adapter position to an on-screen child by subtracting the first visible
        // position and adding the header count. If that child does not exist, the adapter builds a
        // fresh view for the position instead, and that view is not attached to the list.
        View row = list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
        return row != null ? row : rows(list).getView(position, null, list);
    }

    static Activity dynamics(String phone) {
        // The display name is a fixed prefix plus the phone number from index 9 on, so each test's
        // broker gets a distinct name.
        Activity main = AppRunner.logInNewBroker(phone, "动态" + phone.substring(9));
        // Waiting for the hot houses makes sure the home tab has loaded before its dynamics entry
        // is tapped.
        HomeJobTest.hotHouses(main);
        main.findViewById(R.id.ll_dynamic).performClick();
        Activity feed = AppRunner.next();
        assertTrue(feed instanceof DynamicActivity);
        return feed;
    }

    @Test
    public void feedPagesLikesAndShowsPhotos() {
        Activity feed = dynamics("13800001220");
        EndlessListview list = find(feed.getWindow().getDecorView(), EndlessListview.class);
        // The feed's first page holds 10 items, with the newest item at position 0.
        AppRunner.await("the first page", () -> count(list) == 10);
        DynamicBean newest = (DynamicBean) rows(list).getItem(0);
        assertEquals("7101", newest.getId());
        assertEquals("1", newest.getUnread());
        // the home badge now counts only the dynamics not listed yet
        assertEquals(2, stubserver.IndexRoutes.unreadDynamics(AppRunner.server(), HomeJobTest.user("13800001220")));

        scrollToEnd(list);
        // Scrolling to the end brings a second page, which adds 2 items for 12 in all.
        AppRunner.await("the second page", () -> count(list) == 12);

        // like, then take the like back
        list.setSelection(0);
        // setSelection(0) above makes position 0 the first visible child, so row returns the
        // on-screen view, whose counter text changes in place.
        View first = row(list, 0);
        TextView likes = (TextView) first.findViewById(R.id.tv_zambia);
        assertEquals("0", likes.getText().toString());
        first.findViewById(R.id.ll_zambia).performClick();
        AppRunner.await("the like", () -> "1".equals(likes.getText().toString()));
        // The like is checked on the server as exactly one indexLikes record for this dynamic. The
        // second tap must remove it again and bring the count back to 0.
        assertEquals(1, AppRunner.server().table("indexLikes").stream().filter(l -> "7101".equals(l.getString("dynamicId"))).count());
        first.findViewById(R.id.ll_zambia).performClick();
        AppRunner.await("the like taken back", () -> "0".equals(likes.getText().toString()));
        assertEquals(0, AppRunner.server().table("indexLikes").stream().filter(l -> "7101".equals(l.getString("dynamicId"))).count());

        // two photos show as a grid; a tap opens them full screen
        MyGridView grid = (MyGridView) first.findViewById(R.id.gv_label);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Builds the grid cell at index 1, the second photo, from the grid's adapter and taps its
        // image.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_grid).performClick();
        Activity photos = AppRunner.next();
        assertTrue(photos instanceof DynamicPhotoViewActivity);
        assertEquals("2", ((TextView) photos.findViewById(R.id.tv_total)).getText().toString());
        // The photo screen receives the 0-based index 1, while its counter shows it 1-based as "2"
        // of "2".
        assertEquals(1, photos.getIntent().getIntExtra("indexInner", -1));
        AppRunner.await("the tapped photo", () -> "2".equals(((TextView) photos.findViewById(R.id.tv_current_index)).getText().toString()));
    }

    /** The device turns: the feed is made anew from its saved state and lists the dynamics again. */
    @Test
    public void feedListsAgainAfterTheScreenTurns() {
        Activity feed = dynamics("13800001222");
        AppRunner.await("the first page", () -> count(find(feed.getWindow().getDecorView(), EndlessListview.class)) == 10);
        // recreate destroys this activity and builds a new instance from the saved state.
        feed.recreate();
        // Advancing by 0 lets the posted lifecycle work run, so the new instance exists before it
        // is looked up.
        AppRunner.advance(0);
        // The old reference points at the destroyed instance, so the new one is fetched through
        // AppManager, and the test asserts that it is a different object.
        Activity turned = AppManager.getInstance().getActivityByClass(DynamicActivity.class);
        assertTrue(turned != feed);
        EndlessListview list = find(turned.getWindow().getDecorView(), EndlessListview.class);
        AppRunner.await("the first page again", () -> count(list) == 10);
    }

    @Test
    public void searchByBuildingKeepsItsHistory() {
        Activity feed = dynamics("13800001221");
        feed.findViewById(R.id.tv_search).performClick();
        Activity search = AppRunner.next();
        assertTrue(search instanceof SearchDynamicActivity);
        // Clearing the stored history makes the two searches below the only entries, so the count
        // of 2 and their order hold.
        search.getSharedPreferences("history_name", 0).edit().clear().commit();
        EditText term = (EditText) search.findViewById(R.id.et_search);
        // The search is limited to the results container so that the result list is found, and not
        // some other list on the same screen.
        EndlessListview list = find(search.findViewById(R.id.rl_search_list), EndlessListview.class);

        term.setText("滨江");
        search.findViewById(R.id.tv_search).performClick();
        AppRunner.await("the results", () -> count(list) == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("滨江花园", ((DynamicBean) rows(list).getItem(i)).getHouseName());
        }

        term.setText("无此楼盘");
        search.findViewById(R.id.tv_search).performClick();
        // A term that matches no building shows the no-result view and leaves the list empty.
        AppRunner.await("the no-result view", () -> search.findViewById(R.id.ll_search_nothing).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));

        // the history lists the newest term first; a tap searches it again
        term.performClick();
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        // There are two entries, newest first, so index 1 is the first term searched.
        assertEquals(2, history.getAdapter().getCount());
        View older = history.getAdapter().getView(1, null, history);
        assertEquals("滨江", ((TextView) older.findViewById(R.id.tv_housename)).getText().toString());
        older.performClick();
        AppRunner.await("the results again", () -> count(list) == 4);
        // A successful repeat search hides the no-result view again.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_nothing).getVisibility());
    }
}
