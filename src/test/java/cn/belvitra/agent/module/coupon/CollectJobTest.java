/*
 * Robolectric job tests for the broker's followed-houses list. They seed follow rows straight into
 * the stub server's "houseCollects" table. They walk from the home screen through the me tab to
 * the collection list and check what that list shows. follow writes the rows, followedHouses
 * drives the navigation and returns the list activity, and list unwraps the pull-to-refresh widget
 * to the inner ListView that every assertion reads. One test unfollows a house from its detail and
 * expects the list to drop that row. The other follows up to eleven houses to check paging past a
 * ten-row page.
 */
package cn.belvitra.agent.module.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.module.index.DynamicsJobTest;
import cn.belvitra.agent.module.index.HomeJobTest;
import cn.belvitra.agent.module.index.RankJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.HouseRoutes;

@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    /** A follow as the new-house detail's 关注 leaves it (the house part's table). */
    static void follow(JSONObject user, String projectId) {
        // fastjson's JSONObject(true) keeps keys in insertion order, so the row holds brokerId
        // then projectId.
        JSONObject follow = new JSONObject(true);
        follow.put("brokerId", user.getString("brokerId"));
        follow.put("projectId", projectId);
        // Writing into the server's table rather than through the app means the follows must exist
        // before followedHouses opens the list, so that its first load finds them.
        AppRunner.server().table("houseCollects").add(follow);
    }

    static Activity followedHouses(Activity main) {
        // The list is reached through the home and rank tests' steps in this order before the
        // collection entry is tapped.
        HomeJobTest.hotHouses(main);
        RankJobTest.meTab(main);
        main.findViewById(R.id.xx_collection).performClick();
        Activity list = AppRunner.next();
        // Fails at once if the tap opened anything but the collection list.
        assertTrue(list instanceof CollectListActivity);
        return list;
    }

    static ListView list(Activity collect) {
        // The layout's view is a PullToRefreshListView, and getRefreshableView gives the ListView
        // inside, whose adapter and header count the tests read.
        return ((PullToRefreshListView) collect.findViewById(R.id.pullto_listview)).getRefreshableView();
    }

    @Test
    public void followedHousesListAndUnfollowInTheDetailUpdatesIt() {
        Activity main = AppRunner.logInNewBroker("13800001270", "范冰");
        List<JSONObject> projects = HouseRoutes.projects(AppRunner.server());
        follow(HomeJobTest.user("13800001270"), projects.get(0).getString("projectId"));
        follow(HomeJobTest.user("13800001270"), projects.get(1).getString("projectId"));
        Activity collect = followedHouses(main);
        ListView list = list(collect);
        // The list loads asynchronously and the adapter can be null before the first load, so the
        // null check comes before the row count.
        AppRunner.await("the followed houses", () -> list.getAdapter() != null && DynamicsJobTest.count(list) >= 2);
        // Adapter positions count the header views first, so getHeaderViewsCount() is the first
        // data row; with one header that is getItem(1).
        NewHouseListBean first = (NewHouseListBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(projects.get(0).getString("houseName"), first.getHouseName());
        // "1" in isCollection marks the row as followed.
        assertEquals("1", first.getIsCollection());

        // the first opens its detail, where the broker unfollows it
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // getView builds a fresh row whose click starts the detail, and next returns that started
        // activity.
        Activity detail = AppRunner.next();
        assertTrue(detail instanceof NewHouseDetailActivity);
        // The detail is keyed by the "houseId" extra, which must carry the list item's projectId.
        assertEquals(first.getProjectId(), detail.getIntent().getStringExtra("houseId"));
        // findViewById can return null until the detail's layout has loaded, so it is checked
        // before isShown.
        AppRunner.await("the detail", () -> detail.findViewById(R.id.ll_zambia) != null && detail.findViewById(R.id.ll_zambia).isShown());
        detail.findViewById(R.id.ll_zambia).performClick();
        AppRunner.await("the unfollow", () -> "取消关注成功".equals(AppRunner.toast()));
        // Finishing and then destroying the detail runs its teardown before the list is checked,
        // and the list is then expected to reload on its own.
        detail.finish();
        new Instrumentation().callActivityOnDestroy(detail);

        // Passes only once exactly one row is left and it is the second followed project.
        AppRunner.await("the list without it", () -> DynamicsJobTest.count(list) == 1
                && projects.get(1).getString("projectId").equals(((NewHouseListBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getProjectId()));
    }

    @Test
    public void tenFollowedHousesAskForTheNextPage() {
        Activity main = AppRunner.logInNewBroker("13800001271", "邓超");
        List<JSONObject> projects = HouseRoutes.projects(AppRunner.server());
        // The count is capped by the projects the server has; with 11 or more projects, follows is
        // 11, and with fewer the second-page branch is skipped.
        int follows = Math.min(projects.size(), 11);
        for (int i = 0; i < follows; i++) {
            follow(HomeJobTest.user("13800001271"), projects.get(i).getString("projectId"));
        }
        Activity collect = followedHouses(main);
        ListView list = list(collect);
        // A page holds ten rows, so the wait asks for min(follows, 10) rows, e.g. 10 of 11.
        AppRunner.await("the followed houses", () -> list.getAdapter() != null && DynamicsJobTest.count(list) >= Math.min(follows, 10));
        if (follows > 10) {
            // the row after a full page asks for the next one
            list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list);
            // After that row is built, the wait needs every follow as a row, e.g. all 11.
            AppRunner.await("the second page", () -> DynamicsJobTest.count(list) >= follows);
        }
    }
}
