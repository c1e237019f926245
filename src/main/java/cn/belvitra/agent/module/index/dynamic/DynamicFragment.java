/*
 * Loads pages of property-news items and shows them in a pull-to-refresh list that also loads more
 * at its end. All requests share one RequestParams: pageSize stays at 10, pageNumber comes from
 * pageNo, and houseName and projectId come from the host activity. loadData sends the request and
 * its Handler stops the spinners, then chooses the error, empty or data state from msg.what.
 * setData clears the list on page 1, appends items it does not already hold, and moves pageNo
 * forward only when a page returns items.
 */
package cn.belvitra.agent.module.index.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.index.dynamic.adapter.DynamicAdapter;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class DynamicFragment extends BaseProgressFragment {
    public RequestParams params;
    /**
     * The next page to request. It resets to 1 on a full reload or a pull-to-refresh and grows by
     * one after each page that returns items.
     */
    public int pageNo = 1;
    private View v;
    public EndlessListview endlessListview;
    public PullToRefreshEndlessListView pullToEndlessListView;
    private DynamicAdapter adapter;

    private DynamicActivity activity;

    /**
     * initView passes the activity to the adapter and loadData reads its fields; a restored
     * fragment takes it from getActivity in onCreateView.
     */
    public static DynamicFragment newInstance(DynamicActivity activity) {
        DynamicFragment fragment = new DynamicFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_myhouse_refresh, null);
        if (activity == null) {
            activity = (DynamicActivity) getActivity();
        }
        // initView needs activity set first, because it builds the adapter from it.
        initView(v);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(v);
        setEmptyText("暂无数据");
        // The first load starts here, once the content view is in place, and shows the progress
        // state until the Handler answers.
        loadData(true);
    }

    private void initView(View view) {
        pullToEndlessListView = (PullToRefreshEndlessListView) view.findViewById(R.id.pull_source_listview);
        endlessListview = pullToEndlessListView.getRefreshableView();

        params = new RequestParams();
        // Page size 10 matches the check in setData: a page of 10 or more keeps load-more on, and
        // a shorter page ends it.
        params.put("pageSize", 10);
        adapter = new DynamicAdapter(activity);
        endlessListview.setAdapter(adapter);
        setFailViewOnClick(new ProgressFragment.failViewOnClick() {
            @Override
            public void onClick() {
                loadData(true);
            }
        });
        refresh();
    }

    public void refresh() {
        endlessListview.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // pageNumber is written here for the next page; pull-to-refresh and
                // loadData(true) write page 1.
                params.put("pageNumber", pageNo);
                loadData(false);
            }
        });
        // Pull-to-refresh requests page 1 without hiding the content, and it re-enables load-more
        // that a short page had switched off.
        pullToEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
            public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                endlessListview.resetAllLoadingComplete();
                pageNo = 1;
                params.put("pageNumber", pageNo);
                loadData(false);
            }
        });
    }

    private void loadData(boolean isRefresh) {
        // A full reload hides the content behind the progress view and starts again from page 1.
        // Paging calls pass false and keep the pageNumber that their listener wrote.
        if (isRefresh) {
            setContentShown(false);
            pageNo = 1;
            params.put("pageNumber", pageNo);
        }

        // The Handler binds to the looper of the calling thread. loadData runs from lifecycle and
        // UI callbacks, so results come back on the main thread.
        final Handler handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both spinners stop and the content is shown first, whatever the result. A
                // msg.what other than -1, 0 or 1 changes nothing else.
                pullToEndlessListView.onRefreshComplete();
                endlessListview.loadingCompleted();
                setContentShown(true);
                int what = msg.what;
                BaseResponse baseObj = (BaseResponse) msg.obj;
                // A missing response object is replaced by an empty one, so the case checks below
                // can call its getters without a null test.
                if (baseObj == null) {
                    baseObj = new BaseResponse();
                }
                ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
                switch (what) {
                    case -1:
                        setEmptyText("网络异常");// 错误
                        setContentEmpty(true);
                        ToastUser.showToastNetError(activity);
                        break;
                    case 0:
                        // The empty state and message change only when the response has a detail
                        // text; otherwise the current list stays.
                        if (baseObj.getDetail() != null) {
                            setContentEmpty(true);
                            setEmptyText(baseObj.getDetail());// 没有取到数据
                        }
                        break;
                    case 1:

                        String dataStr = baseObj.data;
                        list = CommonUtil.strToList(dataStr, DynamicBean.class);
                        setData(list);
                        MyApplication.isRefeshNewHouseDetail = true;
                        break;
                }
            }
        };
        // Both keys are written on every request, so a normal listing sends empty values instead
        // of keeping old ones.
        if ("new".equals(activity.type)) {//消息楼盘动态
            params.put("houseName", activity.houseName);
            params.put("projectId", activity.projectId);
        } else {
            params.put("houseName", "");
            params.put("projectId", "");
        }

        RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/dynamic/latestDynamicList.do", params, handler);
    }

    public void setData(ArrayList<DynamicBean> list) {
        setContentEmpty(false);
        // Page 1 replaces the whole list, while later pages append to it.
        if (pageNo == 1) {
            adapter.list.clear();
            adapter.notifyDataSetChanged();
        }
        // An empty first page shows the "no news" image and text. An empty later page keeps the
        // rows already loaded.
        if (pageNo == 1 && (list == null || list.isEmpty())) {
            setContentEmpty(true);
            setContentShown(true);
            setEmptyImageId(R.drawable.no_list);
            setEmptyText("暂无楼盘动态");
        }
        // For example, 10 items on page 1 keep load-more on and set pageNo to 2, so the next
        // onLoading asks for page 2. Then 4 items on page 2 turn load-more off and set pageNo to
        // 3.
        if (list != null && list.size() >= 10) {
            endlessListview.resetAllLoadingComplete();
        } else {
            endlessListview.allLoadingComplete();
        }
        if (list != null && !list.isEmpty()) {
            // 请求到数据才叠加 pageNo
            pageNo++;
        }

        if (list != null && list.size() > 0) {
            for (DynamicBean realbean : list) {
                // Items the list already holds, by DynamicBean equality, are skipped, so pages
                // that overlap add no duplicate rows.
                if (!adapter.list.contains(realbean)) {
                    adapter.list.add(realbean);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空listview，并重置
     */
    public void cliearList() {
        // Empties the list, sets the next request to page 1 and turns load-more off. A later
        // pull-to-refresh turns load-more back on.
        pageNo = 1;
        endlessListview.allLoadingComplete();
        adapter.list.clear();
        adapter.notifyDataSetChanged();
    }
}
